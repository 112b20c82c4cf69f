/*
 * Process-wide entry point for account operations. Static initializers create one proxy, one
 * LoginState and one AccountController, and the proxy registers on EventBus so that a posted
 * LoginEvent triggers newLogin on the main thread. Most operations go through getCacheController,
 * which reloads the saved account from LoginPreferences and performs an offline login whenever the
 * controller holds the id -1 placeholder. A login is checked locally and then sent to the server.
 * autoLogin falls back to offline login when there is no network or the server returns certain
 * codes. Logout either asks the server first or goes straight to local teardown, guarded by
 * LoginState flags.
 */
package com.sellarel.cloud.base.account;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sellarel.CloudApplication;
import com.sellarel.LoginPreferences;
import com.sellarel.cloud.login.LoginActivity;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.AppStateUtils;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号操作代理，只关注用户
 */
public class AccountProxy {
    public static final String TAG = AccountProxy.class.getSimpleName();

    private static AccountProxy instance;

    static {
        // Static initializers run in textual order, so this instance exists before loginState and
        // controller are assigned. The constructor only registers on EventBus, so it does not
        // touch either of them.
        instance = new AccountProxy();
    }

    private static LoginState loginState;

    static {
        loginState = new LoginState();
    }

    /**
     * 账号操作控制器
     */
    private static AccountController controller;

    static {
        controller = new AccountController();
    }

    private AccountProxy() {
        // Subscribing here means LoginEvent handling is active for as long as the class is loaded.
        EventBus.getDefault().register(this);
    }

    public synchronized static AccountProxy getInstance() {
        return instance;
    }

    public static LoginState getLoginState() {
        return loginState;
    }


    /**
     * MAIN mode makes EventBus deliver this on the Android main thread, whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        Logger.e(TAG, "onEventMainThread>EventLogin");
        newLogin(loginEvent.account, loginEvent.callback);
    }


    protected final AccountController getCacheController() {
        // Locking on the controller makes concurrent callers wait while one of them reloads the
        // account. The offline login below runs inside this lock.
        synchronized (controller) {
            // getAccount installs an id -1 placeholder when nothing is held, so -1 is the "nothing
            // loaded" test.
            if (controller.getAccount().getId() == -1) {
                Logger.info(TAG, "getCacheController>  +");
                // 获取当前登录账号，并且重新加载
                Account cloneAccount = LoginPreferences.getInstance().loadAccount();
                if (cloneAccount != null) {
                    Logger.info(TAG, "getCacheController>  当前账号id不合法，从配置文件获取当前登录账号：" + "id" + cloneAccount.getId());
                    Logger.info(TAG, "getCacheController> 尝试通过离线登陆恢复账号信息");
                    // perfectProfile and launchComponent inside doOfflineLogin work on the held
                    // placeholder. If loadAccount returns null, the placeholder stays and this
                    // reload is tried again on the next call.
                    doOfflineLogin(cloneAccount);
                    Logger.info(TAG, "getCacheController>  离线登陆后的最新账号信息：id:" + cloneAccount.getId()
                            + ",password:***" + ",email" + cloneAccount.getEmail() + ",nickname:" +
                            cloneAccount.getNickname() + ",image:" + cloneAccount.getHeadPortRait() +
                            ",tall:" + cloneAccount.getTall() + ",weight:" + cloneAccount.getWeight());
                    // The loaded object itself replaces the placeholder that was filled during the
                    // offline login.
                    controller.setAccount(cloneAccount);
                    Account currentAccount = controller.getAccount();
                    Logger.info(TAG, "getCacheController>  离线登陆后补充当前账号信息：id:" + currentAccount.getId() + ","
                            + "password:***" + ",email" + currentAccount.getEmail()
                            + ",nickname:" + currentAccount.getNickname()
                            + ",image:" + currentAccount.getHeadPortRait() + ",tall:" +
                            currentAccount.getTall() + ",weight:" + currentAccount.getWeight());
                }
                Logger.info(TAG, "getCacheController>  -");
            }
        }
        return controller;
    }


    /**
     * 校验账号凭证
     *
     * @return 是否有权限登陆
     */
    private final boolean validateCredential(Account account) {
        // This is null-safe, and both log branches mask the password.
        boolean result = account != null && account.checkCredential();
        if (result) {
            Logger.info(TAG, "doCredentialCheck>check credential valid.");
        } else {
            String text = account == null ? "doCredentialCheck>credential empty."
                    : String.format("doCredentialCheck --> Phone:%s,Email:%s,PasswordEncode:%s",
                    account.getPhone(), account.getEmail(), "***");
            Logger.e(TAG, text);
        }
        return result;
    }

