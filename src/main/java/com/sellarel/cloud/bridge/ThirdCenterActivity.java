/*
 * Handles an external request arriving on an "mCloud" URI. It shows a fading splash, runs a
 * ViewLoadTask whose PostLoadListener callbacks initialize app modules, then hands the URI to
 * BridgeManager for authorization. Authorization opens ThirdBindActivity, completes user info and
 * opens measurement, or ends in finishWithResult, which returns a result URI to the caller.
 * BridgeSupport events posted here close any open ThirdBindActivity, and any BridgeResult posted
 * on the bus finishes this activity with a success URI.
 */
package com.sellarel.cloud.bridge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.base.api.DoctorApi;
import com.sellarel.cloud.base.task.ViewLoadTask;
import com.sellarel.cloud.bridge.c.BridgeException;
import com.sellarel.cloud.bridge.b.AuthResponse;
import com.sellarel.cloud.bridge.b.BridgeResult;
import com.sellarel.cloud.bridge.b.BridgeSupport;
import com.sellarel.cloud.login.controller.WelcomeController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.controller.module.ModuleController;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.PostLoadListener;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.widget.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdCenterActivity extends AppCompatActivity implements PostLoadListener {

    private LinearLayout splashLayout;
    private ViewLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering first means a BridgeResult posted during loading is received; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews();
        Logger.e("BridgeProxy", "onCreate");
        startLoadTask();
        // Posting BridgeSupport here closes any ThirdBindActivity left over from an earlier bridge
        // request, since that screen finishes on this event.
        EventBus.getDefault().post(new BridgeSupport());
    }

    protected void initViews() {
        setContentView(R.layout.activity_splash);
        splashLayout = (LinearLayout) findViewById(R.id.backgroundLayout);
    }

    protected void startLoadTask() {
        // The ViewLoadTask calls back into this activity through onPreLoad, loadView and
        // onPostLoad.
        loadTask = new ViewLoadTask(this, 1000);
        loadTask.execute();
    }

    private void fadeInSplash() {
        AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
        anim.setDuration(1000L);
        splashLayout.startAnimation(anim);
    }

    @Override
    public void onPreLoad() {
        JPushInterface.setDebugMode(AppConfig.DEBUGGING);
        fadeInSplash();
        // Clears static CloudApplication flags so each bridge launch starts from fresh state.
        resetAppFlags();
    }

    private void resetAppFlags() {
        CloudApplication.NETWORK_NOT_AVAILABLE_TOAST_DISPLAYED = false;
        CloudApplication.HAS_CHECKED_VERSION = false;
        CloudApplication.doesNeedRefreshDCCache = false;
    }

    private void initModules() {
        WelcomeController.initialize(getApplicationContext());
        ImageLoader.init(getApplicationContext());
        ModuleController.init(getApplicationContext());
    }

    @Override
    public View loadView() {
        initModules();
        DoctorApi.getInstance().createDefaultTask();
        return null;
    }

    @Override
    public void onPostLoad(View view) {
        Logger.e("BridgeProxy", "checkBridge:" + hasBridgeIntent());
        // Without an "mCloud" scheme no caller scheme has been stored yet, so the failure URI uses
        // the fixed "mc:" scheme with code 10005.
        if (hasBridgeIntent()) {
            startBridge();
        } else {
            finishWithResult(new BridgeResult(10005).buildUrl("mc:", "fail"));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Logger.e("BridgeProxy", "onDestroy");
    }

    private boolean hasBridgeIntent() {
        Intent data = getIntent();
        // The match is case-sensitive, and a null intent or one without a data scheme returns
        // false.
        return (data != null && TextUtils.equals(data.getScheme(), "mCloud"));
    }

    private void startBridge() {
        Logger.e("BridgeProxy", "tryBridge");
        Uri data = getIntent().getData();
        String scheme = data.getScheme();
        String host = data.getHost();
        String client_id = data.getQueryParameter("client_id");
        String client_secret = data.getQueryParameter("client_secret");
        String module = data.getQueryParameter("module");
        String signature = data.getQueryParameter("signature");
        String serial = data.getQueryParameter("serial");

        // The caller's client_id is stored as the scheme later used to build every result URI.
        BridgeManager.getInstance().setScheme(client_id);
        try {
            BridgeManager.getInstance().init(this, new BridgeCallback() {

                @Override
                public void onAuthorized(final AuthResponse authResponse) {
                    Logger.e("BridgeProxy", "认证情况 >>> isOnlyAllowRegister:" + authResponse.hasOpenCode());
                    // When the response carries an open code the user goes to ThirdBindActivity.
                    // Otherwise user info is completed: status 0 opens measurement, 11617 returns
                    // a fail URI with the response's code and message, and other statuses do
                    // nothing.
                    if (authResponse.hasOpenCode()) {
                        Logger.e("BridgeProxy", "当前第三方请求未与心云绑定，且心云处于未登录状态");
                        startActivity(new Intent(ThirdCenterActivity.this, ThirdBindActivity.class));
                    } else {
                        BridgeProxy.getInstance().completeUserInfo(new TaskCallback() {
                            @Override
                            public void onResult(int status, Object result) {
                                switch (status) {
                                    case 0:
                                        BridgeProxy.getInstance().openMeasure(ThirdCenterActivity.this, false);
                                        break;
                                    case 11617:
                                        ApiResponse response = (ApiResponse) result;
                                        finishWithResult(new BridgeResult(response.getErrorCode(), response.getErrorMessage()).buildUrl(BridgeManager.getInstance().getScheme(), "fail"));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(BridgeResult result) {
                    // The URI's status word follows result.isSuccess(), so onError can also end a
                    // flow as a success.
                    finishWithResult(result.buildUrl(BridgeManager.getInstance().getScheme(), result.isSuccess() ? "success" : "fail"));
                }
            });
            // authorize is called after init has installed the callback, with an AuthResponse
            // built from the whole incoming URI string.
            BridgeManager.getInstance().authorize(new AuthResponse(getIntent().getDataString()));

        } catch (BridgeException e) {
            // On BridgeException the trace is only printed; no result is set and the activity is
            // not finished here.
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void finishWithResult(String uri) {
        // Releases BridgeManager and closes any ThirdBindActivity via BridgeSupport. It then
        // returns RESULT_OK with the given URI as the intent data, so success or failure is
        // carried only in the URI.
        BridgeManager.getInstance().release();
        EventBus.getDefault().post(new BridgeSupport());
        Logger.e("BridgeProxy", "uri:" + uri);
        getIntent().setData(Uri.parse(uri));
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BridgeResult result) {
        finishWithResult(result.buildUrl(BridgeManager.getInstance().getScheme(), "success"));
    }
}
