/*
 * Shows error messages that are looked up by module and code in the code table. They can appear as
 * an auto-closing dialog, a centred toast with a custom view, or a plain system toast. Each
 * code-based show method first sends code 40002 to the login-invalid broadcast and stops there. It
 * also stops silently when the code's string resource is missing or empty. The static tipView,
 * dialog and handler hold the state of the current tip, which dismissDialog, the touch listener
 * and the 2-second timer all act on.
 */
package com.sellarel.cloud.dialog.error;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.base.exception.ToastException;
import com.sellarel.cloud.dialog.DialogFactoryRegistry;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.Preconditions;
import com.sellarel.mcloud.statuscode.CodeTableRegistry;
import com.sellarel.mcloud.util.ErrorToastUtil;

@Deprecated
@SuppressLint("NewApi")
public final class ErrorDialogHelper {

	/**
	 * Created lazily by getWindowManager and reused after that.
	 */
	private static WindowManager windowManager;
	/**
	 * View of the most recently built error page. dismissWindowView removes it and sets it back to
	 * null before each new tip.
	 */
	private static View tipView;

	/**
	 * The dialog most recently created by showDialogView. dismissDialog closes it and clears this
	 * field.
	 */
	private static android.app.Dialog dialog;

	/**
	 * 触摸监听处理器
	 */
	private static View.OnTouchListener touchListener = new View.OnTouchListener() {

		// Lifting a finger on the tip view closes the dialog. Returning false leaves the event
		// unconsumed.
		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				dismissDialog();
				break;

			default:
				break;
			}