    private boolean doOfflineLogin(Account account) {
        // 先判断登录state，如果已经是登录状态，则没必要再随后的离线登陆了
        boolean loginState = true;
        if (account != null) {
            synchronized (AccountProxy.getLoginState()) {
                if (AccountProxy.getLoginState()
                        .isLoggedIn()) {
                    Logger.info(TAG, "doOfflineLoginBackground> find offline in login state , so ignore it. ");
                    return loginState;
                }
            }
        }
        Logger.e(TAG, "doOfflineLoginBackground> +");
        // 手机号或者email中至少有一个存在
        boolean checkResult = account != null
                && (!TextUtils.isEmpty(account.getPhone()) || !TextUtils.isEmpty(account.getEmail()));
        // The offline path needs only a phone or an email, not a full credential check.
        // launchComponent then runs checkCredential itself and may decline to mark the session
        // logged in even though this method returns true.
        if (controller != null && checkResult) {
            controller.perfectProfile(null, account);// 尝试从数据库恢复信息
            controller.launchComponent();
            Logger.e(TAG, "doOfflineLoginBackground 校验成功，当前的账号信息  id:" + account.getId()
                    + ",password:***" + ",nickname:" + account.getNickname()
                    + ",image:" + account.getHeadPortRait() + ",tall:" + account.getTall() +
                    ",weight:" + account.getWeight());
        } else {
            if (account != null) {
                Logger.e(TAG, "doOfflineLoginBackground 校验失败，当前的账号信息  id:" + account.getId()
                        + ",password:***" + ",nickname:" + account.getNickname()
                        + ",image:" + account.getHeadPortRait() + ",tall:" + account.getTall() + ",weight:" + account.getWeight());
            }
            loginState = false;
        }
        Logger.e(TAG, "doOfflineLoginBackground> -");
        return loginState;
    }

    // --------------------------------- 账户信息 ------------------------------------
    synchronized public Account getCurrentAccount() {
        // This is synchronized on the proxy, and getCacheController also locks the controller. The
        // result is never null, because the controller's getAccount falls back to a placeholder.
        return getCacheController().getAccount();
    }

    /**
     * 更新当前account的部分信息
     *
     * @param account
     */
    public void updateCurrentAccount(Account account) {
        // Each getCurrentAccount call can trigger the reload path. The id is copied only when it
        // is not -1; the nickname, token, phone and password are copied unconditionally.
        if (account != null) {
            getCurrentAccount().setNickname(account.getNickname());
            if (account.getId() != -1)
                getCurrentAccount().setId(account.getId());
            getCurrentAccount().setAccessToken(account.getAccessToken());
            getCurrentAccount().setPhone(account.getPhone());
            getCurrentAccount().setPasswordEncode(account.getPassword());
            Logger.e("BridgeProxy",
                    "update the current account,id:" + getCurrentAccount().getId() + ",nickname:"
                            + getCurrentAccount().getNickname() + ",phone:"
                            + getCurrentAccount().getPhone());
        }

    }

    public Account cloneCurrentAccount() throws CloneNotSupportedException {
        // Cloning goes through getCacheController, so it can trigger a reload first.
        return getCacheController().getAccount().clone();
    }

    /**
     * 刷新账号详情
     */
    public void refreshAccountDetail() {
        Logger.e("injected", "doGetAccountDetail");
        // A null callback means the refresh result is not reported to anyone.
        getCacheController().refreshFromServer((TaskCallback) null);
    }

