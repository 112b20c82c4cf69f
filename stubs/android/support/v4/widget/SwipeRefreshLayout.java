// Stand-in for the support library's android.support.v4.widget.SwipeRefreshLayout (not served): a FrameLayout
// around its list that, when the list is at its top and is pulled down far enough, shows a "refreshing" bar and
// calls its OnRefreshListener; setRefreshing(false) takes the bar away.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Unlike the library's layout, which draws a circular spinner that follows the finger during the
 * pull, this stub moves nothing while pulling and shows a horizontal indeterminate bar pinned to
 * the top.
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private final ProgressBar mBar;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mPulling;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBar.setIndeterminate(true);
        mBar.setBackgroundColor(Color.WHITE);
        mBar.setVisibility(GONE);
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != mBar && mBar != null) mBar.bringToFront();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mBar.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != mBar) return getChildAt(i);
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View t = target();
        if (!isEnabled() || mRefreshing || t == null || t.canScrollVertically(-1)) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop) {
            mPulling = true;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            return true;
        }
        if (action == MotionEvent.ACTION_UP && mPulling) {
            mPulling = false;
            // The pull counts if, at release, the finger is more than a sixth of the layout's
            // height below where it went down; the library's layout compares against a fixed drag
            // distance instead.
            if (ev.getY() - mDownY > getHeight() / 6f && !mRefreshing) {
                setRefreshing(true);
                if (mListener != null) mListener.onRefresh();
            }
        }
        return true;
    }
}
