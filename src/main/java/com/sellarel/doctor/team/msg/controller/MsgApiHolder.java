/*
 * Process-wide access point for service message queries: one ServiceMessageApi is created on first
 * use and shared, and each query returns its Observable already composed with the shared
 * host-and-scheduler transformer.
 */
package com.sellarel.doctor.team.msg.controller;

import com.sellarel.doctor.team.msg.api.ServiceMessageApi;
import com.sellarel.doctor.team.msg.bean.TeamMessageData;
import com.sellarel.framework.network.ApiClient;

import rx.Observable;

public class MsgApiHolder {

    private static ServiceMessageApi api;

    /**
     * Synchronized so that concurrent first calls create only one service instance.
     */
    private synchronized static ServiceMessageApi getApi() {
        if (api == null)
            api = ApiClient.createService(ServiceMessageApi.class);
        return api;
    }

    public static Observable<TeamMessageData> queryMessages(String accessToken, Integer serviceId, Integer msgType
            , Integer customServiceId, Integer filter, Integer msgState, Integer limit, Integer offset) {
        return getApi().getServiceMessages(accessToken, serviceId, msgType, customServiceId, filter, msgState, limit, offset)
                .compose(ApiClient.withHostAndSchedulers());
    }

}
