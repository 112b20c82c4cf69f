/*
 * Retrofit declarations for the education-article endpoints. They cover listing tags, searching
 * articles by keyword and tag, editing a service's doctor tags, collecting an article with a
 * delete flag field, fetching the service doctor data, and sending an article into a conversation.
 * Each method posts to one path and returns an RxJava 1 Observable that emits the parsed response.
 * No request is made until something subscribes. The calls share no state and need only the token
 * and ids passed in.
 */
package com.sellarel.doctor.api;

import com.google.gson.JsonObject;
import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.framework.task.TaskResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

import java.util.List;

public interface EducationApi {

    /**
     * 医生标签
     */
    @POST("/doctor/educationTags")
    Observable<List<String>> getEducationTags();

    /**
     * 搜索文章 (标签, 关键字)
     */
    @FormUrlEncoded
    @POST("/doctor/educationSearch")
    Observable<List<Article>> searchEducation(@Field("access_token") String token,
                                                         @Field("serviceid") int serviceid, @Field("keyword") String keyword,
                                                         @Field("tag") String tag, @Field("limit") Integer limit,
                                                         @Field("offset") Integer offset);

    /**
     * 修改服务的医生信息
     */
    @FormUrlEncoded
    @POST("/doctor/serviceDoctorEdit")
    Observable<TaskResult> editServiceDoctor(@Field("access_token") String token,
                                                         @Field("serviceid") int serviceid, @Field("tags") String tags);

    /**
     * 收藏文章
     */
    @FormUrlEncoded
    @POST("/doctor/articleCollect")
    Observable<TaskResult> collectArticle(@Field("access_token") String token,
                                                     @Field("serviceid") int serviceId, @Field("articleid") int articleId,
                                                     @Field("delete") String delete);

    /**
     * The response stays a raw Gson JsonObject, so callers read its members by name. A null
     * serviceid leaves that field out of the request.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceDoctor")
    Observable<JsonObject> getServiceDoctor(@Field("access_token") String token,
                                          @Field("serviceid") Integer serviceid
    );

    /**
     * 发送教育文章
     */
    @FormUrlEncoded
    @POST("/doctor/sendEducation")
    Observable<MessageIdBean> sendEducation(@Field("access_token") String token,
                                                      @Field("messageid") Integer messageid,
                                                      @Field("syncid") String syncid,
                                                      @Field("serviceid") Integer serviceid,
                                                      @Field("articleid") Integer articleid,
                                                      @Field("isgroup") String isgroup);
}
