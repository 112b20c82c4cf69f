/*
 * Shows an agreement page: the given URL is loaded in a web view, the given name becomes the
 * title, and the next button opens RegisterActivity only when the agree box is checked. The back
 * button steps back through web history before it closes the page.
 */
package com.sellarel.cloud.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.widget.CloudWebView;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.ToastUtil;

public class RegisterProtocolActivity extends BaseActivity implements
		View.OnClickListener {

	private CloudWebView webView;
	private TextView titleView;
	private CheckBox agreeBox;

	/**
	 * Removes only a leading "#": "#Terms" becomes "Terms", while "A#B" stays unchanged.
	 */
	public static void start(Context context, String name, String url) {
		Intent intent = new Intent(context, RegisterProtocolActivity.class);
		intent.putExtra("type_name", name.contains("#") && name.indexOf("#") == 0 ? name
				.substring(1) : name);
		intent.putExtra("type_url", url);
		context.startActivity(intent);
	}

	private void initHeaderViews() {
		ImageButton leftBtn = (ImageButton) findViewById(R.id.imgBtnLeft);
		leftBtn.setImageResource(R.drawable.public_ic_back);
		leftBtn.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tvTitleHeader);

		String nameStr = getIntent().getStringExtra("type_name");
		titleView.setText(nameStr);

		TextView rightBtn = (TextView) findViewById(R.id.tvRight);
		rightBtn.setText(R.string.next);
		rightBtn.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_protocol);

		initHeaderViews();

		webView = (CloudWebView) findViewById(R.id.web_view);

		String urlString = getIntent().getStringExtra("type_url");
		webView.loadUrl(urlString);

		agreeBox = (CheckBox) findViewById(R.id.cb_agree);
	}

	/**
	 * The web view is destroyed before super.onDestroy so that it is released together with the
	 * page.
	 */
	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	private void goBackOrFinish() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnLeft:
			goBackOrFinish();
			break;
		case R.id.tvRight:
			if (!agreeBox.isChecked()) {
				ToastUtil.showToast(this, R.string.hint_register_protocol_not_checked);
			} else {
				// Finishing first leaves this page out of the back stack under the register
				// screen.
				finish();
				RegisterActivity.start(this);
			}
			break;
		default:
			break;
		}
	}
}
