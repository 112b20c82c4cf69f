package com.sellarel.cloud.measure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.framework.network.AppConfig;

/**
 * The help page of a measuring flow (how to use the device), a page of the API's site whose path
 * the flow's proxy gives; titled with the flow's title.
 */
public class MeasureGuideActivity extends BaseActivity {

	private static final String KEY_PROXY = "key_measure_proxy";

	public static void start(Context context, MeasureProxy<?> proxy) {
		Intent intent = new Intent(context, MeasureGuideActivity.class);
		intent.putExtra(KEY_PROXY, proxy);
		// A context that is not an Activity (a service or the application) can only start an
		// activity in a new task.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MeasureProxy<?> proxy = (MeasureProxy<?>) getIntent().getSerializableExtra(KEY_PROXY);
		// Without a proxy there is neither a page nor a title to show, so the screen closes at
		// once.
		if (proxy == null) {
			finish();
			return;
		}
		setTitle(proxy.getFlowTitle());
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// The proxy's getTitle is the page path on the API site. The screen title comes from
		// getFlowTitle.
		webView.loadUrl(AppConfig.formatUrl(proxy.getTitle()));
	}

}