    /**
     * 刷新账号详情
     */
    public void refreshAccountDetail(TaskCallback callback) {
        Logger.e("injected", "doGetAccountDetail");
        getCacheController().refreshFromServer(callback);
    }

    /**
     * 重新启动当前账户的组件系统
     */
    public void relaunchController() {
        getCacheController().launchComponent();
    }

    /**
     * 自动登录
     */
    public void autoLogin(final Context context, final TaskCallback callback) {
        Logger.e(TAG, "doAutoLogin> +");
        final Account account = getCurrentAccount();
        if (account != null) {
            Logger.e(TAG, "doAutoLogin--当前的账号信息  id:" + account.getId()
                    + ",password:***" + ",nickname:" + account.getNickname() + ",image:"
                    + account.getHeadPortRait() + ",tall:" + account.getTall() + ",weight:" + account.getWeight());
        }
        // 0 means the local credential check passed, and -2 means it failed. The callback receives
        // this code at once, before any server login finishes, and is dereferenced without a null
        // check.
        int responseCode = validateCredential(account) ? 0 : -2;
        if (account != null) {
            Logger.e(TAG, "doAutoLogin-- doCredentialCheck 当前的账号信息  id:" + account.getId()
                    + ",password:***" + ",nickname:" + account.getNickname() + ",image:"
                    + account.getHeadPortRait() + ",tall:" + account.getTall() + ",weight:" + account.getWeight());
        }
        if (responseCode == 0) {
            // 有网
            if (NetworkUtils.isConnected(context)) {
                newLogin(account, new TaskCallback() {

                    @Override
                    public void onResult(int action, Object result) {
                        switch (action) {
                            // 10001 and 10005 are handled as network failures: a toast is shown
                            // and the app falls back to offline login. All other codes, including
                            // success, need nothing here because loginFromServer has already
                            // handled them.
                            case 10001:
                            case 10005:
                                ToastUtil.showToast(context, " 当前网络无法连接，请切换网络", Toast.LENGTH_LONG);
                                doOfflineLogin(account);
                                break;
                            default:
                                break;
                        }
                    }

                });
            } else {
                // With no connection, the offline login runs without contacting the server.
                doOfflineLogin(account);
            }
        } else {
            Logger.d(TAG, "doAutoLogin> login canceled.");
        }
        callback.onResult(responseCode, null);
        Logger.e(TAG, "doAutoLogin> -");
    }

    /**
     * 新的用户登陆
     *
     * @param account
     */
    private void newLogin(Account account, TaskCallback callback) {
        Logger.e(TAG, "doNewLogin> +");
        if (account != null) {
            Logger.e(TAG, "doNewLogin 校验成功，当前的账号信息  id:" + account.getId()
                    + ",password:***" + ",nickname:" + account.getNickname() + ",image:"
                    + account.getHeadPortRait() + ",tall:" + account.getTall() + ",weight:" + account.getWeight());
        }
        // If the credentials are invalid, the failure is only logged and the callback is never
        // invoked.
        if (validateCredential(account)) {
            getCacheController().loginFromServer(account, callback);
        } else {
            Logger.e(TAG, "doNewLogin() find credential illegal.");
        }
        Logger.e(TAG, "doNewLogin> -");
    }


    /**
     * 注销
     *
     * @param context
     * @param userTokenExpired token是否已经过期
     */
    public void logoutAccount(final Context context, boolean userTokenExpired) {
        // true skips the server request. false sends it and runs the local logout whatever result
        // code comes back.
        if (userTokenExpired) {
            logout(context);
        } else {
            getCacheController().logoutFromServer(context, new TaskCallback() {

                @Override
                public void onResult(int action, Object result) {
                    logout(context);
                }
            });
        }
    }

