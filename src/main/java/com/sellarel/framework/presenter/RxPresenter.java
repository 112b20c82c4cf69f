package com.sellarel.framework.presenter;

import android.content.Context;

import rx.Subscription;

/**
 * Keeps its own attachedView field instead of the inherited view, so the inherited view stays null
 * here. Detaching also ends all added subscriptions.
 */
public class RxPresenter<T extends PresenterView> extends BasePresenter<T> {
    protected T attachedView;
    // 管理订阅的地方
    protected rx.subscriptions.CompositeSubscription subscriptions;

    protected void unsubscribeAll() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    protected void addSubscription(Subscription subscription) {
        // A new container is created when none exists or the old one reports isUnsubscribed(), so additions
        // after unsubscribeAll still take effect.
        if (subscriptions == null || (subscriptions != null && subscriptions.isUnsubscribed())) {
            subscriptions = new rx.subscriptions.CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.attachedView = view;
    }

    @Override
    public void detachView() {
        unsubscribeAll();
        this.attachedView = null;
    }

    public void attachContext(Context context, String storageName) {
    }

}
