package com.sellarel.cloud.base.questionnaire.api;

import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.ValidatorScoreResult;

import f.b.c_2;
import f.b.e_2;
import f.b.o;

import g.d_2;

import java.util.List;

/**
 * All three methods post form fields to the same endpoint; only the parameter list and the type
 * the response is parsed into differ, so changing a field name here affects every call.
 */
public interface QuestionnaireApi {

    /**
     * 获取成员的健康档案数据
     * 
     * @param access_token 访问的token
     * @param member_id 用户ID（健康档案信息数据所属用户）
     */
    @e_2
    @o(a = "/doctor/memberProfileEx")
    d_2<List<Questionnaire>> getMemberProfile(@c_2(a = "access_token") String access_token, @c_2(a = "otherid") String member_id,
            @c_2(a = "type") String type, @c_2(a = "up_data") String up_data, @c_2(a = "full") String full,
            @c_2(a = "prefix") String prefix);

    /**
     * 获取成员的健康档案数据，附带 messageid 参数
     * 
     * @param access_token 访问的token
     * @param member_id 用户ID（健康档案信息数据所属用户）
     */
    @e_2
    @o(a = "/doctor/memberProfileEx")
    d_2<List<Questionnaire>> getMemberProfile(@c_2(a = "access_token") String access_token, @c_2(a = "otherid") String member_id,
            @c_2(a = "type") String type, @c_2(a = "up_data") String up_data, @c_2(a = "full") String full,
            @c_2(a = "prefix") String prefix, @c_2(a = "messageid") Integer del_profile);

    /**
     * 与上面的请求参数相同，结果解析为评分结果
     * 
     * @param access_token 访问的token
     * @param member_id 用户ID（健康档案信息数据所属用户）
     */
    @e_2
    @o(a = "/doctor/memberProfileEx")
    d_2<ValidatorScoreResult> getMemberProfileScore(@c_2(a = "access_token") String access_token, @c_2(a = "otherid") String member_id,
            @c_2(a = "type") String type, @c_2(a = "up_data") String up_data, @c_2(a = "full") String full,
            @c_2(a = "prefix") String prefix, @c_2(a = "messageid") Integer del_profile);
}