    private void logout(final Context context) {
        // 未登录且注销进行中时不再重复注销
        if (!getLoginState().isLoggedIn() && getLoginState().isLogoutPending()) {
            Logger.d(TAG, "logout> " + String.format("login state:%s,isTokenValid :%s , isKickoff : %s",
                    getLoginState().isLoggedIn(), getLoginState().isTokenInvalid(),
                    getLoginState().isKickedOff()));
        } else {
            Logger.e(TAG, "logout> +");
            Logger.e(TAG, "logout> unLaunchComponent +");
            getCacheController().unlaunchComponent();
            Logger.e(TAG, "logout> unLaunchComponent -");

            // Cached data is cleared, the app exits and the login screen opens only when the app
            // is running in the foreground. In the background only the teardown above happens.
            if (AppStateUtils.isRunning(context)
                    && AppStateUtils.isForeground(context)) {
                Logger.e(TAG, "logout> clearCache +");
                getCacheController().clearData();
                Logger.e(TAG, "logout> clearCache -");

                CloudApplication.getInstance().exitApp(false);

                if (context != null) {
                    getLoginState().setLoggedIn(false);
                    getLoginState().setLogoutPending(true);
                    Logger.e(TAG, "logout> setAccountAttached null +");
                    // After this, the next getCacheController call sees a placeholder and goes
                    // through the reload path.
                    getCacheController().setAccount(null);
                    Logger.e(TAG, "logout> setAccountAttached null -");
                    LoginActivity.start(context);
                }
            } else {
                Logger.e(TAG, "logout> call when app running in background.");
            }
            Logger.e(TAG, "logout> -");
        }
    }


    /**
     * 登陆状态
     */
    public static class LoginState {

        /**
         * 登陆成功
         */
        private boolean loggedIn = false;

        /**
         * token是否过期之类，过期就请注销
         */
        private boolean tokenInvalid = false;

        /**
         * 账号被踢下线？
         */
        private boolean kickedOff = false;

        /**
         * 注销中
         */
        private boolean logoutPending = false;

        public LoginState() {
        }

        public boolean isLoggedIn() {
            return loggedIn;
        }

        /**
         * The flag is logged on every change.
         */
        public void setLoggedIn(boolean loginState) {
            Logger.e(TAG, "setLoginSuccess：" + loginState);
            this.loggedIn = loginState;
        }

        public boolean isTokenInvalid() {
            return tokenInvalid;
        }

        public void setTokenInvalid(boolean tokenInvalid) {
            this.tokenInvalid = tokenInvalid;
            Logger.e(TAG, "设置不可用状态--setTokenInvalid：" + tokenInvalid);
            Logger.e(TAG, "setTokenInvalid:" + tokenInvalid);
        }

        public boolean isKickedOff() {
            return kickedOff;
        }

        public void setKickedOff(boolean kickedOff) {
            Logger.e(TAG, "设置账号被踢:" + kickedOff);
            this.kickedOff = kickedOff;
            Logger.e(TAG, "setKickOffed:" + kickedOff);
        }

        public boolean isLogoutPending() {
            return logoutPending;
        }

        public void setLogoutPending(boolean logoutPending) {
            this.logoutPending = logoutPending;
        }

        /**
         * All four flags are cleared together. launchComponent and the rejected-session path in
         * loginFromServer call this before setting their single flag.
         */
        public void reset() {
            Logger.e("espresso_account", "release");
            this.loggedIn = this.kickedOff = this.tokenInvalid = this.logoutPending = false;
        }
    }

    /**
     * 登陆Event，携带需要登陆的账号及回调
     */
    public static class LoginEvent {
        /**
         * 需要登陆的账号
         */
        public Account account = null;
        /**
         * 登陆完成后将会调用
         */
        public TaskCallback callback = null;

        private LoginEvent() {

        }

        /**
         * The account comes from getCurrentAccount, which can itself trigger an offline-login
         * reload. A null callback means the login result is not reported.
         */
        public static LoginEvent fromCurrentAccount() {
            LoginEvent loginEvent = new LoginEvent();
            loginEvent.account = AccountProxy.getInstance().getCurrentAccount();
            loginEvent.callback = null;
            return loginEvent;
        }

        /**
         * Either field may be null. A null account fails validateCredential in newLogin, and
         * nothing else happens.
         */
        public static LoginEvent of(Account account, TaskCallback callback) {
            LoginEvent loginEvent = new LoginEvent();
            loginEvent.account = account;
            loginEvent.callback = callback;
            return loginEvent;
        }
    }
}
