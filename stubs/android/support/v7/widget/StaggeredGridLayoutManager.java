// Stand-in for the support library's android.support.v7.widget.StaggeredGridLayoutManager (not served): lays a
// RecyclerView's items into spanCount columns (or rows), each item going to the one that is shortest so far.
package android.support.v7.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int mSpanCount;
    private int mOrientation;
    private final List<int[]> mCells = new ArrayList<>(); // per item: lane, start along the list
    private int mLaneSize;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = Math.max(1, spanCount);
        mOrientation = orientation;
    }

    public void setSpanCount(int spanCount) {
        mSpanCount = Math.max(1, spanCount);
        if (mRecyclerView != null) mRecyclerView.requestLayout();
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return mOrientation == VERTICAL
                ? new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    boolean isVertical() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    int[] measureContent(int crossSize, boolean crossUnbounded) {
        boolean vertical = mOrientation == VERTICAL;
        mLaneSize = crossUnbounded ? 0 : crossSize / mSpanCount;
        int[] ends = new int[mSpanCount];
        // Lanes are worked out again from scratch on every measure, whereas the library's manager
        // remembers each item's span across layouts.
        mCells.clear();
        for (View v : itemViews()) {
            int lane = 0;
            for (int i = 1; i < mSpanCount; i++) if (ends[i] < ends[lane]) lane = i;
            mCells.add(new int[]{lane, ends[lane]});
            if (v.getVisibility() == View.GONE) continue;
            measureItem(v, mLaneSize, crossUnbounded, vertical);
            ends[lane] += vertical ? outerHeight(v) : outerWidth(v);
        }
        int along = 0;
        for (int e : ends) along = Math.max(along, e);
        int across = crossUnbounded ? 0 : crossSize;
        return vertical ? new int[]{across, along} : new int[]{along, across};
    }

    @Override
    void layoutContent(int left, int top) {
        List<View> views = itemViews();
        for (int i = 0; i < views.size() && i < mCells.size(); i++) {
            View v = views.get(i);
            if (v.getVisibility() == View.GONE) continue;
            int[] cell = mCells.get(i);
            if (mOrientation == VERTICAL) place(v, left + cell[0] * mLaneSize, top + cell[1]);
            else place(v, left + cell[1], top + cell[0] * mLaneSize);
        }
    }
}
