package com.sellarel.cloud.login.api;

import com.sellarel.cloud.login.controller.VerifyImage;
import com.sellarel.doctor.bean.Doctor;
import com.sellarel.framework.task.TaskResult;

import f.b.e_2;
import f.b.o;

import g.d_2;

import java.util.Map;

/**
 * Form-encoded POST endpoints for doctor accounts; every method returns a d_2 that the caller must
 * subscribe to.
 */
public interface LoginApi {

    /**
     * 医生注册
     */
    @f.b.e_2
    @o(a = "/doctor/register")
    d_2<Doctor> register(@f.b.d_2 Map<String, Object> map);

    /**
     * verifyid and check_code come from the verifyImage response and the user's input; template
     * selects the verification scene.
     */
    @f.b.e_2
    @o(a = "/doctor/verify")
    d_2<TaskResult> verifyAccount(@f.b.c_2(a = "target") String target,
                                @f.b.c_2(a = "verifyid") String verifyid,
                                @f.b.c_2(a = "verifycode") String verifyCode,
                                @f.b.c_2(a = "template") Integer template,
                                @f.b.c_2(a = "check_exist") String exist,
                                @f.b.c_2(a = "check_code") String checkcode
    );

    /**
     * No form annotation here, because the request sends no fields.
     */
    @o(a = "/doctor/verifyImage")
    d_2<VerifyImage> getVerifyImage();


    @e_2
    @o(a = "/doctor/passwdRetrieve")
    d_2<TaskResult> retrievePassword(@f.b.c_2(a = "target") String target,
                                     @f.b.c_2(a = "check_code") String checkcode,
                                     @f.b.c_2(a = "password_new") String password);

}
