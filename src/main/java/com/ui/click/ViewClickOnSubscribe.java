package com.ui.click;

import android.view.View;

import g.d_2;
import g.j;

final class ViewClickOnSubscribe implements d_2.a_2<Void> {
    final View view;

    ViewClickOnSubscribe(View view) {
        this.view = view;
    }

    @Override public void a(final j<? super Void> subscriber) {
        g.a.a_2.c();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!subscriber.b()) {
                    // Clicks carry no value, so null is the emitted item.
                    subscriber.a_(null);
                }
            }
        };

        subscriber.a(new g.a.a_2() {
            @Override
			protected void a() {
                // Passing null clears whatever listener the view holds at that moment, even one
                // set after this subscription.
                view.setOnClickListener(null);
            }
        });

        view.setOnClickListener(listener);
    }
}
