/*
 * Each subscription adds a TextWatcher that emits an event for every onTextChanged call. It then
 * emits one event for the current text, with start, before and count all zero. Unsubscribing
 * removes the watcher, and subscribing off the main thread throws.
 */
package com.ui.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;

final class TextViewTextChangeOnSubscribe implements Observable.OnSubscribe<TextViewTextChangeEvent> {
    final TextView view;

    TextViewTextChangeOnSubscribe(TextView view) {
        this.view = view;
    }

    @Override public void call(final Subscriber<? super TextViewTextChangeEvent> subscriber) {
        rx.android.MainThreadSubscription.verifyMainThread();

        final TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked because the watcher can still fire between unsubscribe and its removal.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(TextViewTextChangeEvent.create(view, s, start, before, count));
                }
            }

            @Override public void afterTextChanged(Editable editable) {
            }
        };

        subscriber.add(new rx.android.MainThreadSubscription() {
            @Override
			protected void onUnsubscribe() {
                view.removeTextChangedListener(watcher);
            }
        });

        // Added after the cleanup is registered; the initial event that follows carries the full
        // current text with zeros.
        view.addTextChangedListener(watcher);

        // Emit initial value.
        subscriber.onNext(TextViewTextChangeEvent.create(view, view.getText(), 0, 0, 0));
    }
}
