package com.sellarel.framework.presenter;

/**
 * PresenterView代表是一个view层的接口。
 */
public interface PresenterView<T extends Presenter> {
}
