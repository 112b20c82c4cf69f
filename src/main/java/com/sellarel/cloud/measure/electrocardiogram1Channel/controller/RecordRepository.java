/*
 * Static entry point for the record download: each call builds a new RecordApi service through
 * ApiClient and applies ApiClient.withHostAndSchedulers to the returned Observable. No request is
 * sent until the caller subscribes.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.controller;

import com.sellarel.cloud.measure.electrocardiogram1Channel.bean.RecordList;
import com.sellarel.framework.network.ApiClient;

import rx.Observable;

public class RecordRepository {
    private static RecordApi createApi() {
        return ApiClient.createService(RecordApi.class);
    }

    public static Observable<RecordList> downloadRecord(String access_token, Integer syncid, String measuredType, Integer recordid) {
        return createApi().downloadRecord(access_token, syncid, measuredType, recordid).compose(
                ApiClient.withHostAndSchedulers());
    }
}
