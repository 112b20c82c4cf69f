/*
 * Base for event objects; it holds the view they came from, rejects a null view at construction,
 * and exposes it read-only.
 */
package com.ui.click;

import android.view.View;

public abstract class ViewWrapper <T extends View> {
    private final T view;

    protected ViewWrapper(T view) {
        this.view = com.jakewharton.rxbinding.internal.Preconditions.checkNotNull(view, "view == null");
    }

    public T getView() {
        return view;
    }
}
