/*
 * Settings screen for whether the current account allows invitations. onCreate reads the account
 * once, checks rbAllow from isAllowinvite, and shows llNotAllow or llAllow depending on
 * getAuthenticated(). Clicking rbAllow disables it and sends editProfile with the opposite of the
 * current flag. On success, rbAllow is enabled again, the local flag and check flip, and
 * AccountProxy refreshes the account details. On failure, rbAllow is only enabled again. btnGo
 * opens PersonalInfoActivity.
 */
package com.sellarel.doctor.team.msg.cons;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.ParamsBuilder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.SlinicSettingBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.setting.PersonalInfoActivity;
import com.sellarel.doctor.team.api.TeamRequestApi;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;

/**
 * 会诊设置页面
 */

public class AlinicSettingActivity extends BaseActivity {

    SlinicSettingBinding binding;

    /**
     * Read once in onCreate; its access token is used for the edit request.
     */
    Account account;

    /**
     * Local copy of the server setting; it changes only after editProfile succeeds, so it tells
     * which value to send next.
     */
    private boolean allowInvite;

    public static void start(Context context) {
        Intent intent = new Intent(context, AlinicSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_slinic_setting);

        initTitleBar();
        bindListeners();

        account = AccountProxy.getInstance().getCurrentAccount();

        // Filled before the check state below, which depends on it.
        allowInvite = account.isAllowinvite();

        binding.rbAllow.setChecked(allowInvite);

        // A value of 0 shows llNotAllow and hides llAllow; any other value does the opposite.
        if (account.getAuthenticated() == 0) {
            binding.llNotAllow.setVisibility(View.VISIBLE);
            binding.llAllow.setVisibility(View.GONE);

        } else {
            binding.llAllow.setVisibility(View.VISIBLE);
            binding.llNotAllow.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        binding.toolBar.tvTitle.setText("会诊设置");
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void bindListeners() {
        binding.rbAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the request runs, so a second tap cannot send another request
                // before the flag has flipped.
                binding.rbAllow.setClickable(false);
                updateInvite();
            }
        });
        binding.btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalInfoActivity.start(v.getContext());
            }
        });

    }

    private void updateInvite() {
        // Sends the opposite of the current flag: when allowInvite is true it sends "N", and when
        // false it sends "Y".
        TeamRequestApi.editProfile(ParamsBuilder.create().withAccessToken(account.getAccessToken()).withAllowInvite(allowInvite ? "N" : "Y").build())
                .subscribe(new DispatchSubscribe<TaskResult>(this, new CustomDialogProgress(this)) {

                    @Override
                    public void onNext(TaskResult info) {
                        super.onNext(info);
                        binding.rbAllow.setClickable(true);
                        // The check and flag flip only after the server accepts the change, so the
                        // screen matches what was sent.
                        toggleAllowInvite();
                        // The cached account is refreshed, so later reads of isAllowinvite reflect
                        // the new value.
                        AccountProxy.getInstance().refreshAccountDetail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure allowInvite and the check stay as they were; only the button
                        // is enabled again.
                        binding.rbAllow.setClickable(true);
                    }
                });
    }


    /**
     * Changes the check and the flag together, so the next request sends the opposite value.
     */
    private void toggleAllowInvite() {
        if (allowInvite) {

            binding.rbAllow.setChecked(false);

            allowInvite = false;

        } else {

            binding.rbAllow.setChecked(true);

            allowInvite = true;
        }
    }


}
