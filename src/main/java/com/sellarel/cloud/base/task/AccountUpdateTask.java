/*
 * Sends an account's profile edits to DoctorApi.editProfile along with an access token, a profile
 * type and up to two extra strings. BaseCloudTask's error-code handling runs when it completes.
 */
package com.sellarel.cloud.base.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;

/**
 * 用户信息更新Task
 */
public class AccountUpdateTask extends BaseCloudTask {

    /**
     * 注意构造方法
     *
     * @param accessToken
     * @param profileType
     * @param account
     * @param extras
     */
    public AccountUpdateTask(String accessToken, Integer profileType, Account account, String... extras) {
        super(0);
        this.accessToken = accessToken;
        this.account = account;
        this.profileType = profileType;
        int length = extras.length;
        // Only arrays of length 0 to 2 are read: none leaves both values null, one fills
        // firstValue, two fill both, and three or more match no case and leave both null.
        switch (length) {
            case 0:

                break;
            case 1:
                firstValue = extras[0];
                break;
            case 2:
                firstValue = extras[0];
                secondValue = extras[1];
                break;
        }
    }

    private String accessToken;
    private Account account;
    private Integer profileType;
    private String firstValue;
    private String secondValue;

    @Override
    protected TaskResult executeRequest(Void... params) {
        // A head portrait that AccountValidator rejects is cleared before sending, and this
        // changes the caller's Account object itself.
        if (AccountValidator.isInvalidHeadPortrait(account.getHeadPortRait()))
            account.setHeadPortRait(null);
        return DoctorApi.getInstance().editProfile(accessToken, profileType, account, new String[]{
                firstValue, secondValue
        });
    }

    /**
     * Empty, so error codes 10001 and 10002 trigger no retry action for this task.
     */
    @Override
    protected void onRetryableError() {
    }
}
