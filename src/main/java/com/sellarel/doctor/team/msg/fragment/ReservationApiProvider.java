package com.sellarel.doctor.team.msg.fragment;

import com.sellarel.doctor.netservice.ReservationApi;
import com.sellarel.framework.network.ApiClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ReservationApiProvider extends Lambda implements Function0 {

    /**
     * Lazy initializer for the presenter's API, so ApiClient.createRxService runs once per
     * presenter and only on first use.
     */
    public static final ReservationApiProvider INSTANCE = new ReservationApiProvider();

    @Override public Object invoke() {
        return createApi();
    }

    public final ReservationApi createApi() {
        return ApiClient.createRxService(ReservationApi.class);
    }

    ReservationApiProvider() {
        super(0);
    }
}
