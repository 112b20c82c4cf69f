/*
 * Retrofit declaration of a form-encoded POST that downloads one member's measurement record by
 * access token, syncid, measurement type and record id, emitting the parsed RecordList. The
 * leading slash resolves the path from the host root, dropping any path in the base URL.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.controller;

import com.sellarel.cloud.measure.electrocardiogram1Channel.bean.RecordList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface RecordApi {

    @FormUrlEncoded
    @POST("/doctor/memberRecordDownload")
    Observable<RecordList> downloadRecord(@Field("access_token") String access_token, @Field("syncid") Integer syncid, @Field("type") String measuredType, @Field("recordid") Integer recordid);

}
