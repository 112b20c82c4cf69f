package com.ui.text;

import android.widget.TextView;

import rx.Observable;

public final class TextViewEvents {
    /**
     * Create an observable of text change events on {@code view}.
     * <p>
     * <em>Warning:</em> The created observable keeps a strong reference to {@code view}. Unsubscribe
     * to free this reference.
     * <p>
     * <em>Note:</em> The created observable uses {@link TextView#addTextChangedListener} to observe updates.
     */
    public static Observable<TextViewTextChangeEvent> textChangeEvents(TextView view) {
        com.jakewharton.rxbinding.internal.Preconditions.checkNotNull(view, "view == null");
        // Nothing is registered until subscription; each subscriber then adds its own watcher, so
        // several observers can share one view.
        return Observable.create(new TextViewTextChangeOnSubscribe(view));
    }

    /**
     * Create an observable of after text change events on {@code view}.
     * <p>
     * <em>Warning:</em> The created observable keeps a strong reference to {@code view}. Unsubscribe
     * to free this reference.
     * <p>
     * <em>Note:</em> The created observable uses {@link TextView#addTextChangedListener} to observe updates.
     */
    public static Observable<TextViewAfterTextChangeEvent> afterTextChangeEvents(TextView view) {
        com.jakewharton.rxbinding.internal.Preconditions.checkNotNull(view, "view == null");
        // Subscribers receive the current text first, before any edit.
        return Observable.create(new TextViewAfterTextChangeOnSubscribe(view));
    }
}
