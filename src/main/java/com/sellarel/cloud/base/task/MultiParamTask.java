/*
 * Passes three strings, a type code, a timestamp and an integer flag, in constructor order, to
 * DoctorApi.uploadRecord and returns its result with BaseCloudTask's error-code handling. The
 * fields are protected, so subclasses can read or change them before executeRequest runs.
 */
package com.sellarel.cloud.base.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.TaskResult;

/**
 * 典型方法 但有不同构造方法
 *
 */
public class MultiParamTask extends BaseCloudTask {

    protected String firstParam;
    protected String secondParam;
    protected String thirdParam;
    protected Integer typeCode;
    protected Long timestamp;
    protected Integer flag;

    public MultiParamTask(String firstParam, String secondParam, String thirdParam, Integer typeCode, Long timestamp, Integer flag) {
        super(0);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        this.thirdParam = thirdParam;
        this.typeCode = typeCode;
        this.timestamp = timestamp;
        this.flag = flag;
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        return DoctorApi.getInstance().uploadRecord(firstParam, secondParam, thirdParam, typeCode, timestamp, flag);
    }
}
