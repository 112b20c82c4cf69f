/*
 * RecyclerView that lets an outside delegate decide, at each intercept check, whether to take a
 * touch gesture away from its children; with no delegate set it behaves as a plain RecyclerView.
 */
package com.sellarel.doctor.team.extraneal.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InterceptTouchRecyclerView extends RecyclerView {


    public InterceptTouchRecyclerView(Context context) {
        super(context);
    }

    public InterceptTouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    InterceptDelegate interceptor;

    public void setInterceptor(InterceptDelegate interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true claims the gesture from the child views, and onIntercepted runs just
        // before that so the delegate can react to the handover.
        if(interceptor != null && interceptor.shouldIntercept()) {
            interceptor.onIntercepted();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface InterceptDelegate {
        boolean shouldIntercept();
        void onIntercepted();
    }
}
