/*
 * Shows a bill web page in a WebView and offers a toolbar link to an explanation page. start packs
 * both URLs into the Intent, onCreate reads them back and loads the bill URL, and the toolbar's
 * clicks either close the screen or open the explanation in WebActivity.
 */
package com.sellarel.doctor.team.member.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityBillBinding;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;

public class BillActivity extends BaseActivity implements View.OnClickListener {

    ActivityBillBinding binding;
    private String billUrl, billExplainUrl;

    public static void start(Context context, String billUrl, String billExplainUrl) {
        Intent intent = new Intent(context, BillActivity.class);
        // The extra keys written here ("billUrl", "billexplainUrl") must match the ones read in
        // onCreate exactly, including case.
        intent.putExtra("billUrl", billUrl);
        intent.putExtra("billexplainUrl", billExplainUrl);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billUrl = getIntent().getStringExtra("billUrl");
        billExplainUrl = getIntent().getStringExtra("billexplainUrl");
        // The binding must exist before loadUrl and initToolbar, because both reach their views
        // through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bill);
        binding.webView.loadUrl(billUrl);
        initToolbar();
    }

    private void initToolbar() {
        binding.toolBarRightText.leftButton.setImageResource(R.drawable.public_ic_back);
        binding.toolBarRightText.leftButton.setOnClickListener(this);
        binding.toolBarRightText.titleText.setText("服务账单");
        binding.toolBarRightText.rightText.setText("说明");
        binding.toolBarRightText.rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity against the binding's toolbar views, so any other
        // view registered with this listener does nothing.
        if (v == binding.toolBarRightText.leftButton) {
            finish();
        } else if (v == binding.toolBarRightText.rightText) {
            WebActivity.launch(this, "说明", billExplainUrl);
        }
    }
}
