/*
 * Abstract DialogPage subclass that only passes the context to its parent.
 */
package com.sellarel.cloud.share;

import android.content.Context;

import com.sellarel.cloud.dialog.DialogPage;

public abstract class CloudShareDialogPage extends DialogPage {

	public CloudShareDialogPage(Context context) {
		super(context);
	}

}
