// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager (not served): lays a
// RecyclerView's items one after another, down or across, optionally from the end.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation;
    boolean mReverseLayout;
    boolean mStackFromEnd;
    private int mContentSize;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }

    /** As a layout names it (app:layoutManager on the RecyclerView), with the list's android:orientation. */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only android:orientation is read here, and reverse layout and stack-from-end are fixed
        // at false, whereas the library also reads reverseLayout and stackFromEnd from the
        // layout's attributes.
        this(context, attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", VERTICAL), false);
    }

    public void setOrientation(int orientation) {
        // Any int is accepted here, whereas the library throws IllegalArgumentException for an
        // orientation other than HORIZONTAL or VERTICAL.
        mOrientation = orientation;
        if (mRecyclerView != null) mRecyclerView.requestLayout();
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        mReverseLayout = reverseLayout;
        if (mRecyclerView != null) mRecyclerView.requestLayout();
    }

    public boolean getReverseLayout() {
        return mReverseLayout;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        mStackFromEnd = stackFromEnd;
        if (mRecyclerView != null) mRecyclerView.requestLayout();
    }

    public boolean getStackFromEnd() {
        return mStackFromEnd;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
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
        int along = 0, across = 0;
        for (View v : itemViews()) {
            if (v.getVisibility() == View.GONE) continue;
            measureItem(v, crossSize, crossUnbounded, vertical);
            along += vertical ? outerHeight(v) : outerWidth(v);
            across = Math.max(across, vertical ? outerWidth(v) : outerHeight(v));
        }
        mContentSize = along;
        return vertical ? new int[]{across, along} : new int[]{along, across};
    }

    @Override
    void layoutContent(int left, int top) {
        boolean vertical = mOrientation == VERTICAL;
        List<View> views = itemViews();
        int space = vertical ? mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom()
                : mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight();
        boolean fromEnd = mReverseLayout != mStackFromEnd;
        int pos = fromEnd && mContentSize < space ? space - mContentSize : 0;
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(mReverseLayout ? views.size() - 1 - i : i);
            if (v.getVisibility() == View.GONE) continue;
            if (vertical) {
                place(v, left, top + pos);
                pos += outerHeight(v);
            } else {
                place(v, left + pos, top);
                pos += outerWidth(v);
            }
        }
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) mRecyclerView.scrollToItem(position, offset);
    }

    /** The direction towards the target: back where it lies before the first item shown, else forward. */
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) return null;
        // Only mReverseLayout is used here, so a right-to-left horizontal list is not flipped,
        // unlike the library, which also reverses the direction for right-to-left layouts.
        int direction = (targetPosition < getPosition(getChildAt(0))) != mReverseLayout ? -1 : 1;
        return mOrientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }
}
