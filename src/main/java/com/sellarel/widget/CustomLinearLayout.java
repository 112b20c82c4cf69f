/*
 * LinearLayout that reports each size change to one optional listener after the base class has
 * handled it.
 */
package com.sellarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

    public static interface OnSizeChangedListener {
        public abstract void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setSizeChangedListener(OnSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    private OnSizeChangedListener sizeChangedListener;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A null listener means the size change is handled only by the base class.
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

}
