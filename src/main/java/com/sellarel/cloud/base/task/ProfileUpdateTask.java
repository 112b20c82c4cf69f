/*
 * Passes an access token, a record id, a file name, type and subtype codes, a start index and page
 * size, a keyword and a sort order to DoctorApi.downloadRecord. BaseCloudTask's error-code
 * handling applies when the result comes back.
 */
package com.sellarel.cloud.base.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.TaskResult;

public class ProfileUpdateTask extends BaseCloudTask {

    public ProfileUpdateTask(String accessToken, String recordId, String fileName,
                             Integer typeCode, Integer subType, Integer startIndex, Integer pageSize,
                             String keyword, Integer sortOrder) {
        super(0);
        this.accessToken = accessToken;
        this.recordId = recordId;
        // No constructor argument supplies the owner id, so every request from this class sends
        // null in that position.
        this.ownerId = null;
        this.startIndex = startIndex;
        this.keyword = keyword;
        this.pageSize = pageSize;
        this.typeCode = typeCode;
        this.subType = subType;
        this.fileName = fileName;
        this.sortOrder = sortOrder;
    }

    private String accessToken;
    private String recordId;
    private String ownerId;
    private String fileName;
    private Integer typeCode;
    private Integer subType;
    private Integer startIndex;
    private Integer pageSize;
    private String keyword;
    private Integer sortOrder;

    @Override
    protected TaskResult executeRequest(Void... params) {
        return DoctorApi.getInstance().downloadRecord(accessToken, recordId, ownerId, fileName,
                typeCode, subType, startIndex, pageSize, keyword, sortOrder);
    }
}
