/*
 * Adds a member through DoctorApi.addMember from a loader, copying a patient's service id, phone,
 * id card, address and gender into a request map. The getters run when the loader is built, not
 * when it loads, and loadInBackground simply calls request.
 */
package com.sellarel.doctor.request;

import android.content.Context;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncLoader;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.HashMap;
import java.util.Map;

public class PatientInfoLoader extends BaseAsyncLoader {
    private Map<String, Object> params;

    /**
     * @param isHasName 为真时一并提交用户姓名。
     */
    public PatientInfoLoader(Context context, String token, Patient patient, boolean isHasName) {
        super(context);
        // patient is dereferenced straight away, so a null patient throws in the constructor.
        params = new HashMap<String, Object>();
        params.put("access_token", token);// 用户access_token
        params.put("serviceid", patient.getServiceId());// 服务Id
        // When false, the username key is left out of the map entirely rather than sent as null.
        if (isHasName) {
            params.put("username", patient.getNickName());// 用户名
        }
        params.put("phone", patient.getPhone());// 用户手机号
        params.put("idcode", patient.getIdCard());// 身份证号码
        params.put("address", patient.getAddress());// 地址
        params.put("gender", patient.getGender());// 性别
    }

    public TaskResult request() {
        // Runs on the calling thread; the loader reaches it through loadInBackground.
        return DoctorApi.getInstance().addMember(params);
    }

    @Override
    public Object loadInBackground() {
        return this.request();
    }

}
