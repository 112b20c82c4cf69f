/*
 * Sends a target account with its old and new passwords to DoctorApi.resetPassword in the
 * background, using a map built once in the constructor.
 */
package com.sellarel.doctor.request;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

import java.util.HashMap;
import java.util.Map;

public class PasswordChangeTask extends BaseAsyncTask {
    /**
     * All three values are strings, so this map is typed String to String, unlike the Object maps
     * of the other tasks here.
     */
    private Map<String, String> params;

    public PasswordChangeTask(String target, String passwordOld,
                              String passwordNew) {
        super(0);
        params = new HashMap<String, String>();
        params.put("target", target);
        params.put("password_old", passwordOld);
        params.put("password_new", passwordNew);
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        return DoctorApi.getInstance().resetPassword(this.params);
    }

}
