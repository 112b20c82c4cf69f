/*
 * Runs the SMS flow of the registration screen: it loads a picture captcha, requests an SMS code
 * once the phone number and captcha text pass local checks, and, after checking phone, captcha,
 * password and code together, asks the server to verify the SMS code. Each server request here
 * goes through LoginRepository.verifyAccount with "N" where the forgot-password presenter passes
 * "Y". A successful code request starts a 60-second countdown shown through the view, and a failed
 * one reloads the captcha. The captcha field carries the verifyId of the last loaded image from
 * loadVerifyImage to requestSmsCode.
 */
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
     * Null until the first image loads, and again whenever a load delivers null.
     */
    private VerifyImage captcha;

    public void loadVerifyImage(Context context) {
        LoginRepository.fetchVerifyImage()
                .subscribe(new DispatchSubscribe(context, new CustomDialogProgress(context)) {
                    @Override
                    public void onNext(Object o) {
                        VerifyImage verifyImage = (VerifyImage) o;
                        super.onNext(verifyImage);

                        captcha = verifyImage;
                        // A null result leaves the previous image on screen but clears captcha, so
                        // the next code request sends a null verifyId.
                        if (captcha != null) {
                            attachedView.showVerifyImage(captcha);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * A non-zero code from checkPhone is shown as an error toast and stops here. A null or empty
     * captcha text gets its own toast, and a code is requested only when both checks pass.
     */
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
        // Sends the phone and SMS code with null captcha id and text, and 0 where requestSmsCode
        // passes 1. Success is reported through onSmsVerified with no arguments; failures go to
        // the default handling in DispatchSubscribe.
        addSubscription(
                LoginRepository.verifyAccount(strPhone, null, null, 0, "N", strVerifyCode)
                        .subscribe(new DispatchSubscribe(context, new CustomDialogProgress(context)) {
                            @Override
                            public void onNext(Object o) {
                                TaskResult taskResult = (TaskResult) o;
                                super.onNext(taskResult);

                                attachedView.onSmsVerified();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        })
        );
    }

    /**
     * 校验输入（手机号、图形验证码、密码、短信验证码）后验证短信验证码
     */
    public void validateAndVerifySmsCode(Context context, String phone, String inputPicCode, String password, String verifyCode) {

        // checkRegisterInput takes the code before the password, unlike this method's own
        // parameter order; 0 means all four inputs passed.
        int ret = AccountValidator.checkRegisterInput(phone, inputPicCode, verifyCode, password);
        if (ret == 0) {
            verifySmsCode(context, phone, password, verifyCode);
        } else {
            ErrorToastUtil.show(context, ret);
        }
    }

    private void requestSmsCode(Context context, final String strPhone, String inputPicCode) {
        // Sends the captcha id and the typed text with 1. On success the countdown starts and a
        // toast names the phone the code went to.
        LoginRepository.verifyAccount(strPhone, captcha != null ? captcha.verifyId : null, inputPicCode, 1, "N", null)
                .subscribe(new DispatchSubscribe(context, new CustomDialogProgress(context)) {
                    @Override
                    public void onNext(Object o) {
                        TaskResult taskResult = (TaskResult) o;
                        startCountdown();
                        ToastUtil.showToast(context, "验证码已发送至" + strPhone);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request fetches a fresh captcha, so the next attempt carries a
                        // new verifyId.
                        loadVerifyImage(context);
                    }
                });
    }

    private void startCountdown() {
        // Ticks 0 to 60 become 60 down to 0, one per second starting at once, and are delivered on
        // the Android main thread, where every view callback below runs.
        addSubscription(rx.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(61)
                .map(new rx.functions.Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return 60 - aLong;
                    }
                })
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LogErrorSubscribe() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        attachedView.onCountdownStarted();
                    }

                    @Override
                    public void onNext(Object o) {
                        Long aLong = (Long) o;
                        super.onNext(aLong);
                        attachedView.showCountdown(aLong);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        attachedView.resetCountdown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        attachedView.resetCountdown();
                    }
                }));
    }
}
