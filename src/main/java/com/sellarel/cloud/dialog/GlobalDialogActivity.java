/*
 * Shows a global alert as a dimmed activity window sized to its content. The title and content
 * come from intent extras, and the positive-button callback comes from TemporaryData. The page
 * itself comes from the registry's global factory. A builder fills in the page, and the page's
 * view becomes the whole screen content.
 */
package com.sellarel.cloud.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.dialog.global.CloudGlobalDialogPage;
import com.sellarel.cloud.dialog.global.GlobalDialogUtil;
import com.sellarel.doctor.kidney.R;

/**
 * 实现将GlobalDailog作为可定制的Screen的Activity
 */
public class GlobalDialogActivity extends Activity {
	@Deprecated
	private String title = CloudApplication.getStringRes(R.string.alert_title);
	@Deprecated
	private String content = CloudApplication.getStringRes(R.string.login_other);
	private GlobalDialogUtil.onGlobalClickListener positiveClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These replace the field defaults; a missing extra gives null, which the emptiness checks
		// below then skip.
		title = getIntent().getStringExtra("dialog_title");
		content = getIntent().getStringExtra("dialog_content");
		// May be null; the click handler checks for that before calling it.
		positiveClickListener = (GlobalDialogUtil.onGlobalClickListener) TemporaryData.get("dialog_positive_click");
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.dimAmount = 0.5f;

		// normalType is 1, which GlobalDialogFactory maps to a NormalGlobalDialogPage, so the cast
		// holds.
		CloudGlobalDialogPage globalDialog = (CloudGlobalDialogPage) DialogFactoryRegistry.getFactory(DialogFactoryRegistry.TYPE_GLOBAL).create(this,
				GlobalDialogFactory.normalType);

		CloudGlobalDialogPage.Builder builder = new CloudGlobalDialogPage.Builder(globalDialog);

		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(content)) {
			builder.setContent(content);
		}

		builder.setOnPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (positiveClickListener != null) {
					positiveClickListener.onClick();
				}
				// The activity closes after the callback, whether or not one was supplied.
				finish();
			}
		});

		setContentView(globalDialog.getView());

	}

}
