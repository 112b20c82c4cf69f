/*
 * Converts dp to pixels by display density; a null context gives -1 from dpToPx.
 */
package com.sellarel.mcloud.util;

import android.content.Context;

public class DisplayUtils {

	/** dp 转 px F **/
	public static float dpToPx(Context context, float dpValue) {
		if (context == null) {
			return -1;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		return dpValue * scale;
	}

	/** dp 转 px I+0.5f **/
	public static float dpToPxRounded(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds positive values: 1.6 px becomes 2.
		return (int) (dpToPx(context, dpValue) + 0.5f);
	}

}
