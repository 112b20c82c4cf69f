/*
 * Factory for share pages whose createPage returns null for every argument, so create returns null
 * as well.
 */
package com.sellarel.cloud.dialog;

import android.content.Context;

import com.sellarel.cloud.share.CloudShareDialogPage;

/**
 * 分享页面的Factory
 */
public class ShareDialogFactory implements DialogFactory {

	@Override
	public DialogPage create(Context context, Object[] param) {
		return createPage(context, param);
	}

	protected ShareDialogFactory() {
	}

	public CloudShareDialogPage createPage(Context context, Object... param) {
		return null;
	}
}
