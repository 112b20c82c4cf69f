/*
 * Drives the forgot-password screen: it fetches a picture captcha, requests an SMS code once the
 * phone and captcha text pass local checks, verifies the SMS code with the server, and runs a
 * 60-second resend countdown. The latest captcha is kept in a field so that its verifyId can go
 * with the SMS request. A failed SMS request fetches a fresh captcha, and a successful one starts
 * the countdown. Results reach the screen only through attachedView callbacks, called from the
 * subscribers of the Rx streams that LoginRepository returns.
 */
package com.sellarel.cloud.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.cloud.login.controller.VerifyImage;
import com.sellarel.cloud.login.repository.LoginRepository;
import com.sellarel.cloud.login.presenter.contract.ForgotPwdContract;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.framework.presenter.RxPresenter;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.mcloud.util.ErrorToastUtil;

import java.util.concurrent.TimeUnit;

public class ForgotPwdPresenter extends RxPresenter<ForgotPwdContract.View2> implements ForgotPwdContract.Presenter {
    /**
     * Latest captcha from loadVerifyImage, replaced on each load; requestSmsCode reads it for its
     * verifyId.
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
                        // A null result leaves the view unchanged and keeps captcha null, so the next
                        // SMS request sends a null verifyId.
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
     * Checks run in order: the phone first, where any non-zero result code is shown as an error
     * toast and stops here, then the captcha text. TextUtils.isEmpty treats both null and "" as
     * empty, so a string of spaces still reaches the server request.
     */
    public void sendSmsCode(Context context, String strPhone, String inputPicCode) {
        int ret = AccountValidator.checkPhone(strPhone);
        if (ret != 0) {
            ErrorToastUtil.show(context, ret);
        } else {
            if (TextUtils.isEmpty(inputPicCode)) {
                ToastUtil.showToast(context, "请先输入图形验证码");
            } else {
                requestSmsCode(context,strPhone,inputPicCode);
            }
        }
    }

    public void validateAndVerifySmsCode(Context context, String phone, String inputPicCode, String verifyCode) {
        // checkPhoneAndCodes returns 0 when all three inputs pass; any other value is an error
        // code handed to ErrorToastUtil, and nothing is sent.
        int ret = AccountValidator.checkPhoneAndCodes(phone,inputPicCode,verifyCode);
        if (ret == 0) {
            verifySmsCode(context, phone, verifyCode);
        } else {
            ErrorToastUtil.show(context,ret);
        }
    }

    private void verifySmsCode(Context context, String strPhone, String strVerifyCode) {
        // Verification passes null captcha id and text, 0 and "Y", while requestSmsCode passes 1
        // and "Y"; the register flow uses "N" in the same position.
        addSubscription(LoginRepository.verifyAccount(strPhone, null, null, 0, "Y", strVerifyCode)
                .subscribe(new DispatchSubscribe(context, new CustomDialogProgress(context)) {
                    @Override
                    public void onNext(Object o) {
                        TaskResult taskResult = (TaskResult) o;
                        super.onNext(taskResult);

                        attachedView.onSmsVerified(strPhone, strVerifyCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    private void requestSmsCode(Context context, String phone, String inputPicCode) {
        // If no image has loaded yet, captcha is null and the request sends a null verifyId along
        // with the typed captcha text.
        addSubscription(LoginRepository.verifyAccount(phone, captcha != null ? captcha.verifyId : null, inputPicCode, 1, "Y", null)
                .subscribe(new DispatchSubscribe(context, new CustomDialogProgress(context)) {
                    @Override
                    public void onNext(Object o) {
                        TaskResult taskResult = (TaskResult) o;
                        startCountdown();
                        ToastUtil.showToast(context, "验证码已发送至" + phone);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The captcha is reloaded after a failure so the user gets a new image to
                        // retype; captcha keeps its old value until the new image arrives.
                        loadVerifyImage(context);
                    }
                }));
    }

    private void startCountdown() {
        // interval emits 0, 1, 2 and so on; take(61) stops after the 61st tick, and map turns each
        // tick n into 60 - n. The view therefore sees 60 at once, then 59, down to 0 after 60
        // seconds, followed by onCompleted.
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
