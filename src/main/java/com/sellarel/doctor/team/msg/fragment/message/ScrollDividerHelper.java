/*
 * Shows a divider view only while a container is scrolled away from its top, and attaches a click
 * listener to a navigator view. bind hides the divider first, then registers a listener on the
 * container's view tree that reads the container's scroll offset on every scroll callback.
 */
package com.sellarel.doctor.team.msg.fragment.message;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class ScrollDividerHelper {

    public static final ScrollDividerHelper INSTANCE = new ScrollDividerHelper();

    private ScrollDividerHelper() {
    }

    // Shows the split line once the container is scrolled and hides it again at the top.
    static final class ScrollVisibilityListener implements ViewTreeObserver.OnScrollChangedListener {

        final ViewGroup container;
        final View splitLine;

        @Override
        public final void onScrollChanged() {
            // Only a GONE divider is switched on, so an INVISIBLE one stays invisible; a negative
            // offset matches neither branch and leaves visibility unchanged.
            if (container.getScrollY() > 0) {
                if (splitLine.getVisibility() == View.GONE) {
                    splitLine.setVisibility(View.VISIBLE);
                }
            }
            if (container.getScrollY() == 0) {
                splitLine.setVisibility(View.GONE);
            }
        }

        ScrollVisibilityListener(ViewGroup viewGroup, View view) {
            container = viewGroup;
            splitLine = view;
        }
    }

    public final void bind(ViewGroup container, View splitLine, View navigator, View.OnClickListener listener) {
        navigator.setOnClickListener(listener);
        splitLine.setVisibility(View.GONE);
        container.getViewTreeObserver().addOnScrollChangedListener(new ScrollDividerHelper.ScrollVisibilityListener(container, splitLine));
    }
}
