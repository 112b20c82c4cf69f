/*
 * Contract for building a DialogPage from a context and free-form arguments.
 */
package com.sellarel.cloud.dialog;

import android.content.Context;

/**
 * 通用弹出对话框的Factory的接口规范
 */
public interface DialogFactory<T extends DialogPage> {

	T create(Context context, Object... param);

}
