/*
 * Sets up the title bar, version text and click targets once in onCreate. onClick then compares
 * the tapped view against the binding's views to pick back, about, password or logout.
 */
package com.sellarel.doctor.setting;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.login.ForgotPasswordActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.SettingBinding;
import com.sellarel.framework.network.AppConfig;

/**
 * 设置：about us, changing the password (through the password retrieval by SMS code), the version, and
 * logging out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    SettingBinding binding;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        binding.toolBar.tvTitle.setText(R.string.team_setting_title);
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(this);
        // This screen has no right-hand action.
        binding.toolBar.btnRight.setVisibility(View.GONE);
        binding.tvVersion.setText(AppConfig.getVersion());
        // Hidden and given no listener, so this row never reacts.
        binding.llPdType.setVisibility(View.GONE);
        binding.llAboutOur.setOnClickListener(this);
        binding.llChangePwd.setOnClickListener(this);
        binding.btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so a view not registered in onCreate falls through every
        // branch and does nothing.
        if (v == binding.toolBar.btnBack) {
            finish();
        } else if (v == binding.llAboutOur) {
            startActivity(new Intent(this, AboutOurActivity.class));
        } else if (v == binding.llChangePwd) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        } else if (v == binding.btnLogout) {
            AccountProxy.getInstance().logoutAccount(this, false);
            // Closes settings once logout has been requested.
            finish();
        }
    }
}
