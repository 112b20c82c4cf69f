/*
 * Base for cloud API tasks that applies common checks to a finished result. onPostExecute calls
 * the parent and stops if the task was cancelled. When an account is logged in, it runs
 * handleResultError, which logs the account out on the token or kick-off codes and otherwise calls
 * onUnknownError. It then dispatches on the error code to the overridable hooks onRetryableError
 * and showErrorDialog.
 */
package com.sellarel.cloud.base.task;

import android.content.Context;
import android.util.Log;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.defender.DefenderServiceManager;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

/**
 * 定义一套通用的检测，记录对httpResult的基本检测
 *
 */
public abstract class BaseCloudTask extends BaseAsyncTask {

    public BaseCloudTask(int identification) {
        super(identification);
    }

    @Override
    protected void onPostExecute(TaskResult httpResult) {
        super.onPostExecute(httpResult);
        if (isCancelled()) {
            return;
        }
        // 检测用户是否处于未登陆状态
        try {
            Account account = AccountProxy.getInstance().getCurrentAccount();
            // With no logged-in account there is nothing to log out, so the method returns here
            // and also skips the error-code dispatch below.
            if (account == null)
                return;
            handleResultError(httpResult);

        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // 按错误码分派处理
        switch (httpResult.getErrorCode()) {
            case 0:
            case -2:
                break;
            case 10001:
            case 10002:
                onRetryableError();
                break;
            case 10005:
                showErrorDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 处理结果出错的问题
     *
     * @param httpResult
     */
    protected void handleResultError(TaskResult httpResult) {
        if (isCancelled()) {
            return;
        }
        Context context = CloudApplication.getInstance().getApplicationContext();
        if (httpResult instanceof ApiResponse) {
            int errorCode = ((ApiResponse) httpResult).getErrorCode();
            switch (errorCode) {
                case 40001:
                    // Cancelling first makes isCancelled true for the rest of this run, so the
                    // later showErrorDialog and onRetryableError calls do nothing.
                    cancel(true);
                    AccountProxy.getLoginState().setTokenInvalid(true);
                    AccountProxy.getInstance().logoutAccount(context, true);
                    break;
                case 40002:
                case 40504:
                    cancel(true);
                    AccountProxy.getLoginState().setKickedOff(true);
                    AccountProxy.getInstance().logoutAccount(context, true);
                    break;
                default:
                    // Every other code, including 0, reaches onUnknownError, which turns push on
                    // through DefenderServiceManager.
                    onUnknownError();
                    break;
            }
        } else {
            // Results that are not an ApiResponse skip the logout and unknown-error handling
            // entirely.
            Log.w(getClass().getSimpleName(), "class cast exception.");
        }

    }

    /**
     * 未知错误评估
     */
    protected void onUnknownError() {
        DefenderServiceManager.getInstance().setPushEnabled(true);
    }

    /**
     * 由子类决定是否覆盖此方法
     */
    protected void showErrorDialog() {
        if (!isCancelled()) {
            Context context = CloudApplication.getInstance().getApplicationContext();
            ErrorDialogHelper.showErrorToast(context, 11,
                    10005, true);
        }
    }

    /**
     * 由子类决定是否覆盖此方法
     */
    protected void onRetryableError() {
        if (isCancelled()) {
            return;
        }
    }
}
