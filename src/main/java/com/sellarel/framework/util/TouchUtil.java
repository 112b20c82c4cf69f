package com.sellarel.framework.util;

import android.view.MotionEvent;
import android.view.View;

public class TouchUtil {
	private static long lastClickTime;

	/**
	 * Returns true for a call within 1000 ms of the last accepted one, and only accepted calls
	 * reset the timer. A call in the same millisecond counts as accepted.
	 */
	public static boolean isFastClick() {
		boolean flag = true;
		long currentTime = System.currentTimeMillis();
		long dd = currentTime - lastClickTime;
		if (0 < dd && dd < 1000) {
			flag = true;
		} else {
			lastClickTime = currentTime;
			flag = false;
		}
		return flag;
	}

	public static boolean isTouchInside(View view, MotionEvent motionEvent) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// Event coordinates are compared with the view's screen rectangle, so they must be
		// screen-relative. Points on the edges count as inside.
		if (motionEvent.getX() < x || motionEvent.getX() > (x + view.getWidth()) || motionEvent.getY() < y
				|| motionEvent.getY() > (y + view.getHeight())) {

			return false;
		}
		return true;
	}
}
