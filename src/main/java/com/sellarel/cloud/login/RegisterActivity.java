/*
 * Runs the first registration step. It collects a phone number, password, image code and SMS code,
 * and delegates image loading, SMS sending and code checking to RegisterPresenter. Results come
 * back through the RegisterContract.View2 callbacks. When the code is verified, onSmsVerified
 * re-reads the fields, packs them into a Doctor and opens RegisterPersonalInfoActivity with
 * request 101. An OK result for that request closes this screen too.
 */
package com.sellarel.cloud.login;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.login.controller.VerifyImage;
import com.sellarel.cloud.login.presenter.RegisterPresenter;
import com.sellarel.cloud.login.presenter.contract.RegisterContract;
import com.sellarel.doctor.bean.Doctor;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityRegisterBinding;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.widget.image.ImageLoader;

public class RegisterActivity extends BaseActivity implements RegisterContract.View2 {

    ActivityRegisterBinding binding;
    RegisterPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    private void initHeader() {
        binding.toolBar.tvTitle.setText("注册");

        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener((v) -> finish());

        binding.toolBar.tvText2.setText(R.string.action_next);
        // "Next" passes all four trimmed inputs to the presenter, and onSmsVerified continues the
        // flow once the code is accepted.
        binding.toolBar.tvText2.setOnClickListener((v) -> {
            String account = binding.etAccount.getText().toString().trim();
            String password = binding.etPassword.getText().toString().trim();
            String code = binding.etCode.getText().toString().trim();
            String imgCode = binding.etImgCode.getText().toString().trim();

            presenter.validateAndVerifySmsCode(v.getContext(), account, imgCode, password, code);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        presenter = new RegisterPresenter();
        // Attached before loadVerifyImage, so that the image code result can be delivered to this
        // view.
        presenter.attachView(this);
        presenter.loadVerifyImage(this);
        initHeader();
        bindListeners();
        if (AppConfig.isDebug) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private void bindListeners() {
        // Tapping the image code requests a new image, which arrives through showVerifyImage.
        binding.ivSendImgCode.setOnClickListener((v) -> presenter.loadVerifyImage(v.getContext()));

        // Sending needs the phone number and the image code; the countdown state returns through
        // the callbacks below.
        binding.tvSendCode.setOnClickListener((v) -> {
            String tel = binding.etAccount.getText().toString().trim();
            String imgCode = binding.etImgCode.getText().toString().trim();
            presenter.sendSmsCode(v.getContext(), tel, imgCode);
        });

        // This link only closes the screen.
        binding.tvLogin.setOnClickListener((v) -> finish());
    }

    @Override
    public void showVerifyImage(VerifyImage image) {
        ImageLoader.displayImage(image.imageUrl, binding.ivSendImgCode,R.drawable.register_img_err);
    }

    @Override
    public void onCountdownStarted() {
        // Unclickable until resetCountdown, which blocks repeat sends during the countdown.
        binding.tvSendCode.setClickable(false);
    }

    @Override
    public void showCountdown(long millis) {
        // The number is shown as given with an "s" suffix, so 60 becomes "(60s)".
        binding.tvSendCode.setText("(" + millis + "s)");
    }

    @Override
    public void resetCountdown() {
        binding.tvSendCode.setClickable(true);
        binding.tvSendCode.setText("重新发送");
    }

    @Override
    public void onSmsVerified() {
        // 验证成功，跳转到下一页
        String account = binding.etAccount.getText().toString().trim();
        // The fields are read again here rather than passed in by the presenter, so the values
        // used are whatever the inputs hold when the callback arrives.
        String password = binding.etPassword.getText().toString().trim();
        String code = binding.etCode.getText().toString().trim();
        Doctor doctor = new Doctor();
        // Doctor carries the step's data: phone holds the account, remark the SMS code and note
        // the password.
        doctor.phone = account;
        doctor.remark = code;
        doctor.note = password;
        Intent intent = new Intent(this, RegisterPersonalInfoActivity.class);
        intent.putExtra(Doctor.TAG, doctor);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the password-recovery screen, this also checks requestCode, so only an OK result
        // for request 101 closes it.
        if (resultCode == RESULT_OK && requestCode == 101) {
            finish();
        }
    }
}
