/*
 * Shows toasts from a resource id, plain text or a format string, short by default. Every overload
 * passes to the three-argument method, which builds the toast and shows it at once.
 */
package com.sellarel.framework.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showToast(Context context, int resId) {
		showToast(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, CharSequence text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showFormattedToast(Context context, String format, Object... args) {
		showToast(context, String.format(format, args), Toast.LENGTH_SHORT);
	}

}
