/*
 * Shows a simple about screen. start launches it, and onCreate inflates the data-binding layout
 * and sets a fixed version text. It also wires the toolbar back button to finish and binds two
 * rows. One row opens the registration agreement in a WebActivity, and the other opens the
 * settings introduction screen.
 */
package com.sellarel.doctor.setting;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.AboutOurBinding;
import com.sellarel.doctor.setting.sum.SettingIntroduceActivity;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;

public class AboutOurActivity extends BaseActivity {

    AboutOurBinding binding;

    /**
     * Launches this screen from any context with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutOurActivity.class));
    }

    private void initTitleBar() {
        binding.toolBar.tvTitle.setText(R.string.about_our);
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initTitleBar and bindClickListeners, which both read views
        // from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about_our);
        // The version text is a fixed string, not read from package info.
        binding.tvVersion.setText("当前版本：3.2.24.1");
        initTitleBar();
        bindClickListeners();
    }


    private void bindClickListeners() {
        binding.rlServiceClause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a web page with a fixed title and address in the in-app WebActivity.
                WebActivity.launch(
                        v.getContext(),
                        "安康医生版注册协议",
                        "http://dev.app.example/knowledge/agreement_mdoctor_register.html");
            }
        });

        binding.rlSettingIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingIntroduceActivity.start(AboutOurActivity.this);
            }
        });
    }

}
