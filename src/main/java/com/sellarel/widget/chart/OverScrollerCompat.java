/*
 * Reads an OverScroller's current fling velocity on API 14 and later, and returns 0 on older
 * platforms.
 */
package com.sellarel.widget.chart;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.OverScroller;

public class OverScrollerCompat {
	@TargetApi(14)
	public static float getVelocity(OverScroller v) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return v.getCurrVelocity();
		}
		return 0;
	}
}
