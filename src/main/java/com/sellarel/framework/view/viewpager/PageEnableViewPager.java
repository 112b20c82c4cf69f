package com.sellarel.framework.view.viewpager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pager whose swiping can be turned off (pages then change only from code), and that leaves touches that start
 * on a target view (e.g. a header above it) to that view.
 */
public class PageEnableViewPager extends ViewPager {

    /**
     * When false, the pager neither intercepts nor handles touches, so they pass to its parent.
     */
    private boolean pagingEnabled = true;

    private View target;

    public PageEnableViewPager(Context context) {
        super(context);
    }

    public PageEnableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    private boolean onTarget(MotionEvent ev) {
        // A target that is null or not shown never claims a touch.
        if (target == null || !target.isShown()) {
            return false;
        }
        Rect r = new Rect();
        target.getGlobalVisibleRect(r);
        // Both are screen-based coordinates. Each event is tested on its own, not only the down
        // event.
        return r.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting on the target lets the target's own children receive the gesture.
        return pagingEnabled && !onTarget(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && !onTarget(ev) && super.onTouchEvent(ev);
    }
}
