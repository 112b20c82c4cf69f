// Stand-in for the support library's android.support.v7.widget.GridLayoutManager (not served): lays a
// RecyclerView's items in rows (or columns) of spanCount cells, an item taking as many cells as its span size.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GridLayoutManager extends LinearLayoutManager {

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);

        public int getSpanIndex(int position, int spanCount) {
            int index = 0;
            for (int i = 0; i < position; i++) {
                int size = getSpanSize(i);
                index += size;
                if (index == spanCount) index = 0;
                else if (index > spanCount) index = size;
            }
            return index + getSpanSize(position) > spanCount ? 0 : index;
        }
    }

    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }

    private int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup = new DefaultSpanSizeLookup();
    private final List<int[]> mCells = new ArrayList<>(); // per item: line, span index, span size
    private int[] mLineStarts = new int[0];
    private int mCellSize;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mSpanCount = Math.max(1, spanCount);
    }

    public void setSpanCount(int spanCount) {
        mSpanCount = Math.max(1, spanCount);
        if (mRecyclerView != null) mRecyclerView.requestLayout();
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        mSpanSizeLookup = lookup;
        if (mRecyclerView != null) mRecyclerView.requestLayout();
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    @Override
    int[] measureContent(int crossSize, boolean crossUnbounded) {
        boolean vertical = mOrientation == VERTICAL;
        List<View> views = itemViews();
        mCells.clear();
        // The cross size is split by integer division and the remainder is dropped (100 pixels
        // over 3 spans gives cells of 33, with 1 pixel unused), unlike the library's
        // GridLayoutManager, which spreads the leftover pixels over the cells.
        mCellSize = crossUnbounded ? 0 : crossSize / mSpanCount;
        int line = 0, index = 0;
        List<Integer> lineSizes = new ArrayList<>();
        int lineSize = 0;
        for (int i = 0; i < views.size(); i++) {
            // A span size above the span count is cut down to the span count, and one below 1 is
            // raised to 1, where the library's GridLayoutManager throws for a span size above the
            // span count.
            int span = Math.min(mSpanCount, Math.max(1, mSpanSizeLookup.getSpanSize(i)));
            if (index + span > mSpanCount) {
                lineSizes.add(lineSize);
                line++;
                index = 0;
                lineSize = 0;
            }
            mCells.add(new int[]{line, index, span});
            View v = views.get(i);
            if (v.getVisibility() != View.GONE) {
                measureItem(v, mCellSize * span, crossUnbounded, vertical);
                lineSize = Math.max(lineSize, vertical ? outerHeight(v) : outerWidth(v));
            }
            index += span;
        }
        if (!views.isEmpty()) lineSizes.add(lineSize);
        mLineStarts = new int[lineSizes.size() + 1];
        for (int i = 0; i < lineSizes.size(); i++) mLineStarts[i + 1] = mLineStarts[i] + lineSizes.get(i);
        int along = mLineStarts[lineSizes.size()];
        int across = crossUnbounded ? 0 : crossSize;
        return vertical ? new int[]{across, along} : new int[]{along, across};
    }

    @Override
    void layoutContent(int left, int top) {
        boolean vertical = mOrientation == VERTICAL;
        List<View> views = itemViews();
        for (int i = 0; i < views.size() && i < mCells.size(); i++) {
            View v = views.get(i);
            if (v.getVisibility() == View.GONE) continue;
            int[] cell = mCells.get(i);
            int along = mLineStarts[cell[0]], across = mCellSize * cell[1];
            if (vertical) place(v, left + across, top + along);
            else place(v, left + along, top + across);
        }
    }
}
