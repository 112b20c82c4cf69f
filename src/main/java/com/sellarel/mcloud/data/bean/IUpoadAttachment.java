package com.sellarel.mcloud.data.bean;

/**
 * 带附件的记录：上传时附件以 getUploadName() 为名。
 */
public interface IUpoadAttachment {
    String getUploadName();
}
