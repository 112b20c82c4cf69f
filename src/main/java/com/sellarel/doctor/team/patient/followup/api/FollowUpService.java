package com.sellarel.doctor.team.patient.followup.api;

import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpRecordBean;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpSearchBean;
import com.sellarel.framework.task.TaskResult;

import f.b.c_2;
import f.b.e_2;
import f.b.o;

import g.d_2;

import java.util.List;

/**
 * Form-encoded POST endpoints for follow-up plans; every call carries the access token and service
 * id as form fields.
 */
public interface FollowUpService {

    @e_2
    @o(a = "/doctor/followPlanList")
    d_2<List<FollowUpPlanBean>> fetchPlanList(
            @c_2(a = "access_token") String accessToken,
            @c_2(a = "serviceid") Integer serviceId,
            @c_2(a = "syncid") Integer syncId
    );

    @e_2
    @o(a = "/doctor/followPlanDetail")
    d_2<FollowUpPlanBean> fetchPlanDetail(
            @c_2(a = "access_token") String accessToken,
            @c_2(a = "serviceid") Integer serviceId,
            @c_2(a = "planid") Integer planId,
            @c_2(a = "syncid") Integer syncId,
            @c_2(a = "followid") Integer followId,
            @c_2(a = "isstop") String isStop
    );

    /**
     * Uploads a plan; data is sent as a single pre-serialized string field, so callers must encode
     * the items themselves.
     */
    @e_2
    @o(a = "/doctor/followPlanUpload")
    d_2<TaskResult> uploadPlan(
            @c_2(a = "access_token") String accessToken,
            @c_2(a = "serviceid") Integer serviceId,
            @c_2(a = "planid") Integer planId,
            @c_2(a = "syncid") Integer syncId,
            @c_2(a = "followid") Integer followId,
            @c_2(a = "starttime") String startTime,
            @c_2(a = "data") String data
    );

    /**
     * Posts to the same path as fetchPlanDetail, so the isstop field is what tells the two calls
     * apart, and the response is read as a TaskResult instead of a plan.
     */
    @e_2
    @o(a = "/doctor/followPlanDetail")
    d_2<TaskResult> stopPlan(
            @c_2(a = "access_token") String accessToken,
            @c_2(a = "serviceid") Integer serviceId,
            @c_2(a = "planid") Integer planId,
            @c_2(a = "syncid") Integer syncId,
            @c_2(a = "isstop") String isStop
    );

    /**
     * The parameter is named search here but is sent as the keyword field.
     */
    @e_2
    @o(a = "/doctor/followSearch")
    d_2<List<FollowUpSearchBean>> searchFollowUp(
            @c_2(a = "access_token") String accessToken,
            @c_2(a = "serviceid") Integer serviceId,
            @c_2(a = "keyword") String search
    );

    @e_2
    @o(a = "/doctor/followRecord")
    d_2<List<FollowUpRecordBean>> fetchFollowRecords(
            @c_2(a = "access_token") String accessToken,
            @c_2(a = "serviceid") Integer serviceId,
            @c_2(a = "syncid") Integer syncId
    );

}
