/*
 * Horizontal scroll view that hands every scroll offset change to its public ScrollDispatcher. The
 * dispatcher calls each registered OnScrollListener in list order, and only then does the base
 * class handle the change.
 */
package com.sellarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class CustomHorizalScrollView extends HorizontalScrollView {
    public ScrollDispatcher dispatcher;

    public CustomHorizalScrollView(Context context) {
        super(context);
        dispatcher = new ScrollDispatcher();
    }

    public CustomHorizalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dispatcher = new ScrollDispatcher();
    }

    public CustomHorizalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dispatcher = new ScrollDispatcher();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The dispatcher field is public and may be set to null, which turns forwarding off.
        if (dispatcher != null) {
            dispatcher.dispatchScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public static class ScrollDispatcher {
        /**
         * Callers add listeners to this public list directly; null entries are skipped when
         * dispatching.
         */
        public volatile List<OnScrollListener> listeners = new ArrayList<OnScrollListener>();

        public void dispatchScrollChanged(final int l, final int t, final int oldl, final int oldt) {
            if (listeners == null || listeners.size() == 0) {
                return;
            } else {
                // Listeners receive the new and old horizontal and vertical offsets exactly as the
                // scroll view reported them.
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i) != null)
                        listeners.get(i).onScrolled(l, t, oldl, oldt);
                }
            }
        }
    }

    public interface OnScrollListener {
        void onScrolled(final int l, final int t, final int oldl, final int oldt);
    }

}
