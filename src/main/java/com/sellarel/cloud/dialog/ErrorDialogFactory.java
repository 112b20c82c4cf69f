/*
 * Builds error dialog pages, picking the page class from an Integer passed as the first argument.
 */
package com.sellarel.cloud.dialog;

import android.content.Context;

import com.sellarel.cloud.dialog.error.CloudErrorDialogPage;
import com.sellarel.cloud.dialog.error.NormalErrorDialogPage;

/**
 * 错误提示页面的Factory
 */
public class ErrorDialogFactory implements DialogFactory {

	@Override
	public DialogPage create(Context context, Object[] param) {
		return createPage(context, param);
	}

	protected ErrorDialogFactory() {
	}

	public CloudErrorDialogPage createPage(Context context, Object... param) {
		// An empty array throws here, and a null first argument fails when unboxed.
		int key = (Integer) param[0];
		CloudErrorDialogPage page = null;
		// Keys 0 and 1 both give a NormalErrorDialogPage; any other key returns null.
		switch (key) {
		case 0:
			page = new NormalErrorDialogPage(context);
			break;
		case 1:
			page = new NormalErrorDialogPage(context);
			break;
		}
		return page;
	}

}
