/*
 * Immutable record of one onTextChanged call: the view, the text, and the start, before and count
 * values. Instances come from create. Equality requires the same view object plus equal text and
 * equal numbers, and hashCode mixes the same five parts.
 */
package com.ui.text;

import android.widget.TextView;

import com.ui.click.ViewWrapper;

public final class TextViewTextChangeEvent extends ViewWrapper<TextView> {
    public static TextViewTextChangeEvent create(TextView view, CharSequence text, int start, int before, int count) {
        return new TextViewTextChangeEvent(view, text, start, before, count);
    }

    /**
     * Follows TextWatcher.onTextChanged: count characters starting at start replaced text that was
     * before characters long; typing c after "ab" gives start 2, before 0, count 1.
     */
    private final CharSequence text;
    private final int start;
    private final int before;
    private final int count;

    private TextViewTextChangeEvent(TextView view, CharSequence text, int start, int before, int count) {
        super(view);
        this.text = text;
        this.start = start;
        this.before = before;
        this.count = count;
    }

    public CharSequence getText() {
        return text;
    }

    @Override public boolean equals(Object o) {
        boolean result;
        if (o == this) {
            result = true;
        } else if (o instanceof TextViewTextChangeEvent) {
            TextViewTextChangeEvent other = (TextViewTextChangeEvent) o;
            result = other.getView() == getView()
                    && text.equals(other.text) && start == other.start && before == other.before && count == other.count;
        } else {
            result = false;
        }
        return result;
    }

    @Override public int hashCode() {
        int result = 17;
        result = 37 * result + getView().hashCode();
        result = 37 * result + text.hashCode();
        // The int fields are folded in as they are, with the same factor of 37 as the object
        // parts.
        result = 37 * result + start;
        result = 37 * result + before;
        result = 37 * result + count;
        return result;
    }

    @Override public String toString() {
        return "TextViewTextChangeEvent{"
                + "text=" + text
                + ", start=" + start
                + ", before=" + before
                + ", count=" + count
                + ", view=" + getView()
                + '}';
    }
}
