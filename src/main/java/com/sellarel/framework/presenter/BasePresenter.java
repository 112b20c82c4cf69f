/*
 * Keeps the attached view in a field that attachView sets and detachView clears to null.
 */
package com.sellarel.framework.presenter;

public class BasePresenter<T extends PresenterView> implements Presenter<T> {

    protected T view;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

}
