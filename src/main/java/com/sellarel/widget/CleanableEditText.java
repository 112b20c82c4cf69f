/*
 * A text field with a grey circle at its right end that empties the field when tapped. The view
 * watches its own text and its focus, and after each change works out again whether the circle is
 * shown. Text events go on to one optional listener, and a tap on the circle makes a separate call
 * to that listener after the text is cleared.
 */
package com.sellarel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field with a clear button at its right end, shown while it has focus and text; a tap on it empties
 * the field. A {@link TextChangeListener} hears the text changes and the clearing.
 */
public class CleanableEditText extends EditText implements TextWatcher {

    public interface TextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);

        void onTextCleared();
    }

    private Drawable clearDrawable;

    private TextChangeListener textChangeListener;

    public CleanableEditText(Context context) {
        this(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        GradientDrawable clear = new GradientDrawable();
        clear.setShape(GradientDrawable.OVAL);
        clear.setColor(Color.LTGRAY);
        // The circle is 18 density-independent pixels wide; on a screen of density 2 it is 36 by
        // 36 pixels.
        int size = Math.round(18 * getResources().getDisplayMetrics().density);
        clear.setBounds(0, 0, size, size);
        clearDrawable = clear;
        // The view registers itself as its own text watcher, so the watcher methods below forward
        // each edit to the listener.
        addTextChangedListener(this);
        updateClearIcon();
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // The circle shows only while the field has focus and holds at least one character; the
        // other three compound drawables are kept as they are.
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift counts, only while the circle is shown, and only to the right of the
        // circle's left edge: on a 300-pixel-wide field with 10 pixels of right padding and a
        // 36-pixel circle, that means x above 254.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            if (textChangeListener != null) {
                textChangeListener.onTextCleared();
            }
            // The touch is consumed here, so the field's normal touch handling does not run for
            // it.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textChangeListener != null) {
            textChangeListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // clearDrawable can still be null if this runs from the superclass constructor, before
        // this class's fields are set.
        if (clearDrawable != null) {
            updateClearIcon();
        }
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textChangeListener != null) {
            textChangeListener.afterTextChanged(s);
        }
    }
}
