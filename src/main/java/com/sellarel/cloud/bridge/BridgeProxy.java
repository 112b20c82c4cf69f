/*
 * A singleton that runs the partner authorization flow and holds the current AuthResponse that the
 * profile activity also reads and writes. init stores the callback and the application context.
 * authorize validates the args, adds the logged-in account's access token, and runs a
 * TwoStringTask. That task's result either populates the args and reports onAuthorized, or reports
 * onError. completeUserInfo and openMeasure later read and extend the same args through getArgs,
 * copying them into the current account before the measurement screen opens, and release clears
 * this shared state.
 */
package com.sellarel.cloud.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.ModuleFactory;
import com.sellarel.cloud.base.task.AccountTokenTask;
import com.sellarel.cloud.base.task.TwoStringTask;
import com.sellarel.cloud.bridge.b.AuthResponse;
import com.sellarel.cloud.bridge.b.BridgeResult;
import com.sellarel.cloud.bridge.b.BridgeSupport;
import com.sellarel.cloud.bridge.c.BridgeException;
import com.sellarel.cloud.bridge.c.BridgeParamException;
import com.sellarel.cloud.bridge.oauth.AuthorizedParam;
import com.sellarel.cloud.bridge.oauth.AuthorizedState;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 桥接代理（单例）。
 *
 * 该类即作桥接类使用，也作为桥接类与云之间执行逻辑相关的工具
 */
public class BridgeProxy implements BridgeService {

    private static BridgeProxy instance;
    /**
     * Results reach the caller only while this is set. It is null before init and after release,
     * so results arriving then are dropped.
     */
    private BridgeCallback callback;
    private boolean initialized = false;
    private Context context;
    /**
     * These are the shared args. getArgs creates them lazily, authorize replaces them, and release
     * clears them.
     */
    private AuthResponse eventArgs;


    private BridgeProxy() {
    }


    public static synchronized BridgeProxy getInstance() {
        if (instance == null) {
            instance = new BridgeProxy();
        }
        return instance;
    }

    /**
     * A null callback means init has not run. Both exceptions are caught in authorize and reported
     * through onError as code 1101 with the exception message.
     */
    private void checkEventArgs(AuthResponse eventArgs) throws BridgeException,
            BridgeParamException {
        if (callback == null) {
            throw new BridgeException(String.format(
                    "checkEventArgs's %s : cannot be empty.",
                    "iAuthorizedCallBack"));
        }

        if (eventArgs == null || eventArgs.isEmpty()) {
            throw new BridgeParamException(String.format(
                    "checkEventArgs's %s : cannot be empty.", "eventArgs"));
        }
    }

    /**
     * Reports only when a callback is registered; otherwise the result is silently dropped.
     */
    @Override
    public void onAuthorized(AuthResponse eventResult) {
        if (callback != null) {
            callback.onAuthorized(eventResult);
        }
    }

    /**
     * Uses the same forwarding rule as onAuthorized: nothing happens when no callback is
     * registered.
     */
    @Override
    public void onError(BridgeResult bridgeResult) {
        if (callback != null) {
            callback.onError(bridgeResult);
        }
    }

    @Override
    public void init(Context context, BridgeCallback callback) throws BridgeException {
        if (context == null) {
            throw new BridgeException(String.format(
                    "init's %s : cannot be empty.", "context"));
        }
        if (callback == null) {
            throw new BridgeException(String.format(
                    "init's %s : cannot be empty.", "sdkProxy"));
        }
        this.callback = callback;
        // Keeps the application context rather than the caller's, since this singleton outlives
        // any single activity.
        this.context = context.getApplicationContext();
        initialized = true;
    }

    @Override
    public void authorize(AuthResponse eventArgs) {
        // The args are stored before validation, so even rejected args become what getArgs returns
        // afterwards.
        this.eventArgs = eventArgs;
        try {
            checkEventArgs(eventArgs);
            AuthorizedParam param = new AuthorizedParam();
            param.partnerData = eventArgs.getPartnerData();

            // The token is added only when the login state reports logged in and a current account
            // exists; otherwise param.accessToken is left as constructed.
            if (AccountProxy.getLoginState().isLoggedIn() && AccountProxy.getInstance().getCurrentAccount() != null) {
                param.accessToken = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
                Logger.e("BridgeProxy", "检查到当前处于登录状态，授权参数中添加access_token");
            } else {
                Logger.e("BridgeProxy", "心云当前处于未登录状态");
            }

            // When the param is not ready, error 10004 is reported and no network task runs.
            if (param.isReady()) {
                final TwoStringTask task = new TwoStringTask(param.partnerData, param.accessToken);
                task.setTaskCallback(new TaskCallback2() {

                    @Override
                    public void onPostExecute(int requestCode, TaskResult result) {
                        super.onPostExecute(requestCode, result);
                        // The task result is cast to ApiResponse so its JSON body can be read on
                        // success.
                        ApiResponse response = (ApiResponse) result;
                        // Error code 0 is success. Any other code is passed to the callback
                        // unchanged, together with the task's error message.
                        switch (result.getErrorCode()) {
                            case 0:
                                saveAuthorizedData(AuthorizedState.Success, "success",
                                        response.getJson());
                                break;

                            default:
                                onError(new BridgeResult(result.getErrorCode(), result.getErrorMessage()));
                                break;
                        }
                    }
                });
                task.execute();
            } else {
                onError(new BridgeResult(10004));
            }

        } catch (Exception e) {
            onError(new BridgeResult(
                    1101, e.getMessage()));
        }
    }


