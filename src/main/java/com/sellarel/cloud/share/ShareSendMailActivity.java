/*
 * Compose-email screen: initData reads subject, foot title, foot content and body from the extras
 * that AbstractObjectShare.startEmailShare sets, and the custom action bar offers cancel, send and
 * a title. On send, the receivers are checked, an HTML body is built and
 * CloudTaskLauncher.shareByEmail is called; a success goes through the handler to a result dialog
 * whose OK finishes the screen. isFromApp chooses the invite or the share success text. fillViews
 * uses the views found in initUI, so initUI must run first.
 */
package com.sellarel.cloud.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.BasePermissionActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.cloud.base.task.CloudTaskLauncher;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.dialog.global.GlobalDialogUtil;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.AppConfig;

public class ShareSendMailActivity extends BasePermissionActivity implements View.OnClickListener {

	private String subject;
	private String footTitle;
	private String footContent;
	private String content;
	private EditText contentView;
	private EditText receiverView;
	private TextView urlView;
	private TextView subjectView;
	private TextView titleView;

	/**
	 * True when the "extra_app" extra is non-empty; it picks the invite text in the success
	 * dialog.
	 */
	private boolean isFromApp;

	@Override
	protected void initData(Bundle arg0) {
		super.initData(arg0);
		footTitle = getIntent().getStringExtra("param_foot_title");
		subject = getIntent().getStringExtra("param_subject");
		footContent = getIntent().getStringExtra("param_foot_content");
		content = getIntent().getStringExtra("param_content");
		isFromApp = !TextUtils.isEmpty(getIntent().getStringExtra("extra_app"));
		// The missing-data dialog finishes the screen on click; the body text is not required
		// here.
		if (!hasRequiredFields()) {
			// 显示丢失参数的对话框。
			GlobalDialogUtil.showGlobalDialog(this, getString(R.string.alert_title),
					getString(R.string.share_email_data_missing), new GlobalDialogUtil.onGlobalClickListener() {

						@Override
						public void onClick() {
							finish();
						}
					});
		}
	}

	/**
	 * 验证是否存在有必要的字段属性。
	 * */
	private boolean hasRequiredFields() {
		return !TextUtils.isEmpty(footTitle) && !TextUtils.isEmpty(subject) && !TextUtils.isEmpty(footContent);
	}

	/**
	 * 校验接收者的邮件地址。
	 * */
	private boolean checkReceivers(String receivers) {

		if (receivers.contains(",")) {
			String[] sps = receivers.split(",");
			for (String sp : sps) {
				if (!AccountValidator.isValidEmail(sp)) {
					return false;
				}
			}

		} else {
			if (!AccountValidator.isValidEmail(receivers)) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onInitActionBar() {
		super.onInitActionBar();
		initActionBar();
	}

	@Override
	protected void initUI() {
		super.initUI();
		// The layout is set here, before the findViewById calls that depend on it.
		setContentView(R.layout.activity_share_email);
		subjectView = (TextView) findViewById(R.id.tv_mail_subject);
		titleView = (TextView) findViewById(R.id.tv_mail_title);
		contentView = (EditText) findViewById(R.id.edit_input_msg);
		receiverView = (EditText) findViewById(R.id.edit_receiver);
		urlView = (TextView) findViewById(R.id.tv_mail_url);

	}

	@Override
	protected void fillViews() {
		super.fillViews();
		subjectView.setText(subject);
		titleView.setText(footTitle);
		urlView.setText(footContent);
		// A null body leaves the field empty; a non-empty one puts the cursor at its end.
		if (content != null) {
			contentView.setText(content);
			if (content.length() > 0) {
				contentView.setSelection(content.length());
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_send:
			// send email.
			hideSoftInput();
			String receivers = receiverView.getText().toString();
			// This local holds the edited text and shadows the field that holds the original body.
			String content = contentView.getText().toString();
			// Empty receivers show error 19105 without running the address check.
			if (TextUtils.isEmpty(receivers)) {
				ErrorDialogHelper.showErrorDialog(this, 15, 19105, true);
				return;
			}

			if (checkReceivers(receivers)) {
				// The body is built from the edited text, not the original extra.
				sendEmail(receivers, subject, buildEmailBody(content, footTitle, footContent));
			} else {
				ErrorDialogHelper.showErrorDialog(this, 15, 19101, true);
			}
			break;
		case R.id.tv_title:
			// In debug builds tapping the title fills in a test address.
			if (AppConfig.DEBUG) {
				receiverView.setText("tester@mail.example");
			}

			break;

		default:
			break;
		}

	}

	private String buildEmailBody(String content, String footTitle, String footContent) {
		// For "Hi", "T" and "U" this gives "Hi<br><br>T<br>U".
		return content +
				"<br>" + "<br>" + footTitle + "<br>" + footContent;
	}

	private void sendEmail(String receivers, String subject, String content) {
		TaskCallback2 callback = new TaskCallback2() {

			@Override
			public void onPostExecute(int what, TaskResult result) {
				ApiResponse apiResponse = (ApiResponse) result;
				switch (result.getErrorCode()) {
				case 0:
					// Success posts message 1 so the dialog is shown from handleMessage; any other
					// code shows an error dialog with that code.
					handler.sendEmptyMessage(1);
					break;
				default:
					ErrorDialogHelper.showErrorDialog(ShareSendMailActivity.this,
							15, result.getErrorCode(), true);
					break;
				}

			}
		};

		// Requires a current account, whose access token authorizes the request.
		CloudTaskLauncher.shareByEmail(this, AccountProxy.getInstance().getCurrentAccount().getAccessToken(), receivers,
				subject, content, callback);

	}

	/**
	 * 分享处理一些消息的Handler事件。
	 * */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // email send success.
				// Code 2 shows the invite success text, code 1 the share success text.
				if (isFromApp) {
					showResultDialog(2);
				} else {
					showResultDialog(1);
				}
				break;

			default:
				break;
			}

		}

	};

