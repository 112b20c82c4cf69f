/*
 * Draws a half-dp line with no gap after the adapter's last item. getItemOffsets reserves the
 * space and onDraw paints into it.
 */
package com.sellarel.cloud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line under every row of a vertical list but the last.
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private final int height;

    private final Paint paint = new Paint();

    public SimpleItemDecoration(Context context) {
        // Half a dp in pixels, at least 1: density 1 gives round(0.5) = 1, density 3 gives
        // round(1.5) = 2.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Only the adapter's final position gets no bottom gap.
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Stops before the last attached child, so the bottom-most row on screen gets no line
        // painted.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
