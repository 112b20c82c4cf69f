/*
 * Retrofit declaration for posting a message into a service conversation, with a closing flag and
 * an order_ext string sent alongside the content.
 */
package com.sellarel.doctor.api;

import io.reactivex.Observable;

import com.sellarel.framework.task.TaskResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * isClosed and order_ext are plain strings, and a null one is dropped from the form; messageId is
 * primitive and always sent.
 */
public interface ServiceMessagePostApi {

    /**
     * Returns RxJava 2's io.reactivex.Observable rather than rx.Observable, unlike the other interfaces here.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceMessagePost")
    Observable<TaskResult> postServiceMessage(
            @Field("access_token") String token, @Field("content") String content,
            @Field("messageid") int messageId, @Field("isclosed") String isClosed, @Field("order_ext") String order_ext);
}
