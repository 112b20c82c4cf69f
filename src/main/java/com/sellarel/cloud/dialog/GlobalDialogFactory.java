/*
 * Builds global dialog pages from an integer type passed as the first argument.
 */
package com.sellarel.cloud.dialog;

import android.content.Context;

import com.sellarel.cloud.dialog.global.CloudGlobalDialogPage;
import com.sellarel.cloud.dialog.global.NormalGlobalDialogPage;

/**
 * 全局的Factory页面
 */
public class GlobalDialogFactory implements DialogFactory {
	/**
	 * Public and mutable; createPage compares the key against its current value.
	 */
	public static int normalType = 1;

	@Override
	public DialogPage create(Context context, Object[] param) {
		return createPage(context, param);
	}

	protected GlobalDialogFactory() {
	}

	public CloudGlobalDialogPage createPage(Context context, Object... param) {
		// Throws if the arguments are empty or the first one is not an Integer.
		int key = (Integer) param[0];
		CloudGlobalDialogPage page = null;
		// Any key other than normalType returns null.
		if (key == normalType) {
			page = new NormalGlobalDialogPage(context);
		}
		return page;
	}

}
