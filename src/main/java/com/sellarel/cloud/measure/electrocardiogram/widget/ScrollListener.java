package com.sellarel.cloud.measure.electrocardiogram.widget;

/**
 * Told by an ObservableScrollView each time its scroll position changes.
 */
public interface ScrollListener {
    /**
     * l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the offsets
     * before this change.
     */
    void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
}
