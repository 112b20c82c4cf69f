/*
 * Declares the Retrofit endpoints for doctor registration, account verification, the image code
 * and password reset. LoginRepository builds them through ApiClient and adds host and scheduler
 * handling on top.
 */
package com.sellarel.cloud.login.api;

import com.sellarel.cloud.login.controller.VerifyImage;
import com.sellarel.doctor.bean.Doctor;
import com.sellarel.framework.task.TaskResult;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

import java.util.Map;

/**
 * Form-encoded POST endpoints for doctor accounts; every method returns an Observable that the caller must
 * subscribe to.
 */
public interface LoginApi {

    /**
     * 医生注册
     */
    @FormUrlEncoded
    @POST("/doctor/register")
    Observable<Doctor> register(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/doctor/verify")
    Observable<TaskResult> verifyAccount(@Field("target") String target,
                                @Field("verifyid") String verifyid,
                                @Field("verifycode") String verifyCode,
                                @Field("template") Integer template,
                                @Field("check_exist") String exist,
                                @Field("check_code") String checkcode
    );

    @POST("/doctor/verifyImage")
    Observable<VerifyImage> getVerifyImage();


    /**
     * The new password is sent as the form field password_new, together with the target and
     * check_code.
     */
    @FormUrlEncoded
    @POST("/doctor/passwdRetrieve")
    Observable<TaskResult> retrievePassword(@Field("target") String target,
                                     @Field("check_code") String checkcode,
                                     @Field("password_new") String password);

}
