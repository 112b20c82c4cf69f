/*
 * Retrofit interface with one endpoint that posts a value_type form field to /doctor/checkList and
 * emits the parsed CheckFactor list as an RxJava Observable.
 */
package com.sellarel.doctor.team.check.api;

import com.sellarel.mcloud.data.bean.dbtable.CheckListFactor;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import java.util.List;

public interface CheckListApi {

    /**
     * Form-encoded POST of the value_type field.
     */
    @FormUrlEncoded
    @POST("/doctor/checkList")
    public Observable<List<CheckListFactor.CheckFactor>> fetchCheckList(@Field("value_type") String valueType);

}