			return false;
		}
	};

	@Deprecated
	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissDialog();
				break;

			default:
				break;
			}
		}
	};

	private static void dismissWindowView() {

		// Any failure while removing the view is logged, and finally still clears the reference.
		if (tipView != null) {
			try {
				getWindowManager().removeViewImmediate(tipView);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			} finally {
				tipView = null;
			}
		}
	}

	private static WindowManager getWindowManager() {

		// Asks the application context rather than the caller's context for the service, so the
		// cached manager is independent of any single activity.
		if (windowManager == null)
			windowManager = (WindowManager) CloudApplication.getInstance()
					.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);

		return windowManager;
	}

	/**
	 * The match fills the format specifiers in source; for example, "%s failed" with "Upload"
	 * gives "Upload failed".
	 */
	private static String formatMessage(String source, String match) {
		return String.format(source, match);
	}

	// 40002：登录失效，发送广播
	private static boolean handleLoginInvalid(Context context, int code) {
		// On code 40002 it broadcasts the login-invalid action, falling back to the application
		// context when the given one is null. It returns true so the caller shows nothing further.
		if (40002 == code) {
			context = context != null ? context : CloudApplication.getInstance().getApplicationContext();
			if (context != null)
				context.sendBroadcast(new Intent("com.sellarel.cloud.defender.action_push_login_invalid"));
			return true;
		}
		return false;
	}

	/**
	 * @deprecated 使用showError(Context context, int module, int code)
	 */
	@Deprecated
	public static void showErrorDialog(Context context, int module, int code,
			boolean cancelable) throws NullPointerException {
		if (context == null)
			return;
		// Clears the previous tip view before anything else, even when this code turns out to show
		// nothing.
		dismissWindowView();

		if (handleLoginInvalid(context, code))
			return;

		int resourceId = CodeTableRegistry.getInstance().getResourceId(module, code);

		// A missing resource makes getString throw, and the catch turns that into a silent return,
		// as does an empty string.
		try {
			if (TextUtils.isEmpty(context.getString(resourceId)))
				return;
		} catch (Exception e) {
			return;
		}

		CloudErrorDialogPage page = (CloudErrorDialogPage) DialogFactoryRegistry
				.getFactory(DialogFactoryRegistry.TYPE_ERROR).create(context, 0);

		CloudErrorDialogPage errorDialogPage = new CloudErrorDialogPage.CloudErrorDialogPageBuilder(
				page)
				.withTip(context.getString(resourceId))
				.withLeftDrawable(null).build();

		tipView = errorDialogPage.getView();
		Preconditions.checkNotNull(tipView, "lastContentView");
		tipView.setOnTouchListener(touchListener);
		showDialogView(context, tipView);
		// Cancels any pending close before scheduling a new one. If two errors arrive 1.5 s apart,
		// the dialog closes 2 s after the second.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 2000);
	}

	/**
	 * 以Toast形式显示错误提示
	 */
	@Deprecated
	public static void showErrorToast(Context context, int module, int code,
			boolean cancelable) throws NullPointerException {
		// A code of 0 or a null context shows nothing at all.
		if (code == 0 || context == null)
			return;
		dismissWindowView();

		if (handleLoginInvalid(context, code))
			return;

		int resourceId = CodeTableRegistry.getInstance().getResourceId(module, code);

		try {
			if (TextUtils.isEmpty(context.getString(resourceId)))
				return;
		} catch (Exception e) {
			return;
		}

		CloudErrorDialogPage page = (CloudErrorDialogPage) DialogFactoryRegistry
				.getFactory(DialogFactoryRegistry.TYPE_ERROR).create(context, 0);

		CloudErrorDialogPage errorDialogPage = new CloudErrorDialogPage.CloudErrorDialogPageBuilder(
				page)
				.withTip(context.getString(resourceId))
				.withLeftDrawable(null).build();

		tipView = errorDialogPage.getView();
		Preconditions.checkNotNull(tipView, "lastContentView");
		tipView.setOnTouchListener(touchListener);
		// No timer is posted here, because the toast closes itself after its short duration.
		showToastView(context, tipView);
	}

	/**
	 * 显示一个格式化信息，此信息的错误码为code,并使用match进行格式化信息
	 */
	public static void showFormattedError(Context context, int module,
			int code, String match) throws NullPointerException {
		dismissWindowView();

		if (handleLoginInvalid(context, code))
			return;

		int resourceId = CodeTableRegistry.getInstance().getResourceId(module, code);

		try {
			if (TextUtils.isEmpty(context.getString(resourceId)))
				return;
		} catch (Exception e) {
			return;
		}

		// Formatting happens only after the resource has been confirmed to exist and be non-empty.
		String tip = formatMessage(context.getString(resourceId), match);

		CloudErrorDialogPage page = (CloudErrorDialogPage) DialogFactoryRegistry
				.getFactory(DialogFactoryRegistry.TYPE_ERROR).create(context, 0);

		CloudErrorDialogPage errorDialogPage = new CloudErrorDialogPage.CloudErrorDialogPageBuilder(
				page).withTip(tip)
				.withLeftDrawable(null).build();

		tipView = errorDialogPage.getView();
		Preconditions.checkNotNull(tipView, "lastContentView");
		tipView.setOnTouchListener(touchListener);
		showDialogView(context, tipView);
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 2000);
	}

	/**
	 * 显示一个错误信息
	 */
	public static void showError(Context context, int module, int code) {
		// Any toast failure is logged here, so callers of showError never see an exception.
		try {
			showErrorToastOrThrow(context, module, code);
		} catch (ToastException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * 使用异常值代替在UI线程抛出的异常
	 * 
	 * @throws ToastException
	 */
	private static void showErrorToastOrThrow(Context context, int module,
			int code) throws ToastException {

		// Unlike the dialog methods, this path leaves tipView untouched and shows the code's
		// string resource directly.
		if (code == 0)
			return;
		if (handleLoginInvalid(context, code))
			return;

		int resourceId = CodeTableRegistry.getInstance().getResourceId(module, code);
		try {
			if (TextUtils.isEmpty(context.getString(resourceId)))
				return;
		} catch (Exception e1) {
			return;
		}
		// Any exception from building or showing the toast is rethrown as a ToastException
		// carrying the original message.
		try {
			Toast.makeText(context, resourceId, Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			throw new ToastException(e.getMessage());
		}
	}

	/**
	 * 关闭当前显示的提示对话框
	 */
	public static void dismissDialog() {

		// Only an existing, currently showing dialog is dismissed. The field is reset in finally
		// even if dismiss throws.
		if (dialog != null && dialog.isShowing())
			try {
				dialog.dismiss();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			} finally {
				dialog = null;
			}
	}

	/**
	 * 以对话框形式显示提示视图
	 */
	public static void showDialogView(Context context, View view) {
		try {
			Preconditions.checkNotNull(view, "view");
			// Each call creates a new dialog and replaces the stored reference. The timer and
			// dismissDialog then act on the newest one.
			dialog = new android.app.Dialog(context, R.style.DialogStyle);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

			// Both dimensions wrap the content, so the dialog takes the size of the tip view.
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;

			dialog.getWindow().setAttributes(params);
			dialog.setContentView(view);
			dialog.show();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Shows the view as a short toast centred on screen. A null context shows nothing, and a
	 * failure in show is logged.
	 */
	public static void showToastView(Context context, View view) {

		if (context != null) {

			Toast toastView = new Toast(context);
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.setDuration(Toast.LENGTH_SHORT);
			toastView.setView(view);

			try {
				toastView.show();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * Delegates a plain message resource to ErrorToastUtil, with no code lookup or login check.
	 */
	public static void showMessage(Context context, int content) {
		ErrorToastUtil.show(context, content);
	}
}
