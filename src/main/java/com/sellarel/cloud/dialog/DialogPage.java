/*
 * Base class for dialog pages; its constructor stores the context and then calls prepareData,
 * before any subclass field is initialized.
 */
package com.sellarel.cloud.dialog;

import android.content.Context;

/**
 * 弹出对话框接口规范
 */
public abstract class DialogPage implements DialogView {
	protected Context mContext;

	public DialogPage(Context context) {
		this.mContext = context;
		this.prepareData();
	}

	public abstract void prepareData();
}
