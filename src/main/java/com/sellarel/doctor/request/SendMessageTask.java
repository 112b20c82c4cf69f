/*
 * Posts a message's content with its access token, service id and sync id to
 * DoctorApi.postServiceMessage in the background, using a map built once in the constructor.
 */
package com.sellarel.doctor.request;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

import java.util.HashMap;
import java.util.Map;

public class SendMessageTask extends BaseAsyncTask {
    private Map<String, Object> params;

    public SendMessageTask(String accessToken, Integer serviceId,
                           Integer syncID, String serviceMsg) {
        super(0);
        params = new HashMap<String, Object>();
        params.put("access_token", accessToken);
        params.put("content", serviceMsg);
        params.put("serviceid", serviceId);// 服务Id
        params.put("syncid", syncID); // 同步号
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        // this.params names the field; the varargs parameter of the same name hides it and is
        // never read.
        return DoctorApi.getInstance().postServiceMessage(this.params);
    }


}
