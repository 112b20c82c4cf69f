package com.sellarel.cloud.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.cloud.login.controller.VerifyImage;
import com.sellarel.cloud.login.repository.LoginRepository;
import com.sellarel.cloud.login.presenter.contract.RegisterContract;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.framework.presenter.RxPresenter;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.mcloud.util.ErrorToastUtil;

import java.util.concurrent.TimeUnit;

public class RegisterPresenter extends RxPresenter<RegisterContract.View2> implements RegisterContract.Presenter {

    /**
     * Holds the captcha last fetched for registration; it is replaced whenever the captcha is
     * reloaded.
     */
    private VerifyImage user;

    public void loadUserInfo(Context context) {
        LoginRepository.fetchVerifyImage()
                .b(new DispatchSubscribe(context, new CustomDialogProgress(context)) {
                    @Override
                    public void a_(Object o) {
                        VerifyImage verifyImage = (VerifyImage) o;
                        super.a_(verifyImage);

                        user = verifyImage;
                        if (user != null) {
                            boundView.showUserInfo(user);
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                    }
                });
    }

    public void sendSmsCode(Context context, final String strPhone, String inputPicCode) {
        int ret = AccountValidator.checkPhone(strPhone);
        if (ret != 0) {
            ErrorToastUtil.show(context, ret);
        } else { //手机号正确
            if (TextUtils.isEmpty(inputPicCode)) {
                ToastUtil.showToast(context, "请先输入图形验证码");
            } else {
                requestSmsCode(context, strPhone, inputPicCode);
            }
        }
    }

    /**
     * 向服务器验证短信验证码
     */
    public void verifySmsCode(Context context, final String strPhone, String strPassword, final String strVerifyCode) {
        // "N" marks the registration flow. strPassword is accepted here but is not sent with this
        // request.
        addSubscription(
                LoginRepository.verifyAccount(strPhone, null, null, 0, "N", strVerifyCode)
                        .b(new DispatchSubscribe(context, new CustomDialogProgress(context)) {
                            @Override
                            public void a_(Object o) {
                                TaskResult taskResult = (TaskResult) o;
                                super.a_(taskResult);

                                boundView.onSmsVerified();
                            }

                            @Override
                            public void a(Throwable e) {
                                super.a(e);
                            }
                        })
        );
    }

    /**
     * 校验输入（手机号、图形验证码、密码、短信验证码）后验证短信验证码
     */
    public void validateAndVerifySmsCode(Context context, String phone, String inputPicCode, String password, String verifyCode) {

        // Phone number, picture code, SMS code and password are all checked together; any nonzero
        // code stops the request and is shown as a toast.
        int ret = AccountValidator.checkRegisterInput(phone, inputPicCode, verifyCode, password);
        if (ret == 0) {
            verifySmsCode(context, phone, password, verifyCode);
        } else {
            ErrorToastUtil.show(context, ret);
        }
    }

    private void requestSmsCode(Context context, final String strPhone, String inputPicCode) {
        // Unlike in ForgotPwdPresenter, this request is not added through addSubscription.
        LoginRepository.verifyAccount(strPhone, user != null ? user.verifyId : null, inputPicCode, 1, "N", null)
                .b(new DispatchSubscribe(context, new CustomDialogProgress(context)) {
                    @Override
                    public void a_(Object o) {
                        TaskResult taskResult = (TaskResult) o;
                        startCountdown();
                        ToastUtil.showToast(context, "验证码已发送至" + strPhone);
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        // After a failed request the captcha is reloaded so the user can retry
                        // with a new image.
                        loadUserInfo(context);
                    }
                });
    }

    private void startCountdown() {
        // This emits 60 down to 0, one value per second, 61 values in all, delivered on the main
        // thread.
        addSubscription(g.d_2.a(0L, 1L, TimeUnit.SECONDS)
                .b(61)
                .d(new g.c.d_2<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return 60 - aLong;
                    }
                })
                .a(new g.c.a_2() {
                    @Override
                    public void a() {
                    }
                })
                .a(g.a.b.a_2.a())
                .b(new LogErrorSubscribe() {

                    @Override
                    public void r_() {
                        super.r_();
                        boundView.onCountdownFinished();
                    }

                    @Override
                    public void a_(Object o) {
                        Long aLong = (Long) o;
                        super.a_(aLong);
                        boundView.showCountdown(aLong);
                    }

                    @Override
                    public void j_() {
                        super.j_();
                        boundView.resetCountdown();
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        boundView.resetCountdown();
                    }
                }));
    }
}
