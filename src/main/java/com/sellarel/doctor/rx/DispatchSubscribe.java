/*
 * Provides a base RxJava subscriber that ties a request to an optional progress indicator and
 * turns failures into user-facing handling. onStart shows progress, and onCompleted or onError
 * dismisses it, both through a TaskRequest listener whose exceptions are swallowed. onError maps
 * the throwable to an integer code. Account codes log the user out, and subclasses can claim other
 * codes via isHandledError. Any code not handled that way gets a toast, plus the server message if
 * one exists. onNext does nothing, so subclasses override it to consume results.
 */
package com.sellarel.doctor.rx;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.framework.exception.ApiException;
import com.sellarel.framework.task.TaskRequest;
import com.sellarel.mcloud.util.ErrorToastUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

public class DispatchSubscribe<T> extends Subscriber<T> {
    /**
     * May be null, in which case the progress hooks do nothing; protected so subclasses can use
     * it.
     */
    protected TaskRequest listener;
    private Context context;

    public DispatchSubscribe(Context context) {
        // Holds the application context, so a long-running subscriber does not keep the caller's
        // context referenced.
        this.context = context.getApplicationContext();
    }

    public DispatchSubscribe(Context context, TaskRequest listener) {
        this(context);
        this.listener = listener;
    }

    public void setListener(TaskRequest listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(T taskResult) {
    }

    private void showProgress() {
        if (listener != null) {
            // Listener exceptions are swallowed so a failing progress view cannot break the
            // subscription callbacks.
            try {
                listener.showProgress();
            } catch (Exception e) {
            }
        }
    }

    private void dismissProgress() {
        if (listener != null) {
            try {
                listener.dismissProgress();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showProgress();
    }

    @Override
    public void onCompleted() {
        dismissProgress();
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();

        // Throwables not matched below keep code 0 and an empty message, yet still pass through
        // the account and subclass checks and then the code toast.
        int errorCode = 0;
        String errorMessage = "";
        if (e instanceof SocketTimeoutException) {
            // 服务器连接异常
            errorCode = 10006;
        } else if (e instanceof UnknownHostException) {
            // 网络连接状况异常
            errorCode = 10001;
        } else if (e instanceof ApiException) {
            ApiException apiException = ((ApiException) e);
            // Only ApiException carries a server message; in the other branches errorMessage stays
            // empty, so just the code toast appears.
            errorCode = apiException.getCode();
            errorMessage = apiException.getErrorMessage();
        } else if (e instanceof JsonSyntaxException) {
            errorCode = 10005;
        }

        // Account codes are checked first: 40001 or 40002 logs out even if a subclass's
        // isHandledError would claim it.
        if (handleAccountError(errorCode) || isHandledError(errorCode))
            return;

        ErrorToastUtil.showErrorCode(context, errorCode);
        if (!TextUtils.isEmpty(errorMessage)) {
            ErrorToastUtil.showErrorMessage(context, errorMessage);
        }
    }

    private boolean handleAccountError(int errorCode) {
        if (errorCode == 40001) {
            // 40001 sets the token-invalid flag and 40002 the kicked-off flag before the same
            // logout call; both return true, so no toast follows.
            AccountProxy.getLoginState().setTokenInvalid(true);
            AccountProxy.getInstance().logoutAccount(context, true);
            return true;
        }
        if (errorCode == 40002) {
            AccountProxy.getLoginState().setKickedOff(true);
            AccountProxy.getInstance().logoutAccount(context, true);
            return true;
        }
        return false;
    }

    /**
     * 用于子类返回true表示已经处理的异常Code，若返回false，则由Dispatch处理
     *
     * @param code error code.
     * @return 是否是已处理的异常
     */
    public boolean isHandledError(int code) {
        return false;
    }
}
