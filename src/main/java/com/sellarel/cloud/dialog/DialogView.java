package com.sellarel.cloud.dialog;

import android.view.View;

/**
 * 返回当前视图
 * 
 */
public interface DialogView {
	/**
	 * 返回当前视图组件
	 */
	View getView();
}
