/*
 * Retrofit declarations to list, add and delete a doctor's saved phrases, each returning an RxJava
 * 1 Observable that sends its form post on subscription.
 */
package com.sellarel.doctor.api;

import com.sellarel.doctor.team.msg.commonlanguage.model.FrequentWord;
import com.sellarel.framework.task.TaskResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

import java.util.List;

public interface FrequentWordApi {

    /**
     * The parameter is boxed, so a null messageId is left out of the form.
     */
    @FormUrlEncoded
    @POST("/doctor/frequentWord2")
    Observable<List<FrequentWord>> getFrequentWords(@Field("access_token") String token,
                                               @Field("messageid") Integer messageId);

    /**
     * Deletion keys on the phrase's own id, not on a message id.
     */
    @FormUrlEncoded
    @POST("/doctor/delFrequentWord")
    Observable<TaskResult> deleteFrequentWord(@Field("access_token") String token,
                                                         @Field("id") int id);

    @FormUrlEncoded
    @POST("/doctor/addFrequentWord")
    Observable<TaskResult> addFrequentWord(@Field("access_token") String token,
                                                      @Field("messageid") int messageId, @Field("content") String content);
}
