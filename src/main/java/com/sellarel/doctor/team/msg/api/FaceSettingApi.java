package com.sellarel.doctor.team.msg.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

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
    @FormUrlEncoded
    @POST("/doctor/serviceFaceSetting")
    Observable<List<String>> getFaceSettings(
            @Field("access_token") String token,
            @Field("serviceid") Integer serviceId,
            @Field("type") Integer type);

    /**
     * 面诊预约设置的 新建删除
     *
     * @param token     token
     * @param serviceId 服务id
     * @param type      预约设置类型
     * @param upData    要删除或新建的数据
     * @param isDelete  是否删除
     */
    @FormUrlEncoded
    @POST("/doctor/serviceFaceSetting")
    Observable<List<String>> updateFaceSettings(
            @Field("access_token") String token,
            @Field("serviceid") Integer serviceId,
            @Field("type") Integer type,
            @Field("up_data") String upData,
            @Field("is_delete") String isDelete);
}
