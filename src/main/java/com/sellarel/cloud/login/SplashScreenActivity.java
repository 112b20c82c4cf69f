/*
 * Entry screen that starts app services and then decides where the user goes. onCreate sets the
 * layout and starts a ViewLoadTask with this activity as its PostLoadListener: onPreLoad starts
 * the fade and resets static flags, loadView starts the services and the default DoctorApi task,
 * and onPostLoad tries to log in automatically. On success, a push bundle from the intent is
 * saved, then the account detail is refreshed before MyTeamActivity opens; failures go to the
 * welcome or login screen. Resume and pause are forwarded to JPushInterface.
 */
package com.sellarel.cloud.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.sellarel.CloudApplication;
import com.sellarel.base.api.DoctorApi;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.base.task.ViewLoadTask;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.login.controller.WelcomeController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.MyTeamActivity;
import com.sellarel.doctor.util.badge.BadgeUpdater;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.controller.module.ModuleController;
import com.sellarel.framework.task.PostLoadListener;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.defender.CloudPush;
import com.sellarel.widget.image.ImageLoader;

public class SplashScreenActivity extends InstrumentedActivity implements PostLoadListener {

    /**
     * Target of the fade from 0.1 to full opacity.
     */
    private LinearLayout backgroundLayout;
    private ViewLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        startLoadTask();
    }

    protected void initContentView() {
        setContentView(R.layout.activity_splash);
        backgroundLayout = (LinearLayout) findViewById(R.id.backgroundLayout);

    }

    protected void startLoadTask() {
        // The 1000 passed here matches the 1000 ms fade-in. Loading runs onPreLoad, then
        // loadView, then onPostLoad.
        loadTask = new ViewLoadTask(this, 1000);
        loadTask.execute();
    }

    private void startFadeAnimation() {
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(1000);
        backgroundLayout.startAnimation(aa);
    }

    @Override
    public void onPreLoad() {
        JPushInterface.setDebugMode(AppConfig.debugMode);
        startFadeAnimation();
        resetAppFlags();
    }

    /**
     * Clears the static flags on CloudApplication each time the splash screen loads.
     */
    private void resetAppFlags() {
        CloudApplication.isForeground = false;
        CloudApplication.isTestMode = false;
        CloudApplication.isDebugMode = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The badge is cleared whenever this screen becomes visible, not only on first creation.
        BadgeUpdater.clearBadge(this);
    }

    private void initServices() {
        WelcomeController.initialize(getApplicationContext());
        ImageLoader.init(getApplicationContext());
        ModuleController.init(getApplicationContext());
    }

    /**
     * Returns no view; this step only starts services and creates the default DoctorApi task.
     */
    @Override
    public View loadView() {
        initServices();
        DoctorApi.getInstance().createDefaultTask();
        return null;
    }

    @Override
    public void onPostLoad(View parent) {
        tryAutoLogin();
    }

    private void tryAutoLogin() {
        Logger.e("BridgeProxy", "tryAutoLogin");
        boolean network_isConnected = NetworkUtils.isConnected(this);
        // Without a network, only an error dialog is shown through the application context; no
        // login or navigation is attempted.
        if (!network_isConnected) {
            ErrorDialogHelper.showError(CloudApplication.getInstance().getApplicationContext(), 11, 10001);
        } else {
            AccountProxy.getInstance().autoLogin(this, new TaskCallback() {
                @Override
                public void onResult(int resultCode, Object data) {
                    // Code 0 continues as logged in, -2 goes to login without a message, and any
                    // other code shows a toast before going to login.
                    switch (resultCode) {
                        case 0:
                            onLoginSuccess();
                            break;
                        case -2:
                            gotoLogin();
                            break;
                        default:
                            ToastUtil.showToast(SplashScreenActivity.this, "登陆失败，请检查网络...");
                            gotoLogin();
                            break;
                    }
                }
            });
        }
    }

    private void onLoginSuccess() {
        // The push data is saved first, before the account refresh and the move to the team
        // screen.
        handlePushIntent();
        checkTeamEntry();
    }

    // 刷新账号详情成功后进入团队页面
    private void checkTeamEntry() {
        // The team screen opens only after a successful refresh; a failed refresh falls back to
        // login.
        AccountProxy.getInstance().refreshAccountDetail(new TaskCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                switch (resultCode) {
                    case 0:
                        MyTeamActivity.start(SplashScreenActivity.this);
                        finish();
                        break;
                    default:
                        gotoLogin();
                        break;
                }
            }
        });
    }

    private void gotoLogin() {
        // The welcome screen takes priority over the login screen whenever WelcomeController
        // reports it as visible.
        if (WelcomeController.getInstance().isVisible()) {
            WelcomeController.getInstance().showWelcome(this);
        } else {
            LoginActivity.start(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private void handlePushIntent() {
        Intent intent = getIntent();
        // Does nothing without the extra; otherwise the bundle is parsed into a CloudPush and
        // saved in TemporaryData under the class name.
        if (intent.hasExtra(CloudPush.tag)) {
            Bundle b = intent.getBundleExtra(CloudPush.tag);
            CloudPush push = new CloudPush(b);
            push.parseNotificationBundle(b);
            TemporaryData.save(CloudPush.class.getName(), push);
        }
    }

}
