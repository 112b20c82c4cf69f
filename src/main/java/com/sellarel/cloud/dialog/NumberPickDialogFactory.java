/*
 * Builds number-pick dialog pages from an integer type passed as the first argument.
 */
package com.sellarel.cloud.dialog;

import android.content.Context;

import com.sellarel.cloud.dialog.numberpick.CloudNumberPickDialogPage;
import com.sellarel.cloud.dialog.numberpick.NormalNumberPickDialogPage;

/**
 * 数字选择页面的Factory
 */
public class NumberPickDialogFactory implements DialogFactory {
	/**
	 * Public and mutable; createPage compares the key against its current value.
	 */
	public static int normalType = 1;

	@Override
	public DialogPage create(Context context, Object[] param) {
		return createPage(context, param);
	}

	protected NumberPickDialogFactory() {
	}

	public CloudNumberPickDialogPage createPage(Context context, Object... param) {
		// Throws if the arguments are empty or the first one is not an Integer.
		int key = (Integer) param[0];
		CloudNumberPickDialogPage page = null;
		// Any key other than normalType returns null.
		if (key == normalType) {
			page = new NormalNumberPickDialogPage(context);
		}
		return page;
	}

}
