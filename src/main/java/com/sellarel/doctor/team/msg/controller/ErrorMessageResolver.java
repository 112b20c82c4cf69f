/*
 * Turns failures into user-facing strings from app resources. getThrowableMessage maps a few
 * network and parsing exception types to local error codes and forwards server ApiException codes
 * to getErrorMessage. Both paths end in getErrorResId, which looks up a string resource named
 * after the code and falls back to the unknown-error string. Server code 40001 also marks the
 * login as kicked off and logs the account out before its message is returned.
 */
package com.sellarel.doctor.team.msg.controller;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.sellarel.base.R;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.framework.exception.ApiException;
import com.sellarel.framework.util.ResourceUtils;

import kotlin.jvm.internal.Intrinsics;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 统一的错误信息定制、匹配。
 * 将错误转换为可阅读的服务端错误信息。
 * 将本地错误码对应的异常信息中文化解释并可以统一替换
 * 若转码失败或者不存在，取“未知错误”。
 * 若异常类型无法识别，则按错误码 0 处理。
 */
@SuppressWarnings("WeakerAccess")
public final class ErrorMessageResolver {
    public static final ErrorMessageResolver instance = new ErrorMessageResolver();

    private ErrorMessageResolver() {
    }

    public final int getErrorResId(Context context, int code) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        // Looks the resource up by name, e.g. code 10006 gives "error_code_10006"; a result of 0
        // or less means no such string, so the id of "error_code_unknown_error" is returned
        // instead.
        int stringId = ResourceUtils.getStringId(context, "error_code_" + String.valueOf(code));
        return stringId > 0 ? stringId : ResourceUtils.getStringId(context, "error_code_unknown_error");
    }

    /**
     * 尝试获取服务端异常
     *
     * @return 如果可以转为相应的错误信息，否则返回资源文件。
     */
    public final String getErrorMessage(Context context, int code) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        switch (code) {
            // Code 0 yields null here, unlike getThrowableMessage, which resolves code 0 through
            // the resource lookup.
            case 0:
                return null;
            // The kicked-off flag is set before logoutAccount runs, so it is already in place
            // during logout.
            case 40001:
                AccountProxy.LoginState loginState = AccountProxy.getLoginState();
                Intrinsics.checkExpressionValueIsNotNull(loginState, "AccountProxy.getPermission()");
                loginState.setKickedOff(true);
                AccountProxy.getInstance().logoutAccount(context, true);
                String string = context.getString(R.string.error_code_40001);
                Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.string.error_code_40001)");
                return string;
            default:
                String string2 = context.getString(getErrorResId(context, code));
                Intrinsics.checkExpressionValueIsNotNull(string2, "context.getString(resId)");
                return string2;
        }
    }

    /**
     * 尝试解析网络异常
     *
     * @return 如果可以转为相应的错误信息，否则返回资源文件。
     */
    public final String getThrowableMessage(Context context, Throwable e) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        if (e == null) {
            return null;
        }

        // An exception of any other type keeps code 0 and falls through to the lookup, which
        // returns "error_code_0" if that resource exists, else the unknown-error string.
        int resId = 0;
        if (e instanceof SocketTimeoutException) {
            resId = 10006;
        } else if (e instanceof UnknownHostException) {
            resId = 10001;
        } else if (e instanceof ApiException) {
            return getErrorMessage(context, ((ApiException) e).getCode());
        } else if (e instanceof JsonSyntaxException) {
            resId = 10005;
        }

        String string = context.getString(getErrorResId(context, resId));
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(resId)");
        return string;
    }
}
