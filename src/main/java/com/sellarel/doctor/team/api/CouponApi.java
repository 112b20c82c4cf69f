package com.sellarel.doctor.team.api;

import com.sellarel.doctor.api.ServiceCouponApi;
import com.sellarel.doctor.bean.ServiceScenario;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.task.TaskResult;

import java.util.List;

import rx.Observable;

/**
 * Static wrappers over ServiceCouponApi for the coupon screens. Each call builds the service
 * through ApiClient.createService and applies ApiClient.withHostAndSchedulers().
 */
public class CouponApi {

    /**
     * A service is created on every call; nothing is cached here.
     */
    private static ServiceCouponApi getApi() {
        return ApiClient.createService(ServiceCouponApi.class);
    }

    /**
     * The team's coupon scenarios with their items, as the coupon setting screen edits them.
     */
    public static Observable<List<ServiceScenario>> getCouponSettings(String accessToken, int serviceId) {
        return getApi().getServiceCoupons(accessToken, serviceId)
                .compose(ApiClient.<List<ServiceScenario>>withHostAndSchedulers());
    }

    /**
     * Saves the edited scenarios, sent as one JSON string.
     */
    public static Observable<TaskResult> saveCouponSettings(String accessToken, int serviceId, String json) {
        return getApi().updateServiceCoupon(accessToken, serviceId, json)
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    /**
     * The coupons a patient holds in this team.
     */
    public static Observable<List<ServiceScenario.ScenarioItem>> getCouponList(String accessToken, int syncId, int serviceId) {
        // The argument order is syncId before serviceId here, the reverse of
        // getPresentableCoupons.
        return getApi().getServiceCouponList(accessToken, syncId, serviceId)
                .compose(ApiClient.<List<ServiceScenario.ScenarioItem>>withHostAndSchedulers());
    }

    /**
     * The coupons the team can present to the patient.
     */
    public static Observable<List<ServiceScenario.ScenarioItem>> getPresentableCoupons(String accessToken, int serviceId, int syncId) {
        // serviceId comes before syncId here, unlike getCouponList.
        return getApi().getSentServiceCoupons(accessToken, serviceId, syncId)
                .compose(ApiClient.<List<ServiceScenario.ScenarioItem>>withHostAndSchedulers());
    }

    /**
     * Presents the chosen coupons (a JSON list) to the patient, with a remark.
     */
    public static Observable<TaskResult> sendCoupons(String accessToken, int serviceId, int syncId, String json, String remark) {
        // The JSON string is sent as given; this class does not build or check it.
        return getApi().sendServiceCoupon(accessToken, serviceId, syncId, json, remark)
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }
}
