package com.sellarel.doctor.team.msg.controller;

import com.sellarel.doctor.team.msg.api.ServiceMessageApi;
import com.sellarel.doctor.team.msg.bean.TeamMessageData;
import com.sellarel.framework.network.ApiClient;

import rx.Observable;

public class MsgApiHolder {

    /**
     * Created once on first use and shared by all callers; getApi is synchronized so concurrent
     * first calls build only one instance.
     */
    private static ServiceMessageApi api;

    private synchronized static ServiceMessageApi getApi() {
        if (api == null)
            api = ApiClient.createService(ServiceMessageApi.class);
        return api;
    }

    public static Observable<TeamMessageData> queryMessages(String accessToken, Integer offset, Integer length
            , Integer category, Integer state, Integer orderId, Integer roomId, Integer source) {
        // Every query gets the shared host and scheduler transform, the same one the roster
        // requests use.
        return getApi().getServiceMessages(accessToken, offset, length, category, state, orderId, roomId, source)
                .compose(ApiClient.withHostAndSchedulers());
    }

}
