// Stand-in for com.jude.easyrecyclerview.decoration.DividerDecoration (EasyRecyclerView, not served): a line of
// the given colour and height under each item, inset by the paddings; optionally not under the last item nor
// under headers and the footer.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight, mPaddingLeft, mPaddingRight;
    private boolean mDrawLastItem = true;
    private boolean mDrawHeaderFooter = false;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        mPaint.setColor(color);
        mHeight = height;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        mDrawLastItem = drawLastItem;
    }

    public void setDrawHeaderFooter(boolean drawHeaderFooter) {
        mDrawHeaderFooter = drawHeaderFooter;
    }

    private boolean wants(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position < 0 || adapter == null) return false;
        int first = 0, last = adapter.getItemCount() - 1;
        if (adapter instanceof RecyclerArrayAdapter && !mDrawHeaderFooter) {
            RecyclerArrayAdapter a = (RecyclerArrayAdapter) adapter;
            first = a.getHeaderCount();
            last = first + a.getCount() - 1;
        }
        if (position < first || position > last) return false;
        return mDrawLastItem || position != last;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is always reserved below the item and never to its side, whereas the library's
        // DividerDecoration also handles a horizontal LinearLayoutManager.
        outRect.set(0, 0, 0, wants(view, parent) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!wants(child, parent)) continue;
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(parent.getPaddingLeft() + mPaddingLeft, top, parent.getWidth() - parent.getPaddingRight() - mPaddingRight,
                    top + mHeight, mPaint);
        }
    }
}
