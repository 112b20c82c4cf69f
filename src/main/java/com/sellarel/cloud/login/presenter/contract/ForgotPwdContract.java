package com.sellarel.cloud.login.presenter.contract;

import com.sellarel.cloud.login.controller.VerifyImage;
import com.sellarel.framework.presenter.PresenterView;

public interface ForgotPwdContract {
    interface Presenter extends com.sellarel.framework.presenter.Presenter<View2> {
    }
    /**
     * Countdown values run from 60 down to 0. onSmsVerified gets the phone number and code that the
     * server has confirmed.
     */
    interface View2 extends PresenterView {
        void showCountdown(long  aLong);
        void showVerifyImage(VerifyImage image);
        void onSmsVerified(String phone, String verifyCode);
        void onCountdownStarted();
        void resetCountdown();
    }
}
