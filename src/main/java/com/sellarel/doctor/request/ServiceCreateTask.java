/*
 * Saves a recipe for a message within a service through DoctorApi.updatePdRecipe, as a
 * BaseCloudTask rather than a BaseAsyncTask. The token, ids and recipe text are all fixed in the
 * constructor.
 */
package com.sellarel.doctor.request;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.cloud.base.task.BaseCloudTask;
import com.sellarel.framework.task.TaskResult;

public class ServiceCreateTask extends BaseCloudTask {

    /**
     * Constructor order matches the API call except that recipe comes last here and is stored
     * before the ids.
     */
    public ServiceCreateTask(String accessToken, Integer messageId, Integer serviceId,
                             Integer syncId, String recipe) {
        super(0);
        this.accessToken = accessToken;
        this.messageId = messageId;
        this.recipe = recipe;
        this.serviceId = serviceId;
        this.syncId = syncId;
    }

    private String accessToken;

    private String recipe;
    private Integer serviceId;
    private Integer syncId;
    /**
     * The 0 initializer is always overwritten by the constructor argument, which may itself be
     * null.
     */
    Integer messageId = 0;

    @Override
    protected TaskResult executeRequest(Void... params) {
        // Argument order is token, message id, service id, sync id, recipe.
        return DoctorApi.getInstance().updatePdRecipe(accessToken, messageId,
                serviceId, syncId, recipe);
    }
}
