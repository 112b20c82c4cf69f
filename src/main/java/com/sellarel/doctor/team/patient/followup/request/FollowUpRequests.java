/*
 * Gives callers one static method per FollowUpService endpoint. Each method asks ApiClient for a
 * service instance, forwards its arguments unchanged and in the same order, and applies
 * ApiClient's shared host and scheduler transformer to the resulting Observable. Callers subscribe
 * to the returned Observable, and because the transformer is applied here, none of them has to
 * repeat it.
 */
package com.sellarel.doctor.team.patient.followup.request;

import com.sellarel.doctor.team.patient.followup.api.FollowUpService;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpRecordBean;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpSearchBean;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.task.TaskResult;

import rx.Observable;

import java.util.List;

public final class FollowUpRequests {

    public static Observable<List<FollowUpPlanBean>> fetchPlanList(String accessToken, Integer serviceId, Integer syncId) {
        return ApiClient.createService(FollowUpService.class)
                .fetchPlanList(accessToken, serviceId, syncId)
                .compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * isStop is forwarded as a string to the same path that stopPlan uses.
     */
    public static Observable<FollowUpPlanBean> fetchPlanDetail(String accessToken, Integer serviceId, Integer planId, Integer syncId, Integer followId, String isStop) {
        return ApiClient.createService(FollowUpService.class)
                .fetchPlanDetail(accessToken, serviceId, planId, syncId, followId, isStop)
                .compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * data must already be the serialised plan content; nothing here encodes it.
     */
    public static Observable<TaskResult> uploadPlan(String accessToken, Integer serviceId, Integer planId, Integer syncId, Integer followId, String startTime, String data) {
        return ApiClient.createService(FollowUpService.class)
                .uploadPlan(accessToken, serviceId, planId, syncId, followId, startTime, data)
                .compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * Unlike fetchPlanDetail, this sends no followid, and the result is a TaskResult.
     */
    public static Observable<TaskResult> stopPlan(String accessToken, Integer serviceId, Integer planId, Integer syncId, String isStop) {
        return ApiClient.createService(FollowUpService.class)
                .stopPlan(accessToken, serviceId, planId, syncId, isStop)
                .compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * keyword goes out exactly as entered, with no trimming.
     */
    public static Observable<List<FollowUpSearchBean>> searchFollowUp(String accessToken, Integer serviceId, String keyword) {
        return ApiClient.createService(FollowUpService.class)
                .searchFollowUp(accessToken, serviceId, keyword)
                .compose(ApiClient.withHostAndSchedulers());
    }

    public static Observable<List<FollowUpRecordBean>> fetchFollowRecords(String accessToken, Integer serviceId, Integer syncId) {
        return ApiClient.createService(FollowUpService.class)
                .fetchFollowRecords(accessToken, serviceId, syncId)
                .compose(ApiClient.withHostAndSchedulers());
    }

}
