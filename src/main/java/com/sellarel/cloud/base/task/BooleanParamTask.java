/*
 * Passes three strings and a Boolean flag to DoctorApi.verifyCode and returns its result, with
 * BaseCloudTask's error-code handling applied on completion. The constructor takes its arguments
 * in the same order verifyCode receives them, with the flag before the third string.
 */
package com.sellarel.cloud.base.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.TaskResult;

/**
 * 典型方法 但有不同构造方法
 *
 */
public class BooleanParamTask extends BaseCloudTask {

    private String firstParam;
    private String secondParam;
    private String thirdParam;
    private Boolean flag;

    public BooleanParamTask(String firstParam, String secondParam, Boolean flag, String thirdParam) {
        super(0);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        this.thirdParam = thirdParam;
        this.flag = flag;
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        return DoctorApi.getInstance().verifyCode(firstParam, secondParam, flag, thirdParam);
    }
}