    /**
     * Builds a fresh Account from the args and makes it the current account before relaunching the
     * controller. A missing or non-numeric syncid makes parseInt throw, which is reported as 1100
     * before the account is updated.
     */
    private void updateAccountFromArgs(AuthResponse eventArgs) {
        Account account = new Account();
        try {
            account.setAccessToken(eventArgs
                    .getParam("access_token"));
            account.setNickname(eventArgs.getParam("nickname"));
            account.setId(Integer.parseInt(eventArgs.getParam("syncid")));
            account.setPhone(eventArgs.getParam("phone"));
            // An empty password param leaves the account's unencoded password unset rather than
            // storing an empty string.
            if (!TextUtils.isEmpty(eventArgs.getParam("unecode_password"))) {
                account.setPasswordUnEncoded(eventArgs
                        .getParam("unecode_password"));
            }

            Logger.e("BridgeProxy", "username:" + account.getPhone());
            AccountProxy.getInstance().updateCurrentAccount(account);
            AccountProxy.getInstance().relaunchController();
        } catch (Exception e) {
            onError(new BridgeResult(1100,
                    e.getMessage()));
        }
    }


    /**
     * 获取当前用户信息
     */
    public void completeUserInfo(final TaskCallback taskCallback) {
        // Fetches the profile for the args' access_token, copies the returned fields into the
        // args, and pushes them into the current account. It then reports 0 on success or 11617 on
        // failure to the optional callback, passing the response both times.
        Logger.e("BridgeProxy", "预先进行完善用户信息");
        AccountTokenTask task = new AccountTokenTask(
                getArgs().getParam("access_token"), null);
        task.setTaskListener(new TaskCallback2() {
            @Override
            @SuppressWarnings("deprecation")
            public void onPostExecute(int requestCode, TaskResult result) {
                super.onPostExecute(requestCode, result);
                ApiResponse response = (ApiResponse) result;
                switch (response.getErrorCode()) {
                    case 0:
                        JSONObject object = response.getJson();
                        try {

                            // Each field is copied only when the key is present and not JSON null,
                            // so absent fields keep whatever the args already held.
                            if (object.has("phone") && !object.isNull("phone")) {
                                getArgs().setParam("phone",
                                        object.getString("phone"));
                            }
                            if (object.has("nickname") && !object.isNull("nickname")) {
                                getArgs().setParam("nickname",
                                        object.getString("nickname"));
                            }
                            if (object.has("gender") && !object.isNull("gender")) {
                                getArgs().setParam("gender",
                                        object.getString("gender"));
                            }

                            if (object.has("birthday") && !object.isNull("birthday")) {
                                getArgs().setParam("birthday",
                                        object.getString("birthday"));
                            }

                            /**
                             * ftp密码作为未加密的密码保存。
                             */
                            if (object.has("ftp") && !object.isNull("ftp")) {
                                // The ftp password is stored under the same key that
                                // updateAccountFromArgs reads as the unencoded password.
                                JSONObject ftpObject = object.getJSONObject("ftp");
                                if (ftpObject.has("password") && !ftpObject.isNull("password")) {
                                    getArgs().setParam(
                                            "unecode_password",
                                            ftpObject.getString("password"));
                                }
                            }

                        } catch (JSONException e) {
                            // A JSONException stops the remaining copies, but the account is still
                            // updated below from whatever was copied.
                            e.printStackTrace();
                        }

                        updateAccountFromArgs(getArgs());

                        if (taskCallback != null) {
                            taskCallback.onResult(0, response);
                        }
                        break;

                    default:
                        if (taskCallback != null) {
                            taskCallback.onResult(11617, response);
                        }
                        break;
                }
            }
        });

        task.execute();
    }

    /**
     * 打开测量界面
     */
    public void openMeasure(Context context, boolean postEvent) {
        // The current account is updated from the args before the module is resolved, so this
        // happens even when the module turns out to be unknown.
        getInstance().updateAccountFromArgs(getArgs());
        DeviceType2 device = BridgeManager.ModuleParser
                .parse(getArgs().getParam("module"));
        if (device != null) {
            MeasureActivity.start(context, ModuleFactory.createModule(device).getMeasureFragmentProxy());
            // The permission flag is set in the args only after the measurement screen has been
            // started.
            getArgs().setParam("key_permission", "Y");
            if (postEvent) {
                // ThirdPerfectActivity subscribes to BridgeSupport and finishes itself on
                // receiving it.
                EventBus.getDefault().post(new BridgeSupport());
            }
        } else {
            // An unknown or missing module is reported as 2001, and no screen opens.
            onError(new BridgeResult(2001,
                    "can not find deviceor " + getArgs().getParam("module")));
        }
    }

    /**
     * This never returns null: an empty AuthResponse is created on first use and kept as the
     * shared args.
     */
    public AuthResponse getArgs() {
        if (eventArgs == null) {
            eventArgs = new AuthResponse();
        }
        return eventArgs;
    }

    /**
     * clear is called on the shared args object itself before the reference is dropped, and the
     * activity holds that same object through getArgs.
     */
    @Override
    public void release() {
        callback = null;
        context = null;
        initialized = false;
        if (eventArgs != null) {
            eventArgs.clear();
        }
        eventArgs = null;
    }


    /**
     * state and message are accepted here, but only the JSON is used. It is merged into the args
     * through AuthResponse.populate, and the args are then reported as authorized. The args are
     * recreated if release nulled them while the task was running.
     */
    private void saveAuthorizedData(AuthorizedState state, String message,
                                    JSONObject json) {

        if (eventArgs == null) {
            eventArgs = new AuthResponse();
        }

        AuthResponse.populate(eventArgs, json);

        onAuthorized(eventArgs);
    }
}
