// Stand-in for the support library's android.support.v7.widget.RecyclerView (not served). A ViewGroup that
// makes one view holder per adapter item (holders of a view type are reused when the data changes), lays the
// item views out as its LayoutManager says (a list in either orientation, a grid, staggered columns) with the
// item decorations' offsets, draws the decorations, scrolls by touch, fling and scrollToPosition, and tells its
// scroll listeners. As in the real one, only the items that show are its children (in adapter order, at
// positions relative to the list's visible area; the view itself never scrolls), and it binds again on the
// adapter's notify calls at the next layout. It takes the LayoutManager its layout names (app:layoutManager).
package android.support.v7.widget;

import android.content.Context;
import android.database.Observable;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private ItemAnimator mItemAnimator = new DefaultItemAnimator();
    private final ArrayList<ItemDecoration> mDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private OnScrollListener mScrollListener;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final SparseArray<ArrayList<ViewHolder>> mPool = new SparseArray<>();
    private final Observer mObserver = new Observer();
    private final State mState = new State();
    private final Recycler mRecycler = new Recycler();
    private boolean mDataDirty;
    private boolean mInRebuild;
    private int mPendingScrollPosition = NO_POSITION;
    private int mPendingScrollOffset;
    private int mContentWidth, mContentHeight;
    private int mScrollX, mScrollY;
    private int mScrollState = SCROLL_STATE_IDLE;
    private final OverScroller mScroller;
    private VelocityTracker mVelocity;
    private final int mTouchSlop, mMinFling, mMaxFling;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mHasFixedSize;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClipToPadding(true);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        // as the real constructor: the layout may name the LayoutManager (app:layoutManager)
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("layoutManager".equals(attrs.getAttributeName(i))) createLayoutManager(context, attrs.getAttributeValue(i).trim(), attrs, defStyle);
        }
    }

    private void createLayoutManager(Context context, String name, AttributeSet attrs, int defStyle) {
        if (name.isEmpty()) return;
        name = name.charAt(0) == '.' ? context.getPackageName() + name
                : name.contains(".") ? name : RecyclerView.class.getPackage().getName() + '.' + name;
        try {
            Class<? extends LayoutManager> cls = Class.forName(name, false, context.getClassLoader()).asSubclass(LayoutManager.class);
            try {
                setLayoutManager(cls.getConstructor(Context.class, AttributeSet.class, int.class, int.class).newInstance(context, attrs, defStyle, 0));
            } catch (NoSuchMethodException e) {
                setLayoutManager(cls.getConstructor().newInstance());
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException(attrs.getPositionDescription() + ": Unable to instantiate LayoutManager " + name, e);
        }
    }

    // ---------------------------------------------------------------- setup

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        clearHolders();
        mPool.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        markDirty();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) mLayout.mRecyclerView = null;
        mLayout = layout;
        if (layout != null) layout.mRecyclerView = this;
        mScrollX = mScrollY = 0;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Only stored and never read here; in the library, a fixed size lets adapter updates skip
        // a full relayout.
        mHasFixedSize = hasFixedSize;
    }

    public boolean hasFixedSize() {
        return mHasFixedSize;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        requestLayout();
        invalidate();
    }

    public void addItemDecoration(ItemDecoration decor, int index) {
        if (index < 0) mDecorations.add(decor);
        else mDecorations.add(index, decor);
        requestLayout();
        invalidate();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        mDecorations.remove(decor);
        requestLayout();
        invalidate();
    }

    public int getItemDecorationCount() {
        return mDecorations.size();
    }

    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void clearOnScrollListeners() {
        mScrollListeners.clear();
    }

    @Deprecated
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    // ---------------------------------------------------------------- holders

    private void markDirty() {
        mDataDirty = true;
        requestLayout();
        invalidate();
    }

    private void clearHolders() {
        for (ViewHolder h : mHolders) {
            h.mOwner = null;
            if (mAdapter != null) mAdapter.onViewRecycled(h);
        }
        mHolders.clear();
        removeAllViewsInLayout();
    }

    /** Makes (or reuses) one holder per item and binds each to its position. */
    private void rebuild() {
        mDataDirty = false;
        if (mInRebuild) return;
        mInRebuild = true;
        try {
            for (ViewHolder h : mHolders) {
                if (mAdapter != null) mAdapter.onViewRecycled(h);
                ArrayList<ViewHolder> pool = mPool.get(h.mItemViewType);
                if (pool == null) mPool.put(h.mItemViewType, pool = new ArrayList<>());
                pool.add(h);
            }
            mHolders.clear();
            removeAllViewsInLayout();
            int count = mAdapter == null ? 0 : mAdapter.getItemCount();
            mState.mItemCount = count;
            for (int i = 0; i < count; i++) {
                int type = mAdapter.getItemViewType(i);
                ArrayList<ViewHolder> pool = mPool.get(type);
                ViewHolder h = pool != null && !pool.isEmpty() ? pool.remove(pool.size() - 1) : mAdapter.createViewHolder(this, type);
                h.mItemViewType = type;
                h.mOwner = this;
                mHolders.add(h); // held before bound: getAdapterPosition answers i in onBindViewHolder
                mAdapter.bindViewHolder(h, i);
                ViewGroup.LayoutParams lp = h.itemView.getLayoutParams();
                LayoutParams rlp;
                if (lp == null) rlp = generateDefaultLayoutParams();
                else if (lp instanceof LayoutParams) rlp = (LayoutParams) lp;
                else rlp = generateLayoutParams(lp);
                rlp.mViewHolder = h;
                if (h.itemView.getParent() instanceof ViewGroup) ((ViewGroup) h.itemView.getParent()).removeView(h.itemView);
                h.itemView.setLayoutParams(rlp);
                // Called as soon as the item is bound, whether or not its view becomes a child,
                // and onViewDetachedFromWindow is never called; the library calls both as item
                // views enter and leave the window.
                if (mAdapter != null) mAdapter.onViewAttachedToWindow(h);
            }
            mPool.clear();
        } finally {
            mInRebuild = false;
        }
    }

    private void rebindItem(int position) {
        if (mDataDirty || position < 0 || position >= mHolders.size()) return;
        ViewHolder h = mHolders.get(position);
        if (mAdapter.getItemViewType(position) != h.mItemViewType) {
            markDirty();
            return;
        }
        mAdapter.bindViewHolder(h, position);
    }

    int holderIndex(ViewHolder h) {
        return mHolders.indexOf(h);
    }

    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder h = getChildViewHolder(child);
        return h == null ? NO_POSITION : h.getAdapterPosition();
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder h = getChildViewHolder(child);
        return h == null ? NO_POSITION : h.getLayoutPosition();
    }

    @Deprecated
    public int getChildPosition(View child) {
        return getChildAdapterPosition(child);
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Answers for any item, shown or not, because every item has a holder; the library returns
        // null for an item it has not laid out as a child.
        return position >= 0 && position < mHolders.size() && !mDataDirty ? mHolders.get(position) : null;
    }

    public ViewHolder findViewHolderForLayoutPosition(int position) {
        // Like findViewHolderForAdapterPosition, this answers for off-screen items too, where the
        // library finds only laid-out children.
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            float tx = c.getTranslationX(), ty = c.getTranslationY();
            if (x >= c.getLeft() + tx && x <= c.getRight() + tx && y >= c.getTop() + ty && y <= c.getBottom() + ty) {
                return c;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mDataDirty) rebuild();
        if (mLayout == null) {
            // no items can be laid out: as small as its padding allows, unless its size is given
            setMeasuredDimension(resolveSize(Math.max(getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthSpec),
                    resolveSize(Math.max(getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightSpec));
            return;
        }
        mLayout.onMeasure(mRecycler, mState, widthSpec, heightSpec);
    }

    void defaultOnMeasure(int widthSpec, int heightSpec) {
        boolean vertical = mLayout == null || mLayout.isVertical();
        int wMode = MeasureSpec.getMode(widthSpec), hMode = MeasureSpec.getMode(heightSpec);
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        if (vertical) {
            int avail = wMode == MeasureSpec.UNSPECIFIED ? 0 : w - padH;
            int[] size = mLayout.measureContent(avail, wMode == MeasureSpec.UNSPECIFIED);
            mContentWidth = size[0];
            mContentHeight = size[1];
            int width = wMode == MeasureSpec.EXACTLY ? w : wMode == MeasureSpec.AT_MOST ? Math.min(w, size[0] + padH) : size[0] + padH;
            int height = hMode == MeasureSpec.EXACTLY ? h : hMode == MeasureSpec.AT_MOST ? Math.min(h, size[1] + padV) : size[1] + padV;
            setMeasuredDimension(width, height);
        } else {
            int avail = hMode == MeasureSpec.UNSPECIFIED ? 0 : h - padV;
            int[] size = mLayout.measureContent(avail, hMode == MeasureSpec.UNSPECIFIED);
            mContentWidth = size[0];
            mContentHeight = size[1];
            int width = wMode == MeasureSpec.EXACTLY ? w : wMode == MeasureSpec.AT_MOST ? Math.min(w, size[0] + padH) : size[0] + padH;
            int height = hMode == MeasureSpec.EXACTLY ? h : hMode == MeasureSpec.AT_MOST ? Math.min(h, size[1] + padV) : size[1] + padV;
            setMeasuredDimension(width, height);
        }
    }

    void setMeasured(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mDataDirty) {
            rebuild();
            measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        mScrollX = Math.max(0, Math.min(mScrollX, maxScrollX()));
        mScrollY = Math.max(0, Math.min(mScrollY, maxScrollY()));
        placeItems();
        if (mPendingScrollPosition != NO_POSITION) {
            int pos = mPendingScrollPosition, off = mPendingScrollOffset;
            mPendingScrollPosition = NO_POSITION;
            scrollToItem(pos, off);
        }
    }

    /** Lays the item views out shifted by the list's scroll, then makes the ones that show its children. */
    void placeItems() {
        if (mLayout == null) return;
        mLayout.layoutContent(getPaddingLeft() - mScrollX, getPaddingTop() - mScrollY);
        int index = 0;
        for (ViewHolder h : mHolders) {
            View v = h.itemView;
            boolean visible = v.getVisibility() != GONE && v.getBottom() > 0 && v.getTop() < getHeight()
                    && v.getRight() > 0 && v.getLeft() < getWidth();
            boolean attached = v.getParent() == this;
            if (visible) {
                if (!attached) addViewInLayout(v, index, v.getLayoutParams(), true);
                index++;
            } else if (attached) {
                removeViewInLayout(v);
            }
        }
    }

    /** Scrolls the list to the given offsets of its content and tells the scroll listeners. */
    private void setScroll(int x, int y) {
        if (x == mScrollX && y == mScrollY) return;
        int dx = x - mScrollX, dy = y - mScrollY;
        mScrollX = x;
        mScrollY = y;
        placeItems();
        invalidate();
        onScrolled(dx, dy);
        if (mScrollListener != null) mScrollListener.onScrolled(this, dx, dy);
        for (OnScrollListener sl : new ArrayList<>(mScrollListeners)) sl.onScrolled(this, dx, dy);
    }

    /** The real RecyclerView does not scroll to an absolute position either: use scrollToPosition. */
    @Override
    public void scrollTo(int x, int y) {
    }

    private int maxScrollX() {
        return Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int maxScrollY() {
        return Math.max(0, mContentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    Rect decorInsets(View child) {
        Rect all = new Rect(), one = new Rect();
        for (ItemDecoration d : mDecorations) {
            one.setEmpty();
            d.getItemOffsets(one, child, this, mState);
            all.left += one.left;
            all.top += one.top;
            all.right += one.right;
            all.bottom += one.bottom;
        }
        return all;
    }

    List<ViewHolder> holders() {
        return mHolders;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return mLayout != null ? mLayout.generateDefaultLayoutParams()
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) return new LayoutParams((LayoutParams) p);
        if (p instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // ---------------------------------------------------------------- drawing

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mDecorations) d.onDraw(c, this, mState);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : mDecorations) d.onDrawOver(c, this, mState);
    }

    // ---------------------------------------------------------------- scrolling

    @Override
    public boolean canScrollVertically(int direction) {
        if (mLayout == null || !mLayout.canScrollVertically()) return false;
        return direction < 0 ? mScrollY > 0 : mScrollY < maxScrollY();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mLayout == null || !mLayout.canScrollHorizontally()) return false;
        return direction < 0 ? mScrollX > 0 : mScrollX < maxScrollX();
    }

    @Override
    public int computeVerticalScrollRange() {
        return Math.max(mContentHeight, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    public int computeVerticalScrollOffset() {
        return mScrollY;
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return Math.max(mContentWidth, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return mScrollX;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null) return;
        int nx = mLayout.canScrollHorizontally() ? Math.max(0, Math.min(maxScrollX(), mScrollX + x)) : mScrollX;
        int ny = mLayout.canScrollVertically() ? Math.max(0, Math.min(maxScrollY(), mScrollY + y)) : mScrollY;
        setScroll(nx, ny);
    }

    public void onScrolled(int dx, int dy) {
    }

    public void onScrollStateChanged(int state) {
    }

    private void setScrollState(int state) {
        if (state == mScrollState) return;
        mScrollState = state;
        onScrollStateChanged(state);
        if (mScrollListener != null) mScrollListener.onScrollStateChanged(this, state);
        for (OnScrollListener sl : new ArrayList<>(mScrollListeners)) sl.onScrollStateChanged(this, state);
    }

    /** Whether the list is laying out (binding its items) now, when the adapter must not be told of changes. */
    public boolean isComputingLayout() {
        return mInRebuild;
    }

    public int getScrollState() {
        return mScrollState;
    }

    public void scrollToPosition(int position) {
        scrollToItem(position, 0);
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout != null) mLayout.smoothScrollToPosition(this, mState, position);
    }

    public void smoothScrollBy(int dx, int dy) {
        // Jumps to the new offsets at once, with no animation and no SETTLING state, where the
        // library animates the scroll.
        scrollBy(dx, dy);
    }

    public void stopScroll() {
        mScroller.abortAnimation();
        setScrollState(SCROLL_STATE_IDLE);
    }

    /** Scrolls so that the item starts {@code offset} pixels from the start of the list. */
    void scrollToItem(int position, int offset) {
        if (mDataDirty || isLayoutRequested() || position < 0 || position >= mHolders.size()) {
            mPendingScrollPosition = position;
            mPendingScrollOffset = offset;
            requestLayout();
            return;
        }
        View v = mHolders.get(position).itemView;
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        if (mLayout.isVertical()) {
            int y = v.getTop() + mScrollY - lp.topMargin - lp.mInsets.top - getPaddingTop() - offset;
            setScroll(mScrollX, Math.max(0, Math.min(maxScrollY(), y)));
        } else {
            int x = v.getLeft() + mScrollX - lp.leftMargin - lp.mInsets.left - getPaddingLeft() - offset;
            setScroll(Math.max(0, Math.min(maxScrollX(), x)), mScrollY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mLayout == null) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(e.getX() - mDownX), dy = Math.abs(e.getY() - mDownY);
                if ((mLayout.canScrollVertically() && dy > mTouchSlop && dy > dx)
                        || (mLayout.canScrollHorizontally() && dx > mTouchSlop && dx > dy)) {
                    mLastX = e.getX();
                    mLastY = e.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null) return false;
        if (mVelocity == null) mVelocity = VelocityTracker.obtain();
        mVelocity.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mScroller.abortAnimation();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING) {
                    float dx = Math.abs(e.getX() - mDownX), dy = Math.abs(e.getY() - mDownY);
                    if (dx > mTouchSlop || dy > mTouchSlop) setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    scrollBy((int) (mLastX - e.getX()), (int) (mLastY - e.getY()));
                }
                mLastX = e.getX();
                mLastY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
                mVelocity.computeCurrentVelocity(1000, mMaxFling);
                int vx = mLayout.canScrollHorizontally() ? (int) -mVelocity.getXVelocity() : 0;
                int vy = mLayout.canScrollVertically() ? (int) -mVelocity.getYVelocity() : 0;
                if (!fling(vx, vy)) setScrollState(SCROLL_STATE_IDLE);
                mVelocity.recycle();
                mVelocity = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                if (mVelocity != null) {
                    mVelocity.recycle();
                    mVelocity = null;
                }
                return true;
        }
        return true;
    }

    public boolean fling(int velocityX, int velocityY) {
        if (Math.abs(velocityX) < mMinFling) velocityX = 0;
        if (Math.abs(velocityY) < mMinFling) velocityY = 0;
        if (velocityX == 0 && velocityY == 0) return false;
        mScroller.fling(mScrollX, mScrollY, velocityX, velocityY, 0, maxScrollX(), 0, maxScrollY());
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            setScroll(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (mScrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    // ---------------------------------------------------------------- inner types

    private final class Observer extends AdapterDataObserver {
        @Override
        public void onChanged() {
            markDirty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Binds the changed items at once, during the notify call, where the library queues
            // the update and binds at its next layout pass.
            for (int i = positionStart; i < positionStart + itemCount; i++) rebindItem(i);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            markDirty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            markDirty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            markDirty();
        }
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }

        public boolean isPreLayout() {
            // Always false here, since no pre-layout pass is run for item animations, unlike the
            // library, which answers true during that pass.
            return false;
        }
    }

    /** The real one hands out and takes back item views; here every item has its view, so it keeps nothing. */
    public final class Recycler {
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    static class AdapterDataObservable extends Observable<AdapterDataObserver> {
        boolean hasObservers() {
            return !mObservers.isEmpty();
        }

        void notifyChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) mObservers.get(i).onChanged();
        }

        void notifyItemRangeChanged(int start, int count, Object payload) {
            for (int i = mObservers.size() - 1; i >= 0; i--) mObservers.get(i).onItemRangeChanged(start, count, payload);
        }

        void notifyItemRangeInserted(int start, int count) {
            for (int i = mObservers.size() - 1; i >= 0; i--) mObservers.get(i).onItemRangeInserted(start, count);
        }

        void notifyItemRangeRemoved(int start, int count) {
            for (int i = mObservers.size() - 1; i >= 0; i--) mObservers.get(i).onItemRangeRemoved(start, count);
        }

        void notifyItemMoved(int from, int to) {
            for (int i = mObservers.size() - 1; i >= 0; i--) mObservers.get(i).onItemRangeMoved(from, to, 1);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final AdapterDataObservable mObservable = new AdapterDataObservable();
        private boolean mHasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            mHasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return mHasStableIds;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            if (hasStableIds()) holder.mItemId = getItemId(position);
            // The payload list is always empty, so a payload given to notifyItemChanged never
            // reaches onBindViewHolder; the library passes the collected payloads.
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public final boolean hasObservers() {
            return mObservable.hasObservers();
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.registerObserver(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.unregisterObserver(observer);
        }

        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        public final void notifyItemChanged(int position) {
            mObservable.notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            mObservable.notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            mObservable.notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mObservable.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        public final void notifyItemInserted(int position) {
            mObservable.notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            mObservable.notifyItemMoved(fromPosition, toPosition);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            mObservable.notifyItemRangeInserted(positionStart, itemCount);
        }

        public final void notifyItemRemoved(int position) {
            mObservable.notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            mObservable.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        long mItemId = NO_ID;
        int mItemViewType = 0;
        RecyclerView mOwner;
        private boolean mRecyclable = true;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            // Any pending rebuild (from notifyDataSetChanged, an insert, a remove, a move or a new
            // adapter) makes this NO_POSITION until the next layout, where the library works
            // pending updates into the answer.
            if (mOwner == null || mOwner.mDataDirty) return NO_POSITION;
            return mOwner.holderIndex(this);
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        @Deprecated
        public final int getPosition() {
            return mPosition;
        }

        public final long getItemId() {
            return mItemId;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        public final void setIsRecyclable(boolean recyclable) {
            mRecyclable = recyclable;
        }

        public final boolean isRecyclable() {
            return mRecyclable;
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((MarginLayoutParams) source);
        }

        public int getViewAdapterPosition() {
            return mViewHolder == null ? NO_POSITION : mViewHolder.getAdapterPosition();
        }

        public int getViewLayoutPosition() {
            return mViewHolder == null ? NO_POSITION : mViewHolder.getLayoutPosition();
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            onDraw(c, parent);
        }

        @Deprecated
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            onDrawOver(c, parent);
        }

        @Deprecated
        public void onDrawOver(Canvas c, RecyclerView parent) {
        }

        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition(), parent);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Item change animations; this RecyclerView shows changes at once, so an animator is only held. */
    public abstract static class ItemAnimator {
        public long getAddDuration() {
            return 120;
        }

        public long getRemoveDuration() {
            return 120;
        }

        public long getChangeDuration() {
            return 250;
        }

        public long getMoveDuration() {
            return 250;
        }
    }

    public abstract static class SmoothScroller {
        private int mTargetPosition = NO_POSITION;

        public void setTargetPosition(int targetPosition) {
            mTargetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return mTargetPosition;
        }

        /** Where the target item ends: -1 at the list's start, 1 at its end, 0 as near as it is. */
        abstract int snapPreference();
    }

    /**
     * Lays out the item views. measureContent measures every item view for the space across the scrolling
     * direction and returns the content's {width, height}; layoutContent places them.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        private boolean mAutoMeasure = true;

        public abstract LayoutParams generateDefaultLayoutParams();

        public boolean canScrollVertically() {
            return false;
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        /** Whether the items go down (else across), whether or not the list may scroll. */
        boolean isVertical() {
            return !canScrollHorizontally();
        }

        abstract int[] measureContent(int crossSize, boolean crossUnbounded);

        abstract void layoutContent(int left, int top);

        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            mRecyclerView.defaultOnMeasure(widthSpec, heightSpec);
        }

        public void setMeasuredDimension(int widthSize, int heightSize) {
            mRecyclerView.setMeasured(widthSize, heightSize);
        }

        public void setAutoMeasureEnabled(boolean enabled) {
            mAutoMeasure = enabled;
        }

        public boolean isAutoMeasureEnabled() {
            return mAutoMeasure;
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView == null ? null : mRecyclerView.getChildAt(index);
        }

        public int getItemCount() {
            return mRecyclerView == null || mRecyclerView.mAdapter == null ? 0 : mRecyclerView.mAdapter.getItemCount();
        }

        /** The left edge of the item with its decoration, from the list's visible left. */
        public int getDecoratedLeft(View child) {
            return child.getLeft() - ((LayoutParams) child.getLayoutParams()).mInsets.left;
        }

        public int getDecoratedRight(View child) {
            return child.getRight() + ((LayoutParams) child.getLayoutParams()).mInsets.right;
        }

        public int getPosition(View view) {
            return ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        }

        public View findViewByPosition(int position) {
            ViewHolder h = mRecyclerView == null ? null : mRecyclerView.findViewHolderForLayoutPosition(position);
            return h == null ? null : h.itemView;
        }

        public int getWidth() {
            return mRecyclerView == null ? 0 : mRecyclerView.getWidth();
        }

        public int getHeight() {
            return mRecyclerView == null ? 0 : mRecyclerView.getHeight();
        }

        public void scrollToPosition(int position) {
            if (mRecyclerView != null) mRecyclerView.scrollToItem(position, 0);
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            // Jumps straight to the item, with no animation, where the library's layout managers
            // animate the scroll.
            recyclerView.scrollToItem(position, 0);
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (mRecyclerView == null) return;
            int pos = smoothScroller.getTargetPosition();
            int snap = smoothScroller.snapPreference();
            // The jump happens at once rather than over time, and computeScrollVector, the
            // scroller's callbacks and its target's start and stop are not used, unlike the
            // library, which runs the SmoothScroller as an animation.
            if (snap < 0) {
                mRecyclerView.scrollToItem(pos, 0);
            } else {
                View v = findViewByPosition(pos);
                if (v == null) {
                    mRecyclerView.scrollToItem(pos, 0);
                    return;
                }
                boolean vertical = isVertical();
                int viewSize = vertical ? mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom()
                        : mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight();
                int size = vertical ? v.getHeight() : v.getWidth();
                int start = vertical ? v.getTop() - mRecyclerView.getPaddingTop() : v.getLeft() - mRecyclerView.getPaddingLeft();
                if (snap > 0 || start + size > viewSize) {
                    mRecyclerView.scrollToItem(pos, viewSize - size);
                } else if (start < 0) {
                    mRecyclerView.scrollToItem(pos, 0);
                }
            }
        }

        /** Measures one item view for the given cross size (its scrolling size is unbounded) with its decor insets. */
        void measureItem(View child, int crossSize, boolean crossUnbounded, boolean vertical) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = mRecyclerView.decorInsets(child);
            lp.mInsets.set(insets);
            int hUsed = lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            int vUsed = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            int crossMode = crossUnbounded ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY;
            int wSpec, hSpec;
            if (vertical) {
                wSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Math.max(0, crossSize), crossMode), hUsed, lp.width);
                hSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                hSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Math.max(0, crossSize), crossMode), vUsed, lp.height);
                wSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(wSpec, hSpec);
        }

        /** The size an item takes along and across the list, margins and insets included. */
        static int outerWidth(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + lp.mInsets.left + lp.mInsets.right;
        }

        static int outerHeight(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + lp.mInsets.top + lp.mInsets.bottom;
        }

        /** Places an item whose outer box starts at (x, y). */
        static void place(View child, int x, int y) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int l = x + lp.leftMargin + lp.mInsets.left, t = y + lp.topMargin + lp.mInsets.top;
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
        }

        List<View> itemViews() {
            List<View> out = new ArrayList<>();
            if (mRecyclerView != null) for (ViewHolder h : mRecyclerView.holders()) out.add(h.itemView);
            return out;
        }

        int visibleStart() {
            return isVertical() ? mRecyclerView.getPaddingTop() : mRecyclerView.getPaddingLeft();
        }

        int visibleEnd() {
            return isVertical()
                    ? mRecyclerView.getHeight() - mRecyclerView.getPaddingBottom()
                    : mRecyclerView.getWidth() - mRecyclerView.getPaddingRight();
        }

        /** The first or last item (by position) that shows at all, or wholly, in the visible part. */
        int findVisible(boolean first, boolean completely) {
            if (mRecyclerView == null) return NO_POSITION;
            List<View> views = itemViews();
            int from = visibleStart(), to = visibleEnd();
            int found = NO_POSITION;
            for (int i = 0; i < views.size(); i++) {
                View v = views.get(i);
                int s = isVertical() ? v.getTop() : v.getLeft();
                int e = isVertical() ? v.getBottom() : v.getRight();
                boolean visible = completely ? s >= from && e <= to : e > from && s < to;
                if (visible) {
                    if (first) return i;
                    found = i;
                }
            }
            return found;
        }
    }
}
