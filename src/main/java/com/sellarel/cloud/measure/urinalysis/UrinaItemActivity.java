/*
 * Displays a bundled HTML explanation for one urinalysis item in a WebView under a custom title
 * bar. initViews reads an item index from the intent and picks both the page and the title from
 * it. It then sets up the action bar, which reads the title field, and loads the page. The back
 * button finishes the activity.
 */
package com.sellarel.cloud.measure.urinalysis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.cloud.base.BasePermissionActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;

public class UrinaItemActivity extends BasePermissionActivity implements OnClickListener {

    private WebView webView;
    private String url = "";
    private String title = "";


    /**
     * Indexed by the intent's "url" extra, 0 to 10. The same index selects the title through
     * Urinalysis.refShow, so both must list the items in the same order.
     */
    private String[] urlsByIndex = new String[]{
            "file:///android_asset/urina/ua_pro.html",
            "file:///android_asset/urina/ua_glu.html",
            "file:///android_asset/urina/ua_ket.html",
            "file:///android_asset/urina/ua_sg.html",
            "file:///android_asset/urina/ua_leu.html",
            "file:///android_asset/urina/ua_bld.html",
            "file:///android_asset/urina/ua_bil.html",
            "file:///android_asset/urina/ua_ubg.html",
            "file:///android_asset/urina/ua_ph.html",
            "file:///android_asset/urina/ua_vc.html",
            "file:///android_asset/urina/ua_nit.html"
    };


    /**
     * 创建自定义标题栏
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        LayoutParams layout = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View topLayoutView = LayoutInflater.from(UrinaItemActivity.this)
                .inflate(R.layout.custom_actionbar_with_image, null);
        TextView tvTitle = (TextView) topLayoutView
                .findViewById(R.id.tv_title);
        tvTitle.setText(title);
        ImageButton ibBack = (ImageButton) topLayoutView
                .findViewById(R.id.ib_back);
        ibBack.setImageResource(R.drawable.public_ic_back);
        ibBack.setOnClickListener(this);
        ImageButton ibOk = (ImageButton) topLayoutView
                .findViewById(R.id.ib_ok);
        ibOk.setImageResource(R.drawable.personalinformationview_ic_ok);
        ibOk.setOnClickListener(this);
        // The OK button gets a listener but stays hidden, and onClick handles only the back
        // button.
        ibOk.setVisibility(View.GONE);
        actionBar.setCustomView(topLayoutView, layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        // Zeroing the Toolbar's content insets lets the custom view span the full bar width
        // instead of starting after the default inset.
        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
            ((Toolbar) actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();

        Intent intent = getIntent();
        if (intent != null) {
            // The extra holds an item index, not a URL; -1 is the default when the extra is
            // absent.
            int currentReferenIndex = intent.getIntExtra("url", -1);
            if (currentReferenIndex == -1) {
                // Returning here skips setupActionBar, setContentView and the page load.
                return;
            }
            // An index outside 0 to 10 throws ArrayIndexOutOfBoundsException.
            url = urlsByIndex[currentReferenIndex];
            title = Urinalysis.refMappingName.get(Urinalysis.refShow[currentReferenIndex]);
        }
        // With no intent, url and title stay empty: the bar shows no title and no page is loaded.
        setupActionBar();
        setContentView(R.layout.uls_webview);
        webView = (WebView) findViewById(R.id.wv_uls_item_show);
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }


}
