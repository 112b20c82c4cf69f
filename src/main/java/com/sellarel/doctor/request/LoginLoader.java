/*
 * Runs a user query through DoctorApi.queryUser with the stored token, target and service id.
 * loadInBackground delegates to request, which is public, so the same query can also be run
 * without the loader.
 */
package com.sellarel.doctor.request;

import android.content.Context;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncLoader;
import com.sellarel.framework.task.TaskResult;

/**
 * 用户登录的任务。
 */
public class LoginLoader extends BaseAsyncLoader {
    private String accessToken;

    private String target;

    private int serviceId;

    /**
     * Keeps the arguments until loadInBackground runs; they are passed to queryUser unchanged.
     */
    public LoginLoader(Context context, String accessToken, String target, int serviceId) {
        super(context);
        this.accessToken = accessToken;
        this.target = target;
        this.serviceId = serviceId;
    }

    @Override
    public Object loadInBackground() {
        // Returns the TaskResult as a plain Object, as the loader signature requires.
        return request();
    }

    public TaskResult request() {
        return DoctorApi.getInstance().queryUser(accessToken, target, serviceId);
    }

}
