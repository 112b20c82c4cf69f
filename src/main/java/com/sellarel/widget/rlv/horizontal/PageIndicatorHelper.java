/*
 * Reports the page a horizontally scrolling list settles on, found by dividing its scroll offset
 * by its width whenever scrolling goes idle.
 */
package com.sellarel.widget.rlv.horizontal;

import android.support.v7.widget.RecyclerView;

/**
 * Follows a sideways paged list and tells which page it settled on.
 */
public class PageIndicatorHelper {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    private OnPageSelectedListener onPageSelectedListener;

    /**
     * Last reported page; it starts at 0, so settling on the first page is never reported.
     */
    private int page;

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.onPageSelectedListener = listener;
    }

    public void attach(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || view.getWidth() == 0) {
                    return;
                }
                // Rounded to the nearest page: offset 2100 in a 1080px-wide list gives 1.94, so
                // page 2. A zero width is skipped above so it is never divided by.
                int current = Math.round(view.computeHorizontalScrollOffset() / (float) view.getWidth());
                if (current != page) {
                    page = current;
                    if (onPageSelectedListener != null) {
                        onPageSelectedListener.onPageSelected(page);
                    }
                }
            }
        });
    }
}
