/*
 * Leaves a gap of about one density-independent pixel on the right and bottom of each grid cell.
 */
package com.sellarel.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin gap around the cells of a grid.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int size;

    public DividerGridItemDecoration(Context context) {
        // Density 1.5 rounds to 2 pixels; any density that would round to 0 still gives 1 pixel.
        size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }
}
