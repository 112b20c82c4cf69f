package com.sellarel.doctor.team.msg.api;

import com.sellarel.doctor.team.msg.bean.TeamMessageData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 服务消息列表
 */

public interface ServiceMessageApi {

    /**
     * 获取消息列表
     *
     * @param server_id       服务id
     * @param msg_type        消息类型
     * @param custom_id       消息分组
     * @param currentLimit    分页的每页数据量
     * @param offset          分页偏移量
     */
    @FormUrlEncoded
    @POST("/doctor/serviceMessage2")
    Observable<TeamMessageData> getServiceMessages(
            @Field("access_token") String access_token,
            @Field("serviceid") Integer server_id,
            @Field("msgtype") Integer msg_type,
            @Field("custom_serviceid") Integer custom_id,
            @Field("filter") Integer filter,
            @Field("msgstate") Integer msgstate,
            @Field("limit") Integer currentLimit,
            @Field("offset") Integer offset);

}
