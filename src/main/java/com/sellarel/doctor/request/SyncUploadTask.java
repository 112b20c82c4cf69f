/*
 * Uploads a raw record string for a service through DoctorApi.uploadMemberRecord in the
 * background, sending the token, type, sync number and data in one map.
 */
package com.sellarel.doctor.request;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

import java.util.HashMap;
import java.util.Map;

// 测量记录上传
public class SyncUploadTask extends BaseAsyncTask {
    private Map<String, Object> params;

    public SyncUploadTask(String accessToken, String type, Integer up_syncid,
                          Integer serviceID, String up_dataRaw) {
        super(0);
        // The map is filled in a local and assigned to params only after all five entries are in.
        Map<String, Object> hs = new HashMap<String, Object>();
        hs.put("access_token", accessToken);// 用户access_token
        hs.put("type", type);// 类型
        hs.put("up_syncid", up_syncid); // 同步号
        hs.put("serviceid", serviceID);
        // up_data is sent exactly as given; no encoding happens here.
        hs.put("up_data", up_dataRaw);
        this.params = hs;
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        return DoctorApi.getInstance().uploadMemberRecord(this.params);
    }


}
