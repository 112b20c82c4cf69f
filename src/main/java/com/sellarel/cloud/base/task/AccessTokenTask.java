/*
 * Background task that sends the stored access token to DoctorApi.logout and returns that result;
 * as a plain BaseAsyncTask it skips BaseCloudTask's error-code handling.
 */
package com.sellarel.cloud.base.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

/**
 * 凭accessToken注销账户
 *
 */
public class AccessTokenTask extends BaseAsyncTask {

    public AccessTokenTask(String accessToken) {
        super(0);
        this.accessToken = accessToken;
    }

    private String accessToken;

    @Override
    protected TaskResult executeRequest(Void... params) {
        return DoctorApi.getInstance().logout(accessToken);
    }

}
