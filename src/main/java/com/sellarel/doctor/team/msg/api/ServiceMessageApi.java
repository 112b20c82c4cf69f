package com.sellarel.doctor.team.msg.api;

import com.sellarel.doctor.team.msg.bean.TeamMessageData;

import f.b.c_2;
import f.b.e_2;
import f.b.o;
import g.d_2;

/**
 * 服务消息列表
 */

public interface ServiceMessageApi {

    /**
     * 获取消息列表
     *
     * @param server_id       服务id
     * @param msg_type        消息类型
     * @param custom_id       消息分组
     * @param currentLimit    分页的每页数据量
     * @param currentPageSize 分页偏移量
     */
    @e_2
    @o(a = "/doctor/serviceMessage2")
    d_2<TeamMessageData> getServiceMessages(
            @c_2(a = "access_token") String access_token,
            @c_2(a = "serviceid") Integer server_id,
            @c_2(a = "msgtype") Integer msg_type,
            @c_2(a = "custom_serviceid") Integer custom_id,
            @c_2(a = "filter") Integer filter,
            @c_2(a = "msgstate") Integer msgstate,
            @c_2(a = "limit") Integer currentLimit,
            @c_2(a = "offset") Integer currentPageSize);

}
