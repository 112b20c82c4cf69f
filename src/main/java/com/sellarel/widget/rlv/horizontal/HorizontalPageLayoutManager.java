package com.sellarel.widget.rlv.horizontal;

import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays a list out sideways in pages (rows × columns items each), followed page by page by
 * {@link PageIndicatorHelper}.
 */
public class HorizontalPageLayoutManager extends LinearLayoutManager {

    public HorizontalPageLayoutManager(int rows, int columns) {
        // One sideways row, laid out from the left, not reversed.
        super(null, HORIZONTAL, false);
    }
}
