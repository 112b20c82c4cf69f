/*
 * Runs the login screen. It prefills the account and password from LoginPreferences and checks
 * them with AccountValidator. It then posts an AccountProxy.LoginEvent on EventBus, whose
 * TaskCallback decides what happens next. On status 0 it refreshes the account detail and opens
 * MyTeamActivity. Other statuses show an error dialog or a kicked-off or token-invalid notice and
 * restore the login button. The activity registers on EventBus in onStart, unregisters in
 * onDestroy, and closes itself when a BridgeSupport event arrives. Debug builds can cycle test
 * accounts into the fields through onTest or the volume-down key.
 */
package com.sellarel.cloud.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.LoginPreferences;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.bridge.b.BridgeSupport;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.dialog.global.GlobalDialogUtil;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityLoginBinding;
import com.sellarel.doctor.team.MyTeamActivity;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.AppStateUtils;
import com.sellarel.framework.util.DigestUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    ActivityLoginBinding binding;
    /**
     * doLogin writes phone and password, and buildAccount reads them, so buildAccount is only
     * meaningful after doLogin has captured the fields.
     */
    private String phone;
    private String password;
    /**
     * 测试使用
     */
    private int testAccountIndex = 0;

    @SuppressLint("InlinedApi")
    public static void start(Context context) {

        // Skips the launch when LoginActivity is already the top activity, so repeated calls do
        // not stack copies.
        if (!TextUtils.equals(AppStateUtils.getTopActivityName(context),
                LoginActivity.class.getName())) {
            Intent l_Intent = new Intent();
            l_Intent.setClass(context, LoginActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance. On Honeycomb and later,
            // CLEAR_TASK also empties the task; older versions fire "property_finish_home"
            // instead.
            l_Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            l_Intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (CloudApplication.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                l_Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                PropertyCenter.getInstance().firePropertyChange(
                        "property_finish_home", null, null);
            }
            // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK only takes
            // effect together with it.
            l_Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(l_Intent);
        }
    }

    public void onTest(View view) {
        if (AppConfig.isDebug) {
            // In debug builds each call fills the next of three test accounts, and index 2 wraps
            // back to 0.
            if (testAccountIndex == 0) {
                binding.etPhone.setText("13800000001");
                binding.etPassword.setText("<test-password-1>");
                testAccountIndex++;
            } else if (testAccountIndex == 1) {
                binding.etPhone.setText("13800000002");
                binding.etPassword.setText("<test-password-2>");
                testAccountIndex++;
            } else if (testAccountIndex == 2) {
                binding.etPhone.setText("13800000003");
                binding.etPassword.setText("<test-password-1>");
                testAccountIndex = 0;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, but unregister happens only in
        // onDestroy. The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A pending login disables the inputs and the button, so both are restored whenever the
        // screen comes back.
        setInputEnabled(true);
        resetLoginButton();
        Logger.e(getClass().getSimpleName(), "--->onStart");
    }

    /**
     * 检测是否Kickoff
     *
     * @return 是否是Kickoff事件
     */
    private synchronized boolean handleKickedOff() {
        // 同一时刻仅处理一个，其他的进入等待。
        if (AccountProxy.getLoginState().isKickedOff()) {
            Logger.e("Account", "检测到kickoffed事件");
            // The dialog appears only when the app is in the foreground, but the flag below is
            // cleared either way.
            if (AppStateUtils.isAppForeground(this)) {
                GlobalDialogUtil.showGlobalAppDialog(this,
                        getString(R.string.alert_title),
                        getString(R.string.login_other), null);
            }

            // Clearing the flag makes the notice one-shot: later calls return false until the
            // login state sets it again.
            AccountProxy.getLoginState().setKickedOff(false);
            return true;
        }
        return false;
    }

    /**
     * 检测 TokenValid
     *
     * @return 是否是TokenValid事件
     */
    private synchronized boolean handleTokenInvalid() {
        // 同一时刻仅处理一个，其他的进入等待。
        if (AccountProxy.getLoginState().isTokenInvalid()) {
            Logger.e("Account", "检测到TokenValid事件");
            if (AppStateUtils.isAppForeground(this)) {
                GlobalDialogUtil.showGlobalAppDialog(this,
                        getString(R.string.alert_title),
                        getString(R.string.login_again), null);
            }

            // Like the kicked-off case, the notice fires once and the flag is cleared even when no
            // dialog was shown.
            AccountProxy.getLoginState().setTokenInvalid(false);
            return true;
        }
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The kicked-off case wins: the token check runs only when no kick-off was handled, so at
        // most one notice appears on entry.
        if (!handleKickedOff())
            handleTokenInvalid();
    }

    @Override
    protected void initContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSoftInput();
    }

    @Override
    protected void initView() {
        // Prefills the account that was used for the last login, if one was saved.
        String lastLoginTarget = LoginPreferences.getInstance()
                .getLastLoginTarget();
        if (!TextUtils.isEmpty(lastLoginTarget)) {
            binding.etPhone.setText(lastLoginTarget);
        }
        String logoutPw = LoginPreferences.getInstance().getLogoutPassword();
        if (!TextUtils.isEmpty(logoutPw)) {
            String decodedPw = DigestUtils.deobfuscate(logoutPw);
            binding.etPassword.setText(decodedPw);
        }

        binding.btnLogin.setOnClickListener(this);
        binding.btnRegister.setOnClickListener(this);
        binding.btnForgetPwd.setOnClickListener(this);
        binding.tvCallKefu.setOnClickListener(this);

        binding.etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The keyboard's Go action logs in just like the button. Returning false leaves
                // the default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    doLogin();
                }
                return false;
            }
        });
    }

    public void setInputEnabled(boolean enabled) {
        binding.etPhone.setFocusable(enabled);
        binding.etPassword.setFocusable(enabled);
        // Touch-mode focus is set explicitly because setFocusable(true) alone does not restore it
        // after setFocusable(false).
        binding.etPhone.setFocusableInTouchMode(enabled);
        binding.etPassword.setFocusableInTouchMode(enabled);
    }

    private void loginWithAccount(Account account) {
        // The inputs stay locked while the request is pending and are unlocked at the end of the
        // callback, whatever the status.
        setInputEnabled(false);
        Logger.e(AccountProxy.TAG, "手动登陆");
        // Login is not called directly; the account and callback are posted on EventBus for
        // whatever subscriber handles LoginEvent. The statuses handled are 0 for success, 10001
        // for no network, 40001 for a token problem and 40002 or 40504 for being kicked off. Any
        // other status takes the default branch.
        AccountProxy.LoginEvent loginEvent = AccountProxy.LoginEvent.of(account, new TaskCallback() {
            @Override
            public void onResult(int status, Object result) {
                switch (status) {
                    case 0:
                        Logger.e(AccountProxy.TAG, "手动登陆成功，准备跳到首页");
                        // The success branch does not reset the button, so it keeps its logging-in
                        // state until goHome either fails or finishes the screen.
                        goHome();
                        break;
                    case 10001:// 无网络
                        Logger.e(AccountProxy.TAG, "手动登陆失败，网络不可用");
                        ErrorDialogHelper.showError(LoginActivity.this, 10, status);
                        resetLoginButton();
                        break;
                    // The token-invalid and kicked-off branches also reset the button. Their
                    // handlers only react when the login state flag is set.
                    case 40001: // token 失效
                        Logger.e(AccountProxy.TAG, "手动登陆失败，账号过期");
                        handleTokenInvalid();
                        resetLoginButton();
                        break;
                    case 40002:
                    case 40504:
                        Logger.e(AccountProxy.TAG, "手动登陆失败，被顶号");
                        handleKickedOff();
                        resetLoginButton();
                        break;
                    default:
                        ErrorDialogHelper.showErrorDialog(LoginActivity.this, 10, status, true);
                        resetLoginButton();
                        break;
                }
                // Runs after every branch, including success, so the fields become editable again
                // even while goHome is still pending.
                setInputEnabled(true);
            }
        });
        EventBus.getDefault().post(loginEvent);
    }

    private void goHome() {

        // The account detail is refreshed before leaving. Only status 0 opens MyTeamActivity and
        // closes this screen; any other status just restores the button.
        AccountProxy.getInstance().refreshAccountDetail(new TaskCallback() {
            @Override
            public void onResult(int status, Object result) {
                switch (status) {
                    case 0:
                        MyTeamActivity.start(LoginActivity.this);
                        finish();
                        break;
                    default:
                        resetLoginButton();
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // Registration begins at the agreement screen, opened with a fixed title and page
                // address, rather than at RegisterActivity.
                RegisterProtocolActivity.start(v.getContext(), "服务协议", "http://dev.service.example/knowledge/agreement_register.html");
                break;
            case R.id.btn_forget_pwd:
                ForgotPasswordActivity.start(this);
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_call_kefu:
                showCallServiceDialog();
                break;
        }
    }

    /**
     * 打电话提示框
     */
    public void showCallServiceDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(R.string.me_kefu_call_hint)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only opens the dialer with the service number filled in, so
                        // no call is placed without the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + getString(R.string.kefu_phone));
                        intent.setData(data);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).show();
    }

    public void doLogin() {

        hideSoftInput();

        phone = binding.etPhone.getText().toString().trim();// 手机号码
        // Unlike the phone number, the password is not trimmed, so leading or trailing spaces
        // count as part of it.
        password = binding.etPassword.getText().toString();// 密码
        int result = AccountValidator.validate(phone, password, null);
        // A result of 0 means the input passed; any other value is an error code handed to the
        // error dialog.
        if (result == 0) {
            loginWithAccount(buildAccount());
            showLoggingIn();
        } else {
            ErrorDialogHelper.showErrorDialog(this, 10, result, true);
        }
    }

    private Account buildAccount() {
        Account account = new Account();
        // The input is stored as an email when it looks like one, otherwise as a phone number;
        // input matching neither sets neither field.
        if (AccountValidator.isEmail(phone)) {
            account.setEmail(phone);
        } else if (AccountValidator.isPhone(phone)) {
            account.setPhone(phone);
        }
        // The same raw password is stored through both setters.
        account.setPasswordUnEncoded(password);
        account.setDeprecateUncodePw(password);
        return account;
    }

    @Deprecated
    public void showLoggingIn() {
        // Blocks repeat taps while a login is pending; resetLoginButton undoes this on every
        // failure path.
        binding.btnLogin.setClickable(false);
        binding.tvLogin.setText(R.string.logining);
    }

    @Deprecated
    public void resetLoginButton() {
        binding.btnLogin.setClickable(true);
        binding.tvLogin.setText(R.string.login);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 调试模式下，音量下键轮换测试账号
        if (AppConfig.isDebug) {
            // Volume-down cycles five test accounts. At index 4 it sets -1, so the increment below
            // wraps to 0.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (AppConfig.isDebug) {
                    if (testAccountIndex == 0) {
                        binding.etPhone.setText("13800000004");
                        binding.etPassword.setText("<test-password-1>");
                    } else if (testAccountIndex == 1) {
                        binding.etPhone.setText("13800000005");
                        binding.etPassword.setText("<test-password-3>");
                    } else if (testAccountIndex == 2) {
                        binding.etPhone.setText("13800000006");
                        binding.etPassword.setText("<test-password-3>");
                    } else if (testAccountIndex == 3) {
                        binding.etPhone.setText("13800000007");
                        binding.etPassword.setText("<test-password-3>");
                    } else if (testAccountIndex == 4) {
                        binding.etPhone.setText("13800000008");
                        binding.etPassword.setText("<test-password-3>");
                        testAccountIndex = -1;
                    }
                    testAccountIndex++;
                    // Returning true consumes the key, so the volume does not change while
                    // accounts are cycled.
                    return true;
                }

            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

                // Volume-up only shows a toast and then falls through to super, so the volume
                // still changes.
                ToastUtil.showToast(LoginActivity.this.getApplicationContext(),
                        "当前是否是开发日志查看模式：" + AppConfig.isDebug);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消订阅
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode makes finish run on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BridgeSupport event) {
        finish();
    }

}
