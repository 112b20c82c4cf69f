/*
 * Immutable event that pairs a TextView with its Editable after a change; instances come only from
 * create. Equality needs the same view object and equal editables, and hashCode combines the same
 * two parts.
 */
package com.ui.text;

import android.text.Editable;
import android.widget.TextView;

import com.ui.click.ViewWrapper;

public final class TextViewAfterTextChangeEvent extends ViewWrapper<TextView> {
    public static TextViewAfterTextChangeEvent create(TextView view, Editable editable) {
        return new TextViewAfterTextChangeEvent(view, editable);
    }

    private final Editable editable;

    private TextViewAfterTextChangeEvent(TextView view, Editable editable) {
        super(view);
        this.editable = editable;
    }

    public Editable getEditable() {
        return editable;
    }

    @Override public boolean equals(Object o) {
        boolean result;
        if (o == this) {
            result = true;
        } else if (o instanceof TextViewAfterTextChangeEvent) {
            TextViewAfterTextChangeEvent other = (TextViewAfterTextChangeEvent) o;
            // The view is compared by identity and the editable by equals; equals and hashCode
            // both call methods on editable, so it must not be null.
            result = other.getView() == getView()
                    && editable.equals(other.editable);
        } else {
            result = false;
        }
        return result;
    }

    @Override public int hashCode() {
        int result = 17;
        // Starts at 17 and folds in each part with a factor of 37, using the same two parts as
        // equals.
        result = 37 * result + getView().hashCode();
        result = 37 * result + editable.hashCode();
        return result;
    }

    @Override public String toString() {
        return "TextViewAfterTextChangeEvent{"
                + "editable=" + editable
                + ", view=" + getView()
                + '}';
    }
}
