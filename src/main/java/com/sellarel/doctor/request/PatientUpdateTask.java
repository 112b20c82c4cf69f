/*
 * Edits a member through DoctorApi.editUser in the background. Every field, including the access
 * token, is read from the Patient when the task is built; only the profile picture URL comes as a
 * separate argument.
 */
package com.sellarel.doctor.request;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.HashMap;
import java.util.Map;

public class PatientUpdateTask extends BaseAsyncTask {

    public PatientUpdateTask(Patient patient, String athletePicUrl) {
        super(0);
        params = new HashMap<String, Object>();
        params.put("access_token", patient.getAccessToken());// 用户access_token
        params.put("serviceid", patient.getServiceId());// 服务Id
        params.put("phone", patient.getPhone());// 用户手机号
        params.put("gender", patient.getGender());// 用户性别
        params.put("birthday", patient.getBirthDay());// 用户生日
        params.put("nickname", patient.getNickName());// 用户姓名
        params.put("idcode", patient.getIdCard());// 用户身份证号
        // otherid takes the patient's getId(), not the getOtherId() used by PatientUploadTask.
        params.put("otherid", patient.getId());
        params.put("athletetype", patient.getAthletetype());
        // The care flag is sent as a string: isCare() true gives service_iscare=Y, false gives N.
        params.put("service_iscare", patient.isCare() ? "Y" : "N");
        params.put("service_summary", patient.getServiceSummary());
        params.put("labor", patient.getLabor());
        // The URL goes under profiles exactly as passed, null included.
        params.put("profiles", athletePicUrl);
        params.put("pid", patient.getServicePid());

    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        return DoctorApi.getInstance().editUser(this.params);
    }


    private Map<String, Object> params;

}
