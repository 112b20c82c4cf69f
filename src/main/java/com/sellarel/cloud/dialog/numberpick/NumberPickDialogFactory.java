/*
 * Builds an AlertDialog around a number-pick page and reports the choice through a callback.
 */
package com.sellarel.cloud.dialog.numberpick;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sellarel.cloud.dialog.DialogFactoryRegistry;

/**
 * 生成NumberPickDialog
 *
 */
public class NumberPickDialogFactory {

	/**
	 * onConfirm receives the picker's value when the positive button is pressed, and onCancel runs
	 * on the negative button.
	 */
	public interface NumberPickCallback {
		void onConfirm(Object obj);

		void onCancel();
	}

	/**
	 * 生成NumberPickDialog
	 *
	 * @param context  上下文
	 * @param callback 回调
	 * @param start    所显示的起始值
	 * @param end      所显示的终值
	 * @param value    所显示的预设值
	 * @param text     所显示的单位
	 * @param title    所显示的弹出框标题
	 * @param positive 所显示的弹出框positive
	 * @param negative 所显示的弹出框negative
	 * @return 对话框
	 */
	public static Dialog createNumberPickDialog(Context context,
												final NumberPickCallback callback, int start, int end, int value,
												String text, String title, String positive, String negative) {

		// The page type constant comes from a different class with the same simple name, so it is
		// written fully qualified.
		final CloudNumberPickDialogPage page = (CloudNumberPickDialogPage) DialogFactoryRegistry
				.getFactory(DialogFactoryRegistry.TYPE_NUMBER_PICK).create(context,
						com.sellarel.cloud.dialog.NumberPickDialogFactory.normalType);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The builder's result is discarded because it changes page in place: the range is start
		// to end, the preset is value, and the unit is text.
		new CloudNumberPickDialogPage.CloudNumberPickDialogPageBuilder(
				( page)).withRangeAndValue(start, end, value)
				.withText(text).build();

		builder.setTitle(title);
		builder.setView(page.getView());
		// Not cancelable, so only the two buttons close the dialog. The callback must therefore be
		// non-null.
		builder.setCancelable(false);
		builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

				// Reads the value when the button is clicked, not when the dialog is created.
				callback.onConfirm(page.getValue());
			}
		});

		builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				callback.onCancel();
			}
		});

		// The dialog is returned unshown, and the caller must call show.
		final AlertDialog dialog = builder.create();
		return dialog;
	}

}
