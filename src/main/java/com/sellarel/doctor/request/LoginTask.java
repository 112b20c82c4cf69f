/*
 * Passes an account, password and type to DoctorApi.queryUser in the background, the same API
 * method LoginLoader calls with a token, target and service id.
 */
package com.sellarel.doctor.request;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

/**
 * 用户登录的任务。
 */
public class LoginTask extends BaseAsyncTask {
    private String account;

    private String password;

    private int type;

    public LoginTask(String account, String password, int type) {
        super(0);
        this.account = account;
        this.password = password;
        this.type = type;
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        // The three fields are sent in constructor order.
        return DoctorApi.getInstance().queryUser(account, password, type);
    }

}
