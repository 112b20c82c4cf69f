/*
 * Calls DoctorApi.openRequest with the two constructor strings and a third argument that stays
 * null. As a BaseAsyncTask it skips BaseCloudTask's error-code handling.
 */
package com.sellarel.cloud.base.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

/**
 * 典型方法 但有不同构造方法
 *
 */
public class TwoStringTask extends BaseAsyncTask {

    private String firstParam;
    private String secondParam;
    private String thirdParam;

    public TwoStringTask(String firstParam, String secondParam) {
        super(0);
        this.secondParam = secondParam;
        this.firstParam = firstParam;
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        return DoctorApi.getInstance().openRequest(firstParam, secondParam, thirdParam);
    }
}
