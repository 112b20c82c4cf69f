/*
 * Declares the Retrofit endpoints for follow-up plans, searches and records. Each method posts a
 * form-encoded body built from its @Field parameters and yields an rx Observable of the
 * Gson-mapped response. FollowUpRequests wraps every method here, so callers normally go through
 * it.
 */
package com.sellarel.doctor.team.patient.followup.api;

import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpRecordBean;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpSearchBean;
import com.sellarel.framework.task.TaskResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import java.util.List;

public interface FollowUpService {

    /**
     * The response is a JSON array, mapped element by element onto FollowUpPlanBean.
     */
    @FormUrlEncoded
    @POST("/doctor/followPlanList")
    Observable<List<FollowUpPlanBean>> fetchPlanList(
            @Field("access_token") String accessToken,
            @Field("serviceid") Integer serviceId,
            @Field("syncid") Integer syncId
    );

    /**
     * Shares its path with stopPlan. The two differ in that this one also sends followid and
     * expects a full plan rather than a TaskResult.
     */
    @FormUrlEncoded
    @POST("/doctor/followPlanDetail")
    Observable<FollowUpPlanBean> fetchPlanDetail(
            @Field("access_token") String accessToken,
            @Field("serviceid") Integer serviceId,
            @Field("planid") Integer planId,
            @Field("syncid") Integer syncId,
            @Field("followid") Integer followId,
            @Field("isstop") String isStop
    );

    /**
     * The plan content travels as one string in the data field, so callers must serialise the item
     * list themselves before calling.
     */
    @FormUrlEncoded
    @POST("/doctor/followPlanUpload")
    Observable<TaskResult> uploadPlan(
            @Field("access_token") String accessToken,
            @Field("serviceid") Integer serviceId,
            @Field("planid") Integer planId,
            @Field("syncid") Integer syncId,
            @Field("followid") Integer followId,
            @Field("starttime") String startTime,
            @Field("data") String data
    );

    /**
     * Uses the same path as fetchPlanDetail but without followid, and the server's reply is read
     * as a TaskResult instead of a plan.
     */
    @FormUrlEncoded
    @POST("/doctor/followPlanDetail")
    Observable<TaskResult> stopPlan(
            @Field("access_token") String accessToken,
            @Field("serviceid") Integer serviceId,
            @Field("planid") Integer planId,
            @Field("syncid") Integer syncId,
            @Field("isstop") String isStop
    );

    /**
     * keyword is sent as given, and matches come back as followid and title pairs.
     */
    @FormUrlEncoded
    @POST("/doctor/followSearch")
    Observable<List<FollowUpSearchBean>> searchFollowUp(
            @Field("access_token") String accessToken,
            @Field("serviceid") Integer serviceId,
            @Field("keyword") String keyword
    );

    /**
     * Returns the records for the given service and syncid, each holding a date, title and
     * content.
     */
    @FormUrlEncoded
    @POST("/doctor/followRecord")
    Observable<List<FollowUpRecordBean>> fetchFollowRecords(
            @Field("access_token") String accessToken,
            @Field("serviceid") Integer serviceId,
            @Field("syncid") Integer syncId
    );

}
