package com.sellarel.doctor.request;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.cloud.base.task.BaseCloudTask;
import com.sellarel.framework.task.TaskResult;

public class ServiceCreateTask extends BaseCloudTask {

    /**
     * status is stored as version and recipe as remark before being sent.
     */
    public ServiceCreateTask(String accessToken, Integer status, Integer serviceID,
                             Integer doctorID, String recipe) {
        super(0);
        this.accessToken = accessToken;
        version = status;
        this.remark = recipe;
        serviceId = serviceID;
        this.doctorId = doctorID;
    }

    private String accessToken;

    private String remark;
    private Integer serviceId;
    private Integer doctorId;
    /**
     * The default 0 is always overwritten by the constructor.
     */
    Integer version = 0;

    @Override
    protected TaskResult executeRequest(Void... params) {
        // Argument order is token, version, service id, doctor id, remark.
        return DoctorApi.getInstance().updatePdRecipe(accessToken, version,
                serviceId, doctorId, remark);
    }
}
