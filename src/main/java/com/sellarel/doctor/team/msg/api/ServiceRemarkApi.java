package com.sellarel.doctor.team.msg.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

import java.util.List;

/**
 * 服务备注接口
 */

public interface ServiceRemarkApi {
    /**
     * 获取服务备注
     *
     * @param access_token 用户token
     * @param serviceid    所属服务id
     */
    @FormUrlEncoded
    @POST("/doctor/serviceOrderRemark")
    Observable<List<String>> getServiceOrderRemarks(
            @Field("access_token") String access_token,
            @Field("serviceid") int serviceid);

    /**
     * 更新服务备注
     *
     * @param access_token 用户token
     * @param serviceid    所属服务id
     */
    @FormUrlEncoded
    @POST("/doctor/serviceOrderRemark")
    Observable<List<String>> updateServiceOrderRemarks(
            @Field("access_token") String access_token,
            @Field("serviceid") int serviceid,
            @Field("up_data") String up_data,
            @Field("is_delete") String is_delete);
}
