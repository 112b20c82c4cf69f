/*
 * Forwards four strings, in constructor order, to DoctorApi.openConnect and returns its result.
 * Because it extends BaseAsyncTask and not BaseCloudTask, no logout on token codes and no retry or
 * error-dialog hooks follow the result.
 */
package com.sellarel.cloud.base.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

/**
 * 典型方法 但有不同构造方法
 *
 */
public class FourStringTask extends BaseAsyncTask {

    private String firstParam;
    private String secondParam;
    private String thirdParam;
    private String fourthParam;

    public FourStringTask(String firstParam, String secondParam, String thirdParam, String fourthParam) {
        super(0);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        this.thirdParam = thirdParam;
        this.fourthParam = fourthParam;
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        return DoctorApi.getInstance().openConnect(firstParam, secondParam, thirdParam, fourthParam);
    }
}
