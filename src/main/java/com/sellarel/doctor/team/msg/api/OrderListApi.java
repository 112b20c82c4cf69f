package com.sellarel.doctor.team.msg.api;

import com.sellarel.doctor.team.msg.bean.DutyRosterItem;

import f.b.c_2;
import f.b.e_2;
import f.b.o;
import g.d_2;

import java.util.List;

/**
 * 订单列表接口
 */

public interface OrderListApi {
    /**
     * 获取床位订单列表
     *
     * @param access_token 用户token
     * @param serviceid    所属服务id
     */
    @e_2
    @o(a = "/doctor/orderBedList")
    d_2<List<DutyRosterItem>> getBedOrderList(
            @c_2(a = "access_token") String access_token,
            @c_2(a = "serviceid") int serviceid);

    /**
     * 获取检查订单列表
     *
     * @param access_token 用户token
     * @param serviceid    所属服务id
     */
    @e_2
    @o(a = "/doctor/orderCheckList")
    d_2<List<DutyRosterItem>> getCheckOrderList(
            @c_2(a = "access_token") String access_token,
            @c_2(a = "serviceid") int serviceid);


}
