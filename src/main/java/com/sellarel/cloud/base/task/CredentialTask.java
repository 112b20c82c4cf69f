/*
 * Sends four strings to DoctorApi.sendMail and returns the result, with BaseCloudTask's error-code
 * handling. CloudTaskLauncher builds it with two argument orders: email, op, sn and token for
 * sending mail, and token, receivers, subject and content for sharing.
 */
package com.sellarel.cloud.base.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.TaskResult;

/**
 * 典型方法 但有不同构造方法
 *
 */
public class CredentialTask extends BaseCloudTask {

    private String firstParam;
    private String secondParam;
    private String thirdParam;
    private String fourthParam;

    public CredentialTask(String firstParam, String secondParam, String thirdParam, String fourthParam) {
        super(0);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        this.thirdParam = thirdParam;
        this.fourthParam = fourthParam;
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        return DoctorApi.getInstance().sendMail(firstParam, secondParam, thirdParam, fourthParam);
    }
}
