package com.ui.click;

import android.view.View;

import rx.Observable;

public final class RxViewClicks {
    /**
     * Create an observable which emits on {@code view} click events. The emitted value is
     * unspecified and should only be used to notify you the click
     * occurred.
     * <p>
     * <em>Warning:</em> The created observable keeps a strong reference to {@code view}. Unsubscribe
     * to free this reference.
     * <p>
     * <em>Warning:</em> The created observable uses {@link View#setOnClickListener(View.OnClickListener)} to listen to clicks.
     * Only one observable can be used for a view at a time.
     */
    public static Observable<Void> clicks(View view) {
        com.jakewharton.rxbinding.internal.Preconditions.checkNotNull(view, "view == null");
        // Each subscription sets its own click listener on the view, so a second subscriber
        // replaces the first one's listener.
        return Observable.create(new ViewClickOnSubscribe(view));
    }
}
