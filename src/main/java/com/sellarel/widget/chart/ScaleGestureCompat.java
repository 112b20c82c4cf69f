/*
 * Reads the horizontal and vertical span of a pinch gesture, using the per-axis spans on API 11
 * and later.
 */
package com.sellarel.widget.chart;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ScaleGestureDetector;

public class ScaleGestureCompat {
    @TargetApi(11)
    public static float getSpanX(ScaleGestureDetector mScaleGestureDetector) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return mScaleGestureDetector.getCurrentSpanX();
        }
        // Before API 11 only the overall span exists, so both axes report that same value.
        return mScaleGestureDetector.getCurrentSpan();
    }

    @TargetApi(11)
    public static float getSpanY(ScaleGestureDetector mScaleGestureDetector) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return mScaleGestureDetector.getCurrentSpanY();
        }
        return mScaleGestureDetector.getCurrentSpan();
    }
}
