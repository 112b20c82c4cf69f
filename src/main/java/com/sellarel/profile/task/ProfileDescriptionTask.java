package com.sellarel.profile.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

/**
 * Loads the data of the task a profile form belongs to (its "description" among it), telling the server whether
 * the task is opened or finished when those are given.
 */
public class ProfileDescriptionTask extends BaseAsyncTask {

    private final int taskId;

    /**
     * Boxed so null can mean not given; both are passed on as they are.
     */
    private final Boolean opened;

    private final Boolean finished;

    public ProfileDescriptionTask(String profileId, int taskId, Boolean opened, Boolean finished) {
        super(0);
        this.taskId = taskId;
        this.opened = opened;
        this.finished = finished;
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        // The token comes from the current account, so an account must be signed in.
        return DoctorApi.getInstance().updateTaskData(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                taskId, opened, finished);
    }
}