	@SuppressLint("InflateParams")
	private void initActionBar() {
		ActionBar mActionbar = getSupportActionBar();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		View actionbar = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_with_text, null);
		TextView tv_title = (TextView) actionbar.findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.share_new_email));
		tv_title.setOnClickListener(this);

		TextView tv_cancel = (TextView) actionbar.findViewById(R.id.tv_cancel);
		tv_cancel.setText(getString(R.string.public_cancle));
		tv_cancel.setOnClickListener(this);

		TextView tv_send = (TextView) actionbar.findViewById(R.id.tv_send);
		tv_send.setText(getString(R.string.mail_send));
		tv_send.setOnClickListener(this);

		mActionbar.setCustomView(actionbar, params);
		mActionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionbar.setDisplayShowCustomEnabled(true);

		// Clearing the Toolbar's content insets lets the custom view span the full width; the
		// parent is cast to Toolbar.
		if (mActionbar.getCustomView() != null && mActionbar.getCustomView().getParent() != null)
			((Toolbar) mActionbar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
	}

	/**
	 * 显示分享过程中的结果，用于用户反馈。
	 * */
	private void showResultDialog(int result) {
		// Codes 0 to 4 set text and icon, any other code leaves the inflated layout as is; this
		// screen only passes 1 or 2.
		View view = LayoutInflater.from(ShareSendMailActivity.this).inflate(R.layout.dialog_share_template, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
		TextView textView = (TextView) view.findViewById(R.id.tv_declare);

		switch (result) {
		case 0:
			textView.setText(R.string.cancel);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.public_share_ic_cancel));
			break;
		case 1:
			textView.setText(R.string.share_info_success);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.testresultsview_ic_done));
			break;
		case 2:
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.testresultsview_ic_done));
			textView.setText(R.string.invite_info_success);
			break;
		case 3:
			textView.setText(R.string.share_info_fail);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.public_share_ic_fail));
			break;
		case 4:
			textView.setText(R.string.invite_info_fail);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.public_share_ic_fail));
			break;
		default:
			break;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(ShareSendMailActivity.this);
		// The dialog can't be dismissed by back or outside taps, only by OK, which finishes the
		// screen.
		builder.setCancelable(false);
		builder.setPositiveButton(com.sellarel.base.R.string.action_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setView(view);
		android.app.AlertDialog dialog = builder.create();
		dialog.show();
	}

}
