/*
 * Reads a recipe through DoctorApi.getPdRecipe for a token, message id, service id and sync id set
 * in the constructor, as a BaseCloudTask.
 */
package com.sellarel.doctor.request;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.cloud.base.task.BaseCloudTask;
import com.sellarel.framework.task.TaskResult;

public class ServiceOrderTask extends BaseCloudTask {

    public ServiceOrderTask(String accessToken, Integer messageId,
                            Integer serviceId, Integer syncId) {
        super(0);
        this.accessToken = accessToken;
        this.messageId = messageId;
        this.serviceId = serviceId;
        this.syncId = syncId;
    }

    private String accessToken;
    /**
     * These ids are package-private, so code in this package can change them before the task runs.
     */
    Integer messageId;
    Integer serviceId;
    Integer syncId;

    @Override
    protected TaskResult executeRequest(Void... params) {
        // Argument order is token, message id, service id, sync id.
        return DoctorApi.getInstance().getPdRecipe(accessToken, messageId,
                serviceId, syncId);
    }
}
