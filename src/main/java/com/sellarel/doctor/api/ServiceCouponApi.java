/*
 * Retrofit declarations for a service's coupon scenarios: reading and updating the configured
 * scenarios, listing a member's coupons, and sending coupons to a member or reading what was sent.
 * Each returns an RxJava 1 Observable that posts the form when subscribed.
 */
package com.sellarel.doctor.api;

import com.sellarel.doctor.bean.ServiceScenario;
import com.sellarel.doctor.bean.ServiceScenario.ScenarioItem;
import com.sellarel.framework.task.TaskResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

import java.util.List;

public interface ServiceCouponApi {

    /**
     * Same path as updateServiceCoupon; with no up_data field this is the read, parsed as
     * ServiceScenario entries.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceCoupon")
    Observable<List<ServiceScenario>> getServiceCoupons(@Field("access_token") String token,
                                                         @Field("serviceid") int serviceId);

    /**
     * Scoped by both the member's syncid and the service id.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceCouponList")
    Observable<List<ScenarioItem>> getServiceCouponList(@Field("access_token") String token,
                                                               @Field("syncid") int syncId, @Field("serviceid") int serviceId);


    /**
     * up_data carries the coupons as a string built by the caller. getSentServiceCoupons posts to
     * this same path without up_data or remark.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceCouponSend")
    Observable<TaskResult> sendServiceCoupon(
            @Field("access_token") String token,
            @Field("serviceid") int serviceId, @Field("syncid") int syncId, @Field("up_data") String dataStr, @Field("remark") String remark);

    @FormUrlEncoded
    @POST("/doctor/serviceCoupon")
    Observable<TaskResult> updateServiceCoupon(@Field("access_token") String token,
                                                          @Field("serviceid") int serviceId, @Field("up_data") String dataStr);

    @FormUrlEncoded
    @POST("/doctor/serviceCouponSend")
    Observable<List<ScenarioItem>> getSentServiceCoupons(@Field("access_token") String token,
                                                                @Field("serviceid") int serviceId,
                                                                @Field("syncid") int syncId);
}
