/*
 * Gives the straight-line distance between two points as a float.
 */
package com.sellarel.cloud.measure.electrocardiogram.widget.patch;

import android.graphics.PointF;

public class PointMath {
    public static float distance(PointF p1, PointF p2) {
        return (float) (Math.sqrt((Math.pow((p1.x - p2.x), 2) + (Math.pow((p1.y - p2.y), 2)))));
    }
}
