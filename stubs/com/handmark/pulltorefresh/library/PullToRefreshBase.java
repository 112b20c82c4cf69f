// Stand-in for the pull-to-refresh library's com.handmark.pulltorefresh.library.PullToRefreshBase (not served):
// a vertical LinearLayout holding a header, the refreshable view and a footer. Pulling the view down at its top
// (or up at its end, as the Mode allows) past a threshold and letting go shows "refreshing" in the header or
// footer and calls the refresh listener; onRefreshComplete() hides it again. Pull listeners hear each state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** A header or footer: what the pull does now, and when the list was last updated. */
    private final class LoadingLayout extends LinearLayout implements ILoadingLayout {
        final TextView label, updated;

        LoadingLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
            label = new TextView(context);
            label.setTextColor(Color.DKGRAY);
            label.setGravity(Gravity.CENTER);
            updated = new TextView(context);
            updated.setTextColor(Color.GRAY);
            updated.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            updated.setGravity(Gravity.CENTER);
            updated.setVisibility(GONE);
            addView(label);
            addView(updated);
            setVisibility(GONE);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence text) {
            updated.setText(text);
            updated.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeader, mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mBeingDragged;
    private boolean mOverScrollEnabled = true;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingLayout(context);
        mFooter = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very start (a pull from the start may begin). */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its very end (a pull from the end may begin). */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Only the field changes in this stub, so getCurrentMode() keeps its old value until the next
     * pull or setRefreshing(). The library also resets the current mode here, to the new mode, or
     * to PULL_FROM_START for BOTH.
     */
    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final State getState() {
        return mState;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeader.setLastUpdatedLabel(label);
                mFooter.setLastUpdatedLabel(label);
            }
        };
    }

    /** Like getLoadingLayoutProxy(), for the header (start) and/or the footer (end) only. */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) mHeader.setLastUpdatedLabel(label);
                if (includeEnd) mFooter.setLastUpdatedLabel(label);
            }
        };
    }

    /** Whether a pull may go on past the list's edge; the pull here always stops at the threshold. */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mOverScrollEnabled = enabled;
    }

    /** Ends the refresh that is showing, as onRefreshComplete() does, once the caller's load is over. */
    public final void setRefreshCompletedWhenRefreshOver() {
        onRefreshComplete();
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    /** Shows the refreshing header and calls the refresh listener, as a finished pull from the start does. */
    public final void setRefreshing() {
        if (isRefreshing()) return;
        mCurrentMode = mMode.permitsPullFromEnd() && !mMode.permitsPullFromStart() ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        setState(State.MANUAL_REFRESHING);
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) setState(State.RESET);
    }

    private LoadingLayout loading() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
    }

    private void setState(State state) {
        mState = state;
        LoadingLayout l = loading();
        switch (state) {
            case RESET:
                // RESET only hides both layouts at once in this stub, while the library scrolls
                // the shown header or footer back out of sight.
                mHeader.setVisibility(GONE);
                mFooter.setVisibility(GONE);
                break;
            case PULL_TO_REFRESH:
                // The labels are fixed strings in this stub. The library reads them from its own
                // string resources, with different texts for the header and the footer.
                l.label.setText(mCurrentMode == Mode.PULL_FROM_END ? "上拉加载更多" : "下拉刷新");
                l.setVisibility(VISIBLE);
                break;
            case RELEASE_TO_REFRESH:
                l.label.setText("松开刷新");
                l.setVisibility(VISIBLE);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                l.label.setText("正在刷新...");
                l.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        if (mOnPullEventListener != null) mOnPullEventListener.onPullEvent(this, state, mCurrentMode);
        if (state == State.REFRESHING || state == State.MANUAL_REFRESHING) callRefreshListener();
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) mOnRefreshListener2.onPullUpToRefresh(this);
            else mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY || isRefreshing()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mCurrentMode = Mode.PULL_FROM_START;
                    mBeingDragged = true;
                } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mCurrentMode = Mode.PULL_FROM_END;
                    mBeingDragged = true;
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mBeingDragged) return ev.getActionMasked() == MotionEvent.ACTION_DOWN && mMode != Mode.DISABLED;
        float pulled = Math.abs(ev.getY() - mDownY);
        // In this stub the threshold is a fixed 60 dp of raw finger travel: on a density-2 screen,
        // that is 120 px of movement from the down point. The library instead damps the pull by a
        // friction factor and compares it with the height of the header or footer.
        float threshold = getResources().getDisplayMetrics().density * 60;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                State next = pulled > threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                if (next != mState) setState(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                setState(mState == State.RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP
                        ? State.REFRESHING : State.RESET);
                return true;
            default:
                return true;
        }
    }
}
