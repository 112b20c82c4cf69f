/*
 * Setters for a dialog's title, body text and positive-button click handler.
 */
package com.sellarel.cloud.dialog.global;

import android.view.View;

public interface ICloudGlobal {

	public void setTitle(String title);

	public void setContent(String content);

	public void setOnPositiveButton(View.OnClickListener listener);

}
