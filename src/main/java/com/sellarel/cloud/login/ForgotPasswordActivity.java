/*
 * Runs the first step of password recovery. The user enters an account, an image code and an SMS
 * code, and a ForgotPwdPresenter loads, sends and checks them. This activity only reads the fields
 * and redraws its widgets through the ForgotPwdContract.View2 callbacks. The presenter is attached
 * in onCreate and detached in onDestroy. Once the SMS code is accepted, onSmsVerified opens
 * SettingForgotPwdActivity for a result, and an OK result from it closes this screen as well.
 */
package com.sellarel.cloud.login;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.login.controller.VerifyImage;
import com.sellarel.cloud.login.presenter.ForgotPwdPresenter;
import com.sellarel.cloud.login.presenter.SettingForgotPwdActivity;
import com.sellarel.cloud.login.presenter.contract.ForgotPwdContract;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ForgotPasswordBinding;
import com.sellarel.widget.image.ImageLoader;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPwdContract.View2 {

    ForgotPasswordBinding binding;
    ForgotPwdPresenter presenter;

    /**
     * Starts the screen with no extras, so all fields begin empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        context.startActivity(intent);
    }


    /**
     * The toolbar's right-hand text acts as the submit button, and back simply closes the screen.
     */
    private void initHeader() {
        binding.toolBar.tvTitle.setText("找回密码");

        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener((v) -> finish());

        binding.toolBar.tvText2.setText("提交");
        binding.toolBar.tvText2.setOnClickListener((v) -> {
            // The account and both codes are trimmed, so stray spaces typed around them never
            // reach the presenter.
            String account = binding.accountEdit.getText().toString().trim();
            String code = binding.codeEdit.getText().toString().trim();
            String imgCode = binding.imgCodeEdit.getText().toString().trim();

            // The presenter checks the inputs and the SMS code; on success it calls onSmsVerified,
            // which moves on to the next screen.
            presenter.validateAndVerifySmsCode(v.getContext(), account, imgCode, code);
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_frogot_password);
        // The presenter must be attached before loadVerifyImage, so that the loaded image can reach
        // showVerifyImage.
        presenter = new ForgotPwdPresenter();

        presenter.attachView(this);
        presenter.loadVerifyImage(this);

        // Both listener setups call presenter, so they run only after the presenter has been
        // created above.
        bindListeners();
        initHeader();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    public void bindListeners() {
        // Tapping the image asks for a fresh verify image, which comes back through
        // showVerifyImage.
        binding.imgCodeIcon.setOnClickListener((v) -> presenter.loadVerifyImage(v.getContext()));
        // Sending an SMS needs the account and the image code; the sending state comes back
        // through the three countdown callbacks below.
        binding.sendCodeText.setOnClickListener((v) -> {
            String account = binding.accountEdit.getText().toString().trim();
            String imgCode = binding.imgCodeEdit.getText().toString().trim();
            presenter.sendSmsCode(v.getContext(), account, imgCode);
        });
    }

    @Override
    public void showVerifyImage(VerifyImage image) {
        // Loads image.imageUrl into the same icon that reloads it on tap, passing register_img_err
        // as the third argument.
        ImageLoader.displayImage(image.imageUrl, binding.imgCodeIcon, R.drawable.register_img_err);
    }

    @Override
    public void onCountdownStarted() {
        // Making the text unclickable blocks repeat sends until resetCountdown makes it clickable
        // again.
        binding.sendCodeText.setClickable(false);
    }

    @Override
    public void showCountdown(long millis) {
        // The value is printed unchanged with an "s" suffix, so 59 shows as "(59s)".
        binding.sendCodeText.setText("(" + millis + "s)");
    }

    @Override
    public void resetCountdown() {
        binding.sendCodeText.setClickable(true);
        binding.sendCodeText.setText("重新发送");
    }

    @Override
    public void onSmsVerified(String account, String code) {
        // The verified code goes under the key "msm_code" and the account under "phone", and
        // request code 101 tags the call.
        Intent intent = new Intent(this, SettingForgotPwdActivity.class);
        intent.putExtra("msm_code", code);
        intent.putExtra("phone", account);
        startActivityForResult(intent, 101);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result closes this screen without checking requestCode; only one activity is
        // started for a result here.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
