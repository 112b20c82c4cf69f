/*
 * Grid layout that, before each layout pass, re-adds its children with the visible ones first and
 * the GONE ones last, each group in its original order. Visible children therefore fill the
 * leading cells as others are hidden.
 */
package com.sellarel.widget;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;

public class ChildGoneGridLayout extends GridLayout {

    View[] childViews = null;

    public ChildGoneGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChildGoneGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildGoneGridLayout(Context context) {
        super(context);
    }

    /**
     * 将被隐藏的子view移到末尾，保证View的顺序，展示的效果达到随着view的隐藏，其它view补位显示
     */
    private void moveGoneChildrenToEnd() {
        // Takes a snapshot of the children, since removeAllViews below empties the live list.
        childViews = new View[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            childViews[i] = getChildAt(i);
        }
        removeAllViews();

        for (int i = 0; i < childViews.length; i++) {
            if (childViews[i].getVisibility() != View.GONE)
                addView(childViews[i]);
        }

        for (int i = 0; i < childViews.length; i++) {
            if (childViews[i].getVisibility() == View.GONE)
                addView(childViews[i]);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Reordering must happen before the base layout so the grid places children in the new
        // order.
        moveGoneChildrenToEnd();
        super.onLayout(changed, left, top, right, bottom);
    }

}
