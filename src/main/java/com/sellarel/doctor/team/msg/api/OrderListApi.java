package com.sellarel.doctor.team.msg.api;

import com.sellarel.doctor.team.msg.bean.DutyRosterItem;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

import java.util.List;

/**
 * 订单列表接口
 */

public interface OrderListApi {
    /**
     * 获取床位订单列表
     *
     * @param access_token 用户token
     * @param serviceid    所属服务id
     */
    @FormUrlEncoded
    @POST("/doctor/orderBedList")
    Observable<List<DutyRosterItem>> getBedOrderList(
            @Field("access_token") String access_token,
            @Field("serviceid") int serviceid);

    /**
     * 获取检查订单列表
     *
     * @param access_token 用户token
     * @param serviceid    所属服务id
     */
    @FormUrlEncoded
    @POST("/doctor/orderCheckList")
    Observable<List<DutyRosterItem>> getCheckOrderList(
            @Field("access_token") String access_token,
            @Field("serviceid") int serviceid);


}
