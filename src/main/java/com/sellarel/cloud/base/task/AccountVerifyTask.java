/*
 * Logs in with the given account through DoctorApi.login. When the response's error code is 0, it
 * records the phone number, or the email if the phone is empty, as the last login target in
 * LoginPreferences.
 */
package com.sellarel.cloud.base.task;

import android.text.TextUtils;

import com.sellarel.LoginPreferences;
import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskResult;

/**
 * 账户信息验证
 *
 */
public class AccountVerifyTask extends BaseCloudTask {

    public AccountVerifyTask(Account account) {
        super(0);
        this.account = account;
    }

    private Account account;

    @Override
    protected TaskResult executeRequest(Void... params) {
        ApiResponse response = (ApiResponse) DoctorApi.getInstance().login(account);
        int errorCode = response.getErrorCode();
        switch (errorCode) {
            case 0:
                // The phone takes precedence: an account with both a phone and an email saves the
                // phone.
                String lastLoginTarget = null;
                if (!TextUtils.isEmpty(account.getPhone())) {
                    lastLoginTarget = account.getPhone();
                } else {
                    lastLoginTarget = account.getEmail();
                }
                LoginPreferences.getInstance().saveLastLoginTarget(lastLoginTarget);
                break;
        }
        return response;
    }

}
