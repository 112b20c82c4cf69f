/*
 * Declares the Retrofit endpoints of a service's notice board: listing and reading notices,
 * publishing notices, comments and articles, and deleting a notice. Each method sends a
 * form-encoded POST that carries the access token and service id. Each returns an RxJava 1
 * Observable whose body Gson parses into the given response type. Retrofit leaves out any @Field
 * whose argument is null, so the boxed Integer and String parameters can be passed as null to omit
 * that field.
 */
package com.sellarel.doctor.team.bulletinboard.api;

import com.sellarel.doctor.team.bulletinboard.model.NoticeDetailResponse;
import com.sellarel.doctor.team.bulletinboard.model.NoticeListResponse;
import com.sellarel.framework.task.TaskResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface BulletinBoardApi {

    /**
     * Returns a NoticeListResponse holding the notices and the active summary. limit and endTime
     * go out as limit and end_time, and either is dropped from the form when it is null.
     */
    @FormUrlEncoded
    @POST(value = "/doctor/serviceNoticeList")
    Observable<NoticeListResponse> getNoticeList(
            @Field(value = "access_token") String accessToken,
            @Field(value = "serviceid") Integer serviceId,
            @Field(value = "limit") Integer limit,
            @Field(value = "end_time") Integer endTime
    );

    /**
     * One request serves every notice type. Fields that a given type does not use, such as
     * articleid, askid or voice, can be null and are then not sent.
     */
    @FormUrlEncoded
    @POST(value = "/doctor/publishNotice")
    Observable<TaskResult> publishNotice(
            @Field(value = "access_token") String accessToken,
            @Field(value = "serviceid") Integer serviceId,
            @Field(value = "type") Integer type,
            @Field(value = "content") String content,
            @Field(value = "articleid") Integer articleId,
            @Field(value = "askid") Integer askId,
            @Field(value = "title") String title,
            @Field(value = "attachment") String attachment,
            @Field(value = "voice") String voice
    );

    /**
     * Sends noticeid as given. commentid and at_commentid are optional and are omitted from the
     * form when null.
     */
    @FormUrlEncoded
    @POST(value = "/doctor/publishComment")
    Observable<TaskResult> publishComment(
            @Field(value = "access_token") String accessToken,
            @Field(value = "serviceid") Integer serviceId,
            @Field(value = "noticeid") Integer noticeid,
            @Field(value = "content") String content,
            @Field(value = "commentid") Integer commentId,
            @Field(value = "at_commentid") Integer atCommentId
    );

    /**
     * Returns a NoticeDetailResponse wrapping the single notice found by noticeid.
     */
    @FormUrlEncoded
    @POST(value = "/doctor/serviceNoticeDetail")
    Observable<NoticeDetailResponse> getNoticeDetail(
            @Field(value = "access_token") String accessToken,
            @Field(value = "serviceid") Integer serviceId,
            @Field(value = "noticeid") Integer noticeid
    );

    /**
     * article_type is sent as a plain integer; no title or content check happens before the call.
     */
    @FormUrlEncoded
    @POST(value = "/doctor/publishArticle")
    Observable<TaskResult> publishArticle(
            @Field(value = "access_token") String accessToken,
            @Field(value = "serviceid") Integer serviceId,
            @Field(value = "article_type") Integer articleType,
            @Field(value = "title") String title,
            @Field(value = "content") String content
    );

    /**
     * Yields only a TaskResult and no notice data.
     */
    @FormUrlEncoded
    @POST(value = "/doctor/deleteNotice")
    Observable<TaskResult> deleteNotice(
            @Field(value = "access_token") String accessToken,
            @Field(value = "serviceid") Integer serviceId,
            @Field(value = "noticeid") Integer noticeid
    );

}
