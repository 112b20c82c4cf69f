/*
 * Lets the user set a new password at the end of the forgot-password flow. It takes the phone
 * number and SMS code from the intent that started it. Its title-bar save button validates the
 * typed password, passes it through DigestUtils, and sends it with those two values to
 * LoginRepository.retrievePassword. On success it shows a toast, returns RESULT_OK to its caller
 * and finishes; the back button finishes without setting a result.
 */
package com.sellarel.cloud.login.presenter;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.cloud.login.repository.LoginRepository;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.SettingForgotPwdBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.DigestUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.mcloud.util.ErrorToastUtil;

/**
 * 描述 : 忘记密码 -> 设置新密码。
 */
public class SettingForgotPwdActivity extends BaseActivity {

    /**
     * Set once in onCreate from the "phone" and "msm_code" extras; if an extra is absent the field
     * is null and is sent as null.
     */
    private String phone;
    private String msmCode;
    SettingForgotPwdBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //传过来的手机号和验证码
        phone = getIntent().getStringExtra("phone");
        msmCode = getIntent().getStringExtra("msm_code");

        // initTitleBar reads binding, so it must run after setContentView assigns it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_forgot_pwd);

        initTitleBar();
    }

    /**
     * 标题栏 添加事件
     */
    private void initTitleBar() {

        binding.toolBar.tvTitle.setText("设置新密码"); //title

        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back); //返回按钮
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.toolBar.tvText2.setText("保存"); //保存按钮
        binding.toolBar.tvText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitNewPassword();
            }
        });

    }

    private void submitNewPassword() {
        // trim() removes leading and trailing spaces before validation, so the password that is
        // sent never starts or ends with whitespace.
        String newPassword = binding.ceEditNewPwd.getText().toString().trim();

        if (!AccountValidator.isPasswordValid(newPassword)) {
            // An invalid password shows the error message for code 10061, and nothing is sent.
            ErrorToastUtil.show(SettingForgotPwdActivity.this, 10061);
        } else {
            addSubscription(LoginRepository.retrievePassword(phone, msmCode, DigestUtils.obfuscate(newPassword)).subscribe(new DispatchSubscribe(this, new CustomDialogProgress(SettingForgotPwdActivity.this)) {
                @Override
                public void onNext(Object o) {
                    onPasswordSaved((TaskResult) o);
                }

                public void onPasswordSaved(TaskResult taskResult) {
                    // super here is DispatchSubscribe.onNext, because this method belongs to the
                    // anonymous subscriber; errors go to DispatchSubscribe's own onError, which is
                    // not overridden.
                    super.onNext(taskResult);
                    ToastUtil.showToast(SettingForgotPwdActivity.this, "新密码设置成功！");
                    SettingForgotPwdActivity.this.setResult(RESULT_OK);
                    SettingForgotPwdActivity.this.finish();
                }
            }));
        }

    }
}
