/*
 * Sends five strings and an optional integer to DoctorApi.syncEcgData and returns its result, with
 * BaseCloudTask's error-code handling on completion. The two constructors differ only in whether
 * the integer is supplied.
 */
package com.sellarel.cloud.base.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.TaskResult;

/**
 * 典型方法 但有不同构造方法
 *
 */
public class StringParamsTask extends BaseCloudTask {

    private String firstParam;
    private String secondParam;
    private String thirdParam;
    private String fourthParam;
    private String fifthParam;
    private Integer intParam;

    /**
     * Leaves intParam null, so syncEcgData receives null in its fourth position.
     */
    public StringParamsTask(String firstParam, String secondParam, String thirdParam, String fourthParam, String fifthParam) {
        super(0);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        this.thirdParam = thirdParam;
        this.fourthParam = fourthParam;
        this.fifthParam = fifthParam;
    }

    /**
     * The integer sits between the third and fourth strings, matching its position in the
     * syncEcgData call.
     */
    public StringParamsTask(String firstParam, String secondParam, String thirdParam, Integer intParam, String fourthParam, String fifthParam) {
        super(0);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        this.thirdParam = thirdParam;
        this.intParam = intParam;
        this.fourthParam = fourthParam;
        this.fifthParam = fifthParam;
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        return DoctorApi.getInstance().syncEcgData(firstParam, secondParam, thirdParam, intParam, fourthParam, fifthParam);
    }
}
