package com.sellarel.doctor.api;

import com.sellarel.doctor.bean.ServiceScenario;
import com.sellarel.doctor.bean.ServiceScenario.ScenarioItem;
import com.sellarel.framework.task.TaskResult;

import f.b.c_2;
import f.b.e_2;
import f.b.o;
import g.d_2;

import java.util.List;

public interface ServiceCouponApi {

    /**
     * The same path as updateServiceCoupon; they differ only by the "up_data" field.
     */
    @e_2
    @o(a = "/doctor/serviceCoupon")
    d_2<List<ServiceScenario>> getServiceCoupons(@c_2(a = "access_token") String token,
                                                         @c_2(a = "serviceid") int serviceId);

    @e_2
    @o(a = "/doctor/serviceCouponList")
    d_2<List<ScenarioItem>> getServiceCouponList(@c_2(a = "access_token") String token,
                                                               @c_2(a = "syncid") int syncId, @c_2(a = "serviceid") int serviceId);


    /**
     * The same path as getSentServiceCoupons; sending adds "up_data" and "remark".
     */
    @e_2
    @o(a = "/doctor/serviceCouponSend")
    d_2<TaskResult> sendServiceCoupon(
            @c_2(a = "access_token") String token,
            @c_2(a = "serviceid") int serviceId, @c_2(a = "syncid") int syncId, @c_2(a = "up_data") String dataStr, @c_2(a = "remark") String remark);

    @e_2
    @o(a = "/doctor/serviceCoupon")
    d_2<TaskResult> updateServiceCoupon(@c_2(a = "access_token") String token,
                                                          @c_2(a = "serviceid") int serviceId, @c_2(a = "up_data") String dataStr);

    @e_2
    @o(a = "/doctor/serviceCouponSend")
    d_2<List<ScenarioItem>> getSentServiceCoupons(@c_2(a = "access_token") String token,
                                                                @c_2(a = "serviceid") int serviceId,
                                                                @c_2(a = "syncid") int syncId);
}
