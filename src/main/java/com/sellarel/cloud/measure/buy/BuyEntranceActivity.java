package com.sellarel.cloud.measure.buy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellarel.base.BaseActivity;

/**
 * The product shop (产品购买入口): shows the buy page the device settings screen opens, in a web view.
 */
public class BuyEntranceActivity extends BaseActivity {

	private WebView webView;

	/**
	 * No FLAG_ACTIVITY_NEW_TASK is added, so the context must be an Activity.
	 */
	public static void launch(Context context, String url) {
		Intent intent = new Intent(context, BuyEntranceActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		webView = new WebView(this);
		// Links stay in this screen instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = getIntent().getStringExtra("url");
		// The web view is already set as content. An empty or missing URL closes the screen
		// without loading.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first and leaves the screen only at its first page.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the screen closed before initView made the view.
		if (webView != null) {
			webView.destroy();
		}
	}
}
