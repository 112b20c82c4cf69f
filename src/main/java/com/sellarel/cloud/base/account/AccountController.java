/*
 * Keeps the signed-in account in memory and runs its server round trips. Login and detail refresh
 * each launch a task whose callback merges the response into the held account through
 * perfectProfile, and then reports the error code to the caller. Logout forwards only the server's
 * result code. getAccount never returns null: when nothing is held it installs an account with id
 * -1, and AccountProxy treats that id as "no account loaded". launchComponent marks the session
 * live after a credential check. unlaunchComponent undoes it by clearing stored credentials, push,
 * the cached row, modules and controllers, and both update the LoginState that AccountProxy shares
 * statically.
 */
package com.sellarel.cloud.base.account;

import android.content.Context;
import android.util.Log;

import com.sellarel.CloudApplication;
import com.sellarel.LoginPreferences;
import com.sellarel.cloud.base.controller.AsyncLoadController;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.defender.DefenderServiceManager;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.base.task.AccountTokenTask;
import com.sellarel.cloud.base.task.BaseControllerDataTask;
import com.sellarel.cloud.base.task.CloudTaskLauncher;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BaseDatabaseObject;
import com.sellarel.framework.data.controller.ControllerManager;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;

/**
 * 关于账号的数据cache
 */
final class AccountController
        extends
        AsyncLoadController {

    /**
     * The tag is taken from AccountProxy, so log lines from this class and from the proxy share
     * one tag.
     */
    public static final String TAG = AccountProxy.class.getSimpleName();


    @Override
    protected FlushableCache createData() {
        // Other methods cast getData() to AccountListCache, so they rely on this returning
        // createCache's type.
        return createCache();
    }

    /**
     * 获取当前登录的Account
     *
     * @return
     */
    @Override
    public Account getAccount() {
        // The parent read happens outside the lock, and only the fallback step is synchronized.
        // With nothing held, the result is a new Account whose id is -1, and it is stored so that
        // later calls return the same object.
        Account account = super.getAccount();
        synchronized (this) {
            // 创建一个id为-1的账号来避免空指针
            if (account == null) {
                Log.w(TAG, "getAccountAttached>  find account entity invalid .");
                account = new Account();
                account.setId(-1);
                setAccount(account);
            }
            return account;
        }
    }

    protected AccountListCache createCache() {
        return new AccountListCache();
    }

    @Override
    protected BaseControllerDataTask<Account> createTask(Object... args) {
        // The arguments are ignored, and the task is always built from the cache's attached
        // account.
        return new AccountTokenTask(((AccountListCache) getData()).getAccountAttached(), null);
    }

    /**
     * 从服务器获取我们的账号
     */
    public void refreshFromServer(final TaskCallback callback0) {
        Log.d(TAG, "getNewItemsFromServer> + ");

        TaskCallback2 taskCallback = new TaskCallback2() {

            @Override
            public void onPostExecute(int action, TaskResult result) {

                // Only code 0 merges and persists the account; any other code skips straight to
                // the caller's callback.
                switch (result.getErrorCode()) {
                    case 0:
                        // The held account is passed as both source and target, so its own
                        // credentials are kept while the response fills in the rest.
                        perfectProfile((ApiResponse) result, getAccount());

                        // 合成新的Account
                        Account account = getAccount();
                        // The account is handed to AccountPreference before its flag is read back
                        // from there.
                        AccountPreference.getInstance().setAccount(account);
                        account.setFlag(AccountPreference.getInstance().getAccountFlag());
                        account.invalidate();

                        // 写入缓存Cache及DB
                        ((AccountListCache) getData()).addOrUpdate(account);

                        flushItem((BaseDatabaseObject) account);

                        // Listeners are notified only after the cache and its row are updated. The
                        // property event carries null old and new values, so receivers must
                        // re-read the account themselves.
                        notifyDataChanged();

                        PropertyCenter.getInstance().firePropertyChange("property_refresh_account",
                                null, null);

                        break;

                    default:
                        break;
                }

                // The callback is optional and receives the raw error code with a null result,
                // whatever the outcome.
                if (callback0 != null) {
                    callback0.onResult(result.getErrorCode(), null);
                }

                Log.d(TAG, "getNewItemsFromServer> - ");
            }
        };

        // The request is started by the inherited refresh, and taskCallback above handles the
        // result.
        refresh(null, null, taskCallback);
    }

    /**
     * 账号注销
     *
     * @param callback0
     */
    public void logoutFromServer(Context context, final TaskCallback callback0) {
        Log.d(TAG, "logoutItemFromServer> + ");
        TaskCallback2 taskCallback = new TaskCallback2() {

            @Override
            public void onPostExecute(int action, TaskResult result) {
                // No local state changes here. AccountProxy.logout does the local teardown after
                // this callback reports.
                super.onPostExecute(action, result);

                if (callback0 != null) {
                    callback0.onResult(result.getErrorCode(), null);
                }

                Log.d(TAG, "logoutItemFromServer> - ");

            }
        };

        // The logout request uses the cache's attached account rather than getAccount(), so no
        // placeholder is created on this path.
        CloudTaskLauncher.launchLogout(context,
                ((AccountListCache) getData()).getAccountAttached(), taskCallback);
    }


    /**
     * 启动组件
     */
    public void launchComponent() {
        Context context = CloudApplication.getInstance().getApplicationContext();
        final Account account = getAccount();

        Log.d(TAG, "launchComponent> + prepared");

        // getAccount never returns null, so in practice checkCredential alone decides whether the
        // session is started.
        if (account != null && account.checkCredential()) {
            // 存储记录到登录配置文件
            LoginPreferences.getInstance().saveLastLoginAccount(account);
            LoginPreferences.getInstance().saveAccount(account);
            Log.i(TAG, "launchComponent> 存储记录到登陆文件.");


            // 注册到长连接（守护）服务
            DefenderServiceManager.getInstance().bindDefenderService(true);
            Log.i(TAG, "launchComponent> startup daemon service.");

            // reset clears the kicked-off, token-invalid and logout-pending flags before loggedIn
            // is set, so a new session starts without flags left from an earlier one.
            AccountProxy.getLoginState().reset();
            AccountProxy.getLoginState().setLoggedIn(true);

            Log.i(TAG, "launchComponent> 标记为登陆成功.");
            Log.d(TAG, "launchComponent> -");
        } else {
            // The password is masked as *** in the log.
            Log.w(TAG, "launchComponent> " + (account == null ? "account entity empty."
                    : (String.format("doCredentialCheck>Phone:%s,Email:%s,PasswordUnEncode:%s",
                    account.getPhone(), account.getEmail(), "***"))));
        }
    }

    /**
     * 登陆的异步任务
     *
     * @param account
     * @param callback
     */
    public void loginFromServer(final Account account, final TaskCallback callback) {
        Log.d(TAG, "loginItemFromServer> + ");
        // The current push registration id is placed on the account before it is passed to the
        // verify task.
        account.setPushID(DefenderServiceManager.getInstance().getRegistrationId());
        TaskCallback2 taskCallback2 = new TaskCallback2() {

            @Override
            public void onPostExecute(int action, TaskResult result) {
                super.onPostExecute(action, result);

                switch (result.getErrorCode()) {
                    case 0:

                        // On success the submitted account's credentials are merged into the held
                        // account, and launchComponent then saves it and marks the session logged
                        // in.
                        perfectProfile((ApiResponse) result, account);

                        launchComponent();

                        break;
                    // These three codes are handled as a rejected session. The state is reset and
                    // kickedOff is set, then logoutAccount is called with userTokenExpired true,
                    // which skips the server logout and goes straight to local teardown.
                    case 40002:
                    case 40204:
                    case 40504:

                        // 重置登录状态，标记为被踢并直接注销
                        AccountProxy.getLoginState().reset();
                        AccountProxy.getLoginState().setKickedOff(true);
                        AccountProxy.getInstance().logoutAccount(CloudApplication.getInstance().getApplicationContext(), true);
                    break;

                    default:
                        break;
                }

                // The caller is told only after the local handling above, so it sees the
                // post-login state.
                if (callback != null) {
                    callback.onResult(result.getErrorCode(), null);
                }

                Log.d(TAG, "loginItemFromServer> - ");
            }

        };

        CloudTaskLauncher.launchAccountVerify(null, account, taskCallback2);
    }

    /**
     * 释放组件
     */
    protected void unlaunchComponent() {
        Log.d(TAG, "unlaunchComponent> + ");
        // The account is captured before the preferences are released, so the cache delete and
        // module cleanup below still know which account to clear.
        Account account = getAccount();

        // 情况当前登录用户信息.
        AccountPreference.getInstance().releaseInstance();

        // 清空登录账号的授权信息及密码
        LoginPreferences.getInstance().clearAccessToken();
        Log.d(TAG, "unlaunchComponent> 清空登录账号的授权信息及密码 ");
        LoginPreferences.getInstance().clearLoginCredentials();

        DefenderServiceManager.getInstance().pause();
        Log.d(TAG, "unlaunchComponent> 停止接收推送 ");

        // 清空当前账号的数据库
        ((AccountListCache) getData()).delete(account);

        Log.d(TAG, "unlaunchComponent> 清空存在在DB中的账号资料 ");

        ModuleManager.getInstance().clearModules(account);
        Log.d(TAG, "unlaunchComponent> 测量模块功能释放");
        Log.w(TAG, "unlaunchComponent> TODO：NetworkClient中的保存的Token移除");


        // 维护进程的推送功能关闭
        DefenderServiceManager.getInstance().pause();
        Log.d(TAG, "unlaunchComponent> 维护进程的推送功能关闭");

        ControllerManager.getInstance().clearAll();

        Log.d(TAG, "unlaunchComponent> 底层控制器管理中心释放");

        // Only loggedIn is cleared here. The kicked-off and pending flags are left as they are,
        // unlike the reset done in launchComponent.
        AccountProxy.getLoginState().setLoggedIn(false);
        Log.d(TAG, "unlaunchComponent> setLoginSuccess false");
        Log.d(TAG, "unlaunchComponent> - ");
    }

    /**
     * 用数据库中的资料及服务器返回的数据完善当前账号信息
     *
     * @param response
     * @param account
     */
    protected void perfectProfile(ApiResponse response, Account account) {
        Log.i(TAG, "perfectProfile>+");
        Log.i(TAG, "perfectProfile>暂存部分数据，避免脏写 +");
        // cloneFrom below overwrites currentAccount with the database row. The argument's
        // credentials are therefore copied into locals first and restored afterwards, so database
        // values never replace phone, email, token, password, id or the old password field. This
        // matters most on refresh, where account and currentAccount are the same object.
        Account currentAccount = getAccount();

        String str_phone = account.getPhone();
        String str_email = account.getEmail();
        String str_password = account.getPassword();
        String str_toke = account.getAccessToken();
        String str_device_pushId = DefenderServiceManager.getInstance().getRegistrationId();
        String str_password_vanish = account.getDeprecateUncodePw();
        int id = account.getId();
        Log.d(TAG, "perfectProfile 当前的账号信息  id:" + id + ",password:***" + ",nickname:"
                + currentAccount.getNickname());

        Log.i(TAG,
                "perfectProfile>尝试通过id获取数据库中的数据来恢复账户信息，credential Id:"
                        + (account == null ? "-1" : account.getId()) + ",entityId:" + id);
        int primaryId;

        // Choice of row: an argument with id 57 loads row 57. An argument with id -1 falls back to
        // the held account's id. If that id is also not positive, no lookup is made.
        if (account != null && account.getId() != -1) {
            primaryId = id;
        }// 当前登录account 通道
        else {
            primaryId = currentAccount.getId();
        }

        if (primaryId > 0) {
            // 从数据库根据获取到id的恢复资料
            Account account2 = AccountListCache.queryById(primaryId);

            // 从数据库查询到Account
            if (account2 != null) {
                Log.i(TAG, "perfectProfile>perfect_info_with_db +");
                // cloneSource 完成初始化。
                currentAccount.cloneFrom(account2);

                if (currentAccount != null) {
                    Log.i(TAG, "从数据库恢复账号信息：[ id:" + currentAccount.getId() + " ],[nickname:"
                            + currentAccount.getNickname() + " ],[ image:,"
                            + currentAccount.getHeadPortRait() + " ], [ tall:"
                            + currentAccount.getTall() + " ],[weight:"
                            + currentAccount.getWeight() + " ]");
                }
                Log.i(TAG, "perfectProfile>perfect_info_with_db -");
            }
        } else {
            Log.i(TAG, "从数据库恢复账号信息出错：[ primaryId:" + primaryId + "]");
        }

        Log.i(TAG, "perfectProfile>恢复部分数据，避免脏读 -");
        currentAccount.setPhone(str_phone);
        currentAccount.setEmail(str_email);
        currentAccount.setAccessToken(str_toke);
        // The push id comes from the service at call time, not from either account.
        currentAccount.setPushID(str_device_pushId);
        currentAccount.setPasswordEncode(str_password);
        // The id restored is the argument's own id. Example: with an argument id of -1 and a held
        // id of 57, row 57 is cloned in and the id is then set back to -1.
        currentAccount.setId(id);
        currentAccount.setDeprecateUncodePw(str_password_vanish);

        Log.d(TAG, "perfectProfile 当前的账号信息  id:" + currentAccount.getId() + ",password:***"
                + ",nickname:" + currentAccount.getNickname());

        if (response != null) {
            Log.i(TAG, "perfectProfile>perfect_info_with_res +");
            // The response is applied after the restore step. Its return value is kept only in the
            // local variable used by the log line below.
            currentAccount = Account.updateAccount(response, currentAccount);
            Log.i(TAG, "perfectProfile>perfect_info_with_res -");
        }

        Log.d(TAG, "perfectProfile 当前的账号信息  id:" + currentAccount.getId() + ",password:***"
                + ",nickname:" + currentAccount.getNickname());
        Log.i(TAG, "perfectProfile> -");
    }
}
