/*
 * Each subscription adds a TextWatcher that emits an after-change event carrying the view's
 * Editable, then emits one event at once for the current content. Only afterTextChanged emits; the
 * other two callbacks are empty. Unsubscribing removes this watcher.
 */
package com.ui.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;

final class TextViewAfterTextChangeOnSubscribe implements Observable.OnSubscribe<TextViewAfterTextChangeEvent> {
    final TextView view;

    TextViewAfterTextChangeOnSubscribe(TextView view) {
        this.view = view;
    }

    @Override public void call(final Subscriber<? super TextViewAfterTextChangeEvent> subscriber) {
        // Throws unless called on the main thread, where the view's listeners are touched.
        rx.android.MainThreadSubscription.verifyMainThread();

        final TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable editable) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(TextViewAfterTextChangeEvent.create(view, editable));
                }
            }
        };

        // The cleanup is registered before the watcher is added, so an unsubscribe from then on
        // removes it.
        subscriber.add(new rx.android.MainThreadSubscription() {
            @Override
			protected void onUnsubscribe() {
                view.removeTextChangedListener(watcher);
            }
        });

        view.addTextChangedListener(watcher);

        // Emitted once at subscription, so subscribers see the current content without waiting for
        // an edit.
        subscriber.onNext(TextViewAfterTextChangeEvent.create(view, view.getEditableText()));
    }
}
