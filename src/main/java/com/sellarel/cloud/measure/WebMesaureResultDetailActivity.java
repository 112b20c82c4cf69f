/*
 * Screen that shows a measurement result web page. start passes the url as the "url" extra;
 * onCreate loads it or closes at once when it is empty or reading it fails. The web view is
 * destroyed with the activity.
 */
package com.sellarel.cloud.measure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.widget.CloudWebView;
import com.sellarel.doctor.kidney.R;

public class WebMesaureResultDetailActivity extends BaseActivity implements View.OnClickListener {

	private CloudWebView webView;

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, WebMesaureResultDetailActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(R.string.result_details_title);

		ImageButton btn_back = (ImageButton) findViewById(R.id.leftbtn);
		btn_back.setImageResource(R.drawable.public_ic_back);
		btn_back.setOnClickListener(this);

		ImageButton btn_cancel = (ImageButton) findViewById(R.id.rightbtn);
		btn_cancel.setImageResource(R.drawable.personalinformationview_ic_cancel);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initViews();
		webView = (CloudWebView) findViewById(R.id.web_view);
		try {
			String url = getIntent().getStringExtra("url");
			if (!TextUtils.isEmpty(url))
				webView.loadUrl(url);
			else
				finish();
		} catch (Exception e) {
			// Any failure while reading the extra or loading closes the screen instead of leaving
			// a blank page.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null)
			webView.destroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:
			// Back steps through the page's own history first and closes only when there is
			// nothing to go back to; the right button always closes at once.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.rightbtn:
			finish();
			break;
		}
	}

}
