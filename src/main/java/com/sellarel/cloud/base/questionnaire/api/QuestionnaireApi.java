/*
 * Declares Retrofit calls that all POST form-encoded fields to the same /doctor/memberProfileEx
 * endpoint and deliver the parsed body through an RxJava Observable. The overloads differ only in
 * whether a messageid field is sent, and in whether the reply is read as a list of Questionnaire
 * items or as a single ValidatorScoreResult.
 */
package com.sellarel.cloud.base.questionnaire.api;

import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.ValidatorScoreResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import java.util.List;

public interface QuestionnaireApi {

    /**
     * 获取成员的健康档案数据
     * 
     * @param access_token 访问的token
     * @param member_id 用户ID（健康档案信息数据所属用户）
     */
    @FormUrlEncoded
    @POST("/doctor/memberProfileEx")
    Observable<List<Questionnaire>> getMemberProfile(@Field("access_token") String access_token, @Field("otherid") String member_id,
            @Field("type") String type, @Field("up_data") String up_data, @Field("full") String full,
            @Field("prefix") String prefix);

    /**
     * 获取成员的健康档案数据，附带 messageid 参数
     * 
     * @param access_token 访问的token
     * @param member_id 用户ID（健康档案信息数据所属用户）
     */
    @FormUrlEncoded
    @POST("/doctor/memberProfileEx")
    Observable<List<Questionnaire>> getMemberProfile(@Field("access_token") String access_token, @Field("otherid") String member_id,
            @Field("type") String type, @Field("up_data") String up_data, @Field("full") String full,
            @Field("prefix") String prefix, @Field("messageid") Integer message_id);

    /**
     * 与上面的请求参数相同，结果解析为评分结果
     * 
     * @param access_token 访问的token
     * @param member_id 用户ID（健康档案信息数据所属用户）
     */
    @FormUrlEncoded
    @POST("/doctor/memberProfileEx")
    Observable<ValidatorScoreResult> getMemberProfileScore(@Field("access_token") String access_token, @Field("otherid") String member_id,
            @Field("type") String type, @Field("up_data") String up_data, @Field("full") String full,
            @Field("prefix") String prefix, @Field("messageid") Integer message_id);
}
