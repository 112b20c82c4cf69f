/*
 * The two setters an error tip page implements: message text and left icon.
 */
package com.sellarel.cloud.dialog.error;

import android.graphics.drawable.Drawable;

public interface ErrorTipContent {
	/**
	 * 显示 提示信息
	 */
	public void setTip(String tip);

	/**
	 * 显示Tip左边的图标
	 */
	public void setLeftDrawable(Drawable drawable);

}
