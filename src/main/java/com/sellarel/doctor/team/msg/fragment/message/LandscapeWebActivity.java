/*
 * Shows one web page in a CloudWebView, with a back button and a title taken from the launching
 * intent. launch stores the title and URL as extras, and onCreate reads them back. onCreate then
 * registers a bridge handler that lets the page open a network URL in a new instance of this
 * activity, and loads the URL. The back button steps through the web history before it closes the
 * screen. onDestroy releases the web view.
 */
package com.sellarel.doctor.team.msg.fragment.message;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.widget.CloudWebView;
import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.bridge.BridgeHandler;
import com.sellarel.widget.bridge.CallBackFunction;

/**
 * 显示Web页面
 */

public class LandscapeWebActivity extends BaseActivity implements View.OnClickListener {

    TextView titleView;
    private CloudWebView webView;

    /**
     * Only one leading '#' is removed from the title. For example, "#ECG" becomes "ECG", "##X"
     * becomes "#X", and "A#B" is left unchanged.
     */
    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, LandscapeWebActivity.class);
        if (title.contains("#")) {
            if (title.indexOf("#") == 0) {
                title = title.substring(1);
            }
        }
        intent.putExtra("type_name", title);
        intent.putExtra("type_url", url);
        context.startActivity(intent);
    }

    private void initViews() {
        ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setImageResource(R.drawable.public_ic_back);
        ibBack.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getIntent().getStringExtra("type_name"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initViews();
        webView = (CloudWebView) findViewById(R.id.web_view);
        webView.registerHandler("showEcgSegment", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction callback) {
                // The page may only open network URLs this way. Any other string is ignored, and
                // the callback is never invoked.
                if (URLUtil.isNetworkUrl(data)) {
                    LandscapeWebActivity.launch(LandscapeWebActivity.this, "波形图", data);
                }
            }
        });

        // Mixed content is blocked only when SDK_INT is above 21, which means API 22 and later.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.loadUrl(getIntent().getStringExtra("type_url"));
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, while the activity is still alive.
        if (webView != null) {
            webView.destroy();
        }

        super.onDestroy();
    }

    private void goBackOrFinish() {
        // The activity finishes instead of going back when the current page is the bundled error
        // page.
        if (webView != null && webView.canGoBack() && !TextUtils.equals("file:///android_asset/errorHtml.html", webView.getUrl())) {
            webView.goBack();
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancle:
                finish();
                break;
            case R.id.ibBack:
                goBackOrFinish();
                break;

            default:
                break;
        }
    }
}
