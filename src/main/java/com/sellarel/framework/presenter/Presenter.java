/*
 * Contract for attaching a view to a presenter and detaching it.
 */
package com.sellarel.framework.presenter;

public interface Presenter<T extends PresenterView> {
    void attachView(T view);

    void detachView();
}
