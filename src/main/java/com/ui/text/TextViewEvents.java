package com.ui.text;

import android.widget.TextView;

import g.d_2;

public final class TextViewEvents {
    /**
     * Create an observable of text change events on {@code view}.
     * <p>
     * <em>Warning:</em> The created observable keeps a strong reference to {@code view}. Unsubscribe
     * to free this reference.
     * <p>
     * <em>Note:</em> The created observable uses {@link TextView#addTextChangedListener} to observe updates.
     */
    public static d_2<TextViewTextChangeEvent> textChangeEvents(TextView view) {
        com.a.a.a.a_2.a(view, "view == null");
        // Nothing is registered until subscription; each subscriber then adds its own watcher, so
        // several observers can share one view.
        return d_2.a(new TextViewTextChangeOnSubscribe(view));
    }

    /**
     * Create an observable of after text change events on {@code view}.
     * <p>
     * <em>Warning:</em> The created observable keeps a strong reference to {@code view}. Unsubscribe
     * to free this reference.
     * <p>
     * <em>Note:</em> The created observable uses {@link TextView#addTextChangedListener} to observe updates.
     */
    public static d_2<TextViewAfterTextChangeEvent> afterTextChangeEvents(TextView view) {
        com.a.a.a.a_2.a(view, "view == null");
        // Subscribers receive the current text first, before any edit.
        return d_2.a(new TextViewAfterTextChangeOnSubscribe(view));
    }
}
