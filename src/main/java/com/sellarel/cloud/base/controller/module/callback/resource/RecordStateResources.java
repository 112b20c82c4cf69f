/*
 * Maps an int record state to a resource id or to a resource URI string.
 */
package com.sellarel.cloud.base.controller.module.callback.resource;

public interface RecordStateResources {

    /**
     * 获取某个测量结果状态对应的资源。如图片资源，文字资源等。
     *
     * @param recordState
     */
    int getRecordStateResourceId(int recordState);

    String getRecordStateResourceUri(int recordState);

}
