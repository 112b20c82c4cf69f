package com.sellarel.doctor.request;

import android.content.Context;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncLoader;
import com.sellarel.framework.task.TaskResult;

/**
 * 用户登录的任务。
 */
public class LoginLoader extends BaseAsyncLoader {
    private String account;

    private String password;

    private int type;

    /**
     * Keeps the credentials until loadInBackground runs; type is passed to queryUser unchanged.
     */
    public LoginLoader(Context context, String account, String password, int type) {
        super(context);
        this.account = account;
        this.password = password;
        this.type = type;
    }

    @Override
    public Object loadInBackground() {
        return request();
    }

    public TaskResult request() {
        // Synchronous call; only loadInBackground keeps it off the main thread.
        return DoctorApi.getInstance().queryUser(account, password, type);
    }

}
