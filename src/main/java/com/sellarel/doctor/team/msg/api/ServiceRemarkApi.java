package com.sellarel.doctor.team.msg.api;

import f.b.c_2;
import f.b.e_2;
import f.b.o;
import g.d_2;

import java.util.List;

/**
 * 服务备注接口
 */

public interface ServiceRemarkApi {
    /**
     * 获取服务备注
     *
     * @param access_token 用户token
     * @param serviceid    所属服务id
     */
    @e_2
    @o(a = "/doctor/serviceOrderRemark")
    d_2<List<String>> getServiceOrderRemarks(
            @c_2(a = "access_token") String access_token,
            @c_2(a = "serviceid") int serviceid);

    /**
     * 更新服务备注
     *
     * @param access_token 用户token
     * @param serviceid    所属服务id
     */
    @e_2
    @o(a = "/doctor/serviceOrderRemark")
    d_2<List<String>> updateServiceOrderRemarks(
            @c_2(a = "access_token") String access_token,
            @c_2(a = "serviceid") int serviceid,
            @c_2(a = "up_data") String up_data,
            @c_2(a = "is_delete") String is_delete);
}
