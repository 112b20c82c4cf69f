/*
 * Each subscription sets a click listener on the view that emits null for each click while
 * subscribed. It also adds a cleanup that clears the view's click listener on unsubscribe.
 */
package com.ui.click;

import android.view.View;

import rx.Observable;
import rx.Subscriber;

final class ViewClickOnSubscribe implements Observable.OnSubscribe<Void> {
    final View view;

    ViewClickOnSubscribe(View view) {
        this.view = view;
    }

    @Override public void call(final Subscriber<? super Void> subscriber) {
        // Throws unless called on the main thread.
        rx.android.MainThreadSubscription.verifyMainThread();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(null);
                }
            }
        };

        subscriber.add(new rx.android.MainThreadSubscription() {
            @Override
			protected void onUnsubscribe() {
                // Sets null, so it also clears any listener set after this one.
                view.setOnClickListener(null);
            }
        });

        view.setOnClickListener(listener);
    }
}
