package com.sellarel.framework.presenter;

import android.content.Context;

import g.k;

/**
 * Keeps its own attachedView field instead of the inherited view, so the inherited view stays null
 * here. Detaching also ends all added subscriptions.
 */
public class RxPresenter<T extends PresenterView> extends BasePresenter<T> {
    protected T attachedView;
    // 管理订阅的地方
    protected g.i.b_2 subscriptions;

    protected void unsubscribeAll() {
        if (subscriptions != null) {
            subscriptions.d_();
        }
    }

    protected void addSubscription(k subscription) {
        // A new container is created when none exists or the old one reports b(), so additions
        // after unsubscribeAll still take effect.
        if (subscriptions == null || (subscriptions != null && subscriptions.b())) {
            subscriptions = new g.i.b_2();
        }
        subscriptions.a(subscription);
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
