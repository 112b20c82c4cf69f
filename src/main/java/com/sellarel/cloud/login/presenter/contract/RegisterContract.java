/*
 * Pairs the presenter and view for registration: countdown values arrive from 60 down to 0, and
 * onSmsVerified takes no arguments, unlike its forgot-password counterpart.
 */
package com.sellarel.cloud.login.presenter.contract;

import com.sellarel.cloud.login.controller.VerifyImage;
import com.sellarel.framework.presenter.PresenterView;

/**
 *  描述 ：注册
 */
public interface RegisterContract {
    interface Presenter extends com.sellarel.framework.presenter.Presenter<View2> {
    }
    interface View2 extends PresenterView {
        void showCountdown(long  aLong);
        void showVerifyImage(VerifyImage image);
        void onCountdownStarted();
        void resetCountdown();
        void onSmsVerified();
    }
}
