/*
 * Fetches the current account's task list in the background, sending only that account's access
 * token with the request.
 */
package com.sellarel.profile.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

/**
 * Loads the doctor's task list (the forms still to fill).
 */
public class AssignmentListTask extends BaseAsyncTask {

    public AssignmentListTask(String profileId) {
        super(0);
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        // The account and its token are read when the request runs, not when the task is built.
        return DoctorApi.getInstance().getTaskList(AccountProxy.getInstance().getCurrentAccount().getAccessToken());
    }
}
