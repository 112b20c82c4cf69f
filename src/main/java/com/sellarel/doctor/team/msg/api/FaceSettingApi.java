package com.sellarel.doctor.team.msg.api;

import f.b.c_2;
import f.b.e_2;
import f.b.o;
import g.d_2;

import java.util.List;

/**
 * Both calls post to the same path; only the extra up_data and is_delete fields turn a read into a
 * create or delete of face settings.
 */
public interface FaceSettingApi {

    /**
     * 面诊预约设置
     *
     * @param token     token
     * @param serviceId 服务id
     * @param type      预约设置类型
     */
    @e_2
    @o(a = "/doctor/serviceFaceSetting")
    d_2<List<String>> getFaceSettings(
            @c_2(a = "access_token") String token,
            @c_2(a = "serviceid") Integer serviceId,
            @c_2(a = "type") Integer type);

    /**
     * 面诊预约设置的 新建删除
     *
     * @param token     token
     * @param serviceId 服务id
     * @param type      预约设置类型
     * @param upData    要删除或新建的数据
     * @param isDelete  是否删除
     */
    @e_2
    @o(a = "/doctor/serviceFaceSetting")
    d_2<List<String>> updateFaceSettings(
            @c_2(a = "access_token") String token,
            @c_2(a = "serviceid") Integer serviceId,
            @c_2(a = "type") Integer type,
            @c_2(a = "up_data") String upData,
            @c_2(a = "is_delete") String isDelete);
}
