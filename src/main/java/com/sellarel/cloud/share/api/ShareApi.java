package com.sellarel.cloud.share.api;

import com.sellarel.cloud.share.model.ShareResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 分享API
 */

public interface ShareApi {

    /**
     * 生成分享需要的信息
     *
     * @param accessToken accesskey
     * @param type        分享类别
     * @param serviceid   会话ID
     * @return ShareResult
     */
    @FormUrlEncoded
    @POST("/doctor/inviteRequest")
    Observable<ShareResult> inviteRequest(@Field("access_token") String accessToken, @Field("type") String type, @Field("serviceid") Integer serviceid);

    /**
     * 生成分享需要的信息
     *
     * @param accessToken accesskey
     * @param type        分享类别
     * @param serviceid   会话ID
     * @param articleid   文章ID
     * @return ShareResult
     */
    @FormUrlEncoded
    @POST("/doctor/inviteRequest")
    Observable<ShareResult> inviteRequest(@Field("access_token") String accessToken, @Field("type") String type, @Field("serviceid") Integer serviceid,
                                           @Field("articleid") Integer articleid);

}
