/*
 * Builds an addMember request from a Patient and a request type and sends it through
 * DoctorApi.addMember, the same call PatientInfoLoader makes. Unlike that loader, it always sends
 * the name and also sends avatar and type.
 */
package com.sellarel.doctor.request;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加用户服务关系的任务。
 */
public class PatientUploadTask extends BaseAsyncTask {
    private Map<String, Object> params;

    public PatientUploadTask(String token, Patient patient, int requestType) {
        super(0);
        params = new HashMap<>();
        params.put("access_token", token);// 用户access_token
        params.put("serviceid", patient.getServiceId());// 服务Id
        params.put("username", patient.getNickName());// 用户姓名
        params.put("phone", patient.getPhone());// 用户手机号
        params.put("idcode", patient.getIdCard());// 身份证号码
        params.put("address", patient.getAddress());// 地址
        params.put("avatar", patient.getAvatar());// 用户头像
        params.put("gender", patient.getGender());// 性别
        params.put("type", requestType);// 请求用户类型
        // otherid is sent only for a positive id; 0 or a negative id leaves the key out.
        if (patient.getOtherId() > 0) {
            params.put("otherid", patient.getOtherId());
        }
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        return DoctorApi.getInstance().addMember(this.params);
    }


}
