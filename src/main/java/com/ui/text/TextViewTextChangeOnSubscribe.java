package com.ui.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import g.d_2;
import g.j;

final class TextViewTextChangeOnSubscribe implements d_2.a_2<TextViewTextChangeEvent> {
    final TextView view;

    TextViewTextChangeOnSubscribe(TextView view) {
        this.view = view;
    }

    @Override public void a(final j<? super TextViewTextChangeEvent> subscriber) {
        g.a.a_2.c();

        final TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only this callback reports, since it alone supplies start, before and count; s is
            // stored as given.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!subscriber.b()) {
                    subscriber.a_(TextViewTextChangeEvent.create(view, s, start, before, count));
                }
            }

            @Override public void afterTextChanged(Editable editable) {
            }
        };

        subscriber.a(new g.a.a_2() {
            @Override
			protected void a() {
                view.removeTextChangedListener(watcher);
            }
        });

        // Added after the cleanup is registered; the initial event that follows carries the whole
        // current text with start, before and count all 0.
        view.addTextChangedListener(watcher);

        // Emit initial value.
        subscriber.a_(TextViewTextChangeEvent.create(view, view.getText(), 0, 0, 0));
    }
}
