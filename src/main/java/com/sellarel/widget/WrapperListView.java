package com.sellarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list view as tall as all its rows, for lists inside a scrolling page.
 */
public class WrapperListView extends ListView {

    public WrapperListView(Context context) {
        super(context);
    }

    public WrapperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height limit is replaced by AT_MOST with a huge size, so all rows are
        // measured. The shift keeps the size within a MeasureSpec's 30 size bits.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
