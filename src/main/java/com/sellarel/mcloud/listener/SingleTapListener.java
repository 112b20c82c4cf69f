/*
 * Callback a chart calls with the touch event when it is tapped once without dragging.
 */
package com.sellarel.mcloud.listener;

import android.view.MotionEvent;

/**
 * 图被单击（抬起时未拖动）。
 */
public interface SingleTapListener {
    void onSingleTap(MotionEvent event);
}
