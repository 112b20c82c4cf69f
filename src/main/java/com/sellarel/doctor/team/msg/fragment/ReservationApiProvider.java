package com.sellarel.doctor.team.msg.fragment;

import com.sellarel.doctor.api.ServiceMessagePostApi;
import com.sellarel.framework.network.ApiClient;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument factory for ServiceMessagePostApi, used as a lazy initializer so the service is
 * built on first use.
 */
final class ReservationApiProvider extends Lambda implements Function0 {

    /**
     * Lazy initializer for the presenter's API, so ApiClient.createRxService runs once per
     * presenter and only on first use.
     * One shared instance is enough because the class holds no fields.
     */
    public static final ReservationApiProvider INSTANCE = new ReservationApiProvider();

    @Override public Object invoke() {
        return createApi();
    }

    @NotNull
    public final ServiceMessagePostApi createApi() {
        return ApiClient.createRxService(ServiceMessagePostApi.class);
    }

    ReservationApiProvider() {
        super(0);
    }
}
