/*
 * Zero-argument function used as the initializer of DutyRosterController's lazy API holder; each
 * invoke creates a new OrderListApi service through ApiClient, so reuse comes from the Lazy
 * wrapper.
 */
package com.sellarel.doctor.team.msg.controller;

import com.sellarel.doctor.team.msg.api.OrderListApi;
import com.sellarel.framework.network.ApiClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RosterApiLocator extends Lambda implements Function0 {
    public static final RosterApiLocator INSTANCE = new RosterApiLocator();

    public final OrderListApi getRosterApi() {
        return ApiClient.createService(OrderListApi.class);
    }

    @Override
    public Object invoke() {
        return getRosterApi();
    }

    RosterApiLocator() {
        super(0);
    }
}
