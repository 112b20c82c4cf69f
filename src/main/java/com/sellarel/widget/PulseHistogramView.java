package com.sellarel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pulse strength bar of the long-term oximeter measurement.
 */
public class PulseHistogramView extends HistogramView {

    /**
     * Building one replaces HistogramView's static handler, so the raw data goes to this view.
     */
    public PulseHistogramView(Context context, AttributeSet attrs, int screenWidth, int screenHeight) {
        super(context, attrs, screenWidth, screenHeight);
    }
}
