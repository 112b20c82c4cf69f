package com.sellarel.doctor.request;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.cloud.base.task.BaseCloudTask;
import com.sellarel.framework.task.TaskResult;

public class ServiceOrderTask extends BaseCloudTask {

    /**
     * Argument names do not match the fields: chatID is stored as doctorId and patientID as
     * status.
     */
    public ServiceOrderTask(String accessToken, Integer serviceID,
                            Integer chatID, Integer patientID) {
        super(0);
        this.accessToken = accessToken;
        this.serviceId = serviceID;
        this.doctorId = chatID;
        this.status = patientID;
    }

    private String accessToken;
    Integer serviceId;
    Integer doctorId;
    Integer status;

    @Override
    protected TaskResult executeRequest(Void... params) {
        // Argument order is token, service id, doctor id, status.
        return DoctorApi.getInstance().getPdRecipe(accessToken, serviceId,
                doctorId, status);
    }
}
