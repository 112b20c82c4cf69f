package com.ui.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import g.d_2;
import g.j;

final class TextViewAfterTextChangeOnSubscribe implements d_2.a_2<TextViewAfterTextChangeEvent> {
    final TextView view;

    TextViewAfterTextChangeOnSubscribe(TextView view) {
        this.view = view;
    }

    @Override public void a(final j<? super TextViewAfterTextChangeEvent> subscriber) {
        g.a.a_2.c();

        final TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable editable) {
                if (!subscriber.b()) {
                    subscriber.a_(TextViewAfterTextChangeEvent.create(view, editable));
                }
            }
        };

        subscriber.a(new g.a.a_2() {
            @Override
			protected void a() {
                view.removeTextChangedListener(watcher);
            }
        });

        view.addTextChangedListener(watcher);

        // Emits the current editable once on subscribe, after the watcher is added, so the
        // subscriber starts with the present content before any edit arrives.
        subscriber.a_(TextViewAfterTextChangeEvent.create(view, view.getEditableText()));
    }
}
