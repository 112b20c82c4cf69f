/*
 * Reserves a gap of the given height under each row and paints it light grey, spanning the list's
 * width between its left and right padding.
 */
package com.sellarel.cloud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of the given height (dp) under every row of a vertical list.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final int height;

    private final Paint paint = new Paint();

    public ListDividerDecoration(Context context, int heightDp) {
        // Dp to pixels, rounded and at least 1: 1 dp at density 3 gives 3 px, and 0 dp still gives
        // 1 px.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * heightDp));
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap sits only below the row; onDraw fills it starting at each child's bottom.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + height, paint);
        }
    }
}
