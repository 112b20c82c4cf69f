/*
 * Fetches the profile of the given type for an access token through DoctorApi.getProfile. As a
 * BaseControllerDataTask, its result flows through the shared list-callback and refresh-view
 * handling.
 */
package com.sellarel.cloud.base.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;

/**
 * 通过账户信息，异步获得相关账户信息
 *
 */
public class AccountTokenTask extends BaseControllerDataTask<Account> {

    public AccountTokenTask(String accessToken, Integer profileType) {
        this.accessToken = accessToken;
        this.profileType = profileType;
    }

    public AccountTokenTask(Account account, Integer profileType) {
        // A null account yields an empty token instead of a NullPointerException.
        this.accessToken = (account == null ? "" : account.getAccessToken());
        this.profileType = profileType;
    }

    private String accessToken;
    private Integer profileType;

    @Override
    protected TaskResult requestData(Void... params) {
        return DoctorApi.getInstance().getProfile(accessToken, profileType);
    }

}
