/*
 * Shows error toasts: numeric codes become string resources named error_code_ plus the code, and
 * server error text is matched by substring against known phrases to pick a fixed message.
 * isServerError reports whether showServerError would show one.
 */
package com.sellarel.mcloud.util;

import android.content.Context;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.framework.util.ResourceUtils;

public class ErrorToastUtil {

	/** Same as showErrorCode, under the names its callers use. */
	public static void show(Context context, int errorCode) {
		showErrorCode(context, errorCode);
	}

	public static void showError(Context context, int errorCode) {
		showErrorCode(context, errorCode);
	}

	public static void showErrorMessage(Context context, String message) {
		showToast(context, message);
	}

	public static void showErrorCode(Context context, int errorCode) {
		// A null context returns quietly; lookup or toast failures are caught and printed.
		if (context == null)
			return;
		try {
			int resId = ResourceUtils.getStringId(context, "error_code_"
					+ errorCode);
			// A non-positive id means no such resource, so nothing is shown.
			if (resId <= 0)
				return;
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	public static void showToast(Context context, String message) {
		try {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	public static boolean showServerError(Context context, String error) {
		boolean shown = true;
		// Groups are tested in order and the first match picks the message; the return value tells
		// whether a toast was shown, and a null error throws NullPointerException.
		if (error.contains("invalid syncid")
				|| error.contains("incorrect syncid")
				|| error.contains("no right of operate")
				|| error.contains("incorrect syncid")
				|| error.contains("member not in service")
				|| error.contains("user not in service")) {
			showToast(context, "该患者已不在工作室内");

		} else if (error.contains("invalid doctorid")
				|| error.contains("incorrect doctorid")
				|| error.contains("doctor not in service")) {
			showToast(context, "您已经不在当前工作室内");

		} else if (error.contains("invalid serviceid")) {
			showToast(context, "该工作室已不存在");

		} else
			shown = false;

		return shown;
	}

	public static boolean isServerError(String error) {
		// Tests the same phrases as showServerError without showing anything.
		return error.contains("invalid syncid")
				|| error.contains("incorrect syncid")
				|| error.contains("no right of operate")
				|| error.contains("incorrect syncid")
				|| error.contains("member not in service")
				|| error.contains("user not in service")
				|| error.contains("invalid doctorid")
				|| error.contains("incorrect doctorid")
				|| error.contains("doctor not in service")
				|| error.contains("invalid serviceid");
	}

	/**
	 * 获取错误代码对应的错误描述
	 * @param context
	 * @param errorCode
	 * @param defaultMessage
	 * @return
	 */
	public static String getErrorMessage(Context context, int errorCode,
			String defaultMessage) {
		try {
			int resId = ResourceUtils.getStringId(context, "error_code_"
					+ errorCode);
			if (resId > 0) {
				// Any failure, such as a null context, falls through to defaultMessage.
				return context.getString(resId);
			}
		} catch (Exception e) {
		}
		return defaultMessage;
	}
}
