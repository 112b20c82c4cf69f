/*
 * Static entry points for the login network calls. Each call builds a fresh LoginApi through
 * ApiClient.createService and passes the Observable through withHostAndSchedulers before returning
 * it. Nothing goes out until a caller subscribes.
 */
package com.sellarel.cloud.login.repository;

import com.sellarel.cloud.login.api.LoginApi;
import com.sellarel.cloud.login.controller.VerifyImage;
import com.sellarel.doctor.bean.Doctor;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.task.TaskResult;

import rx.Observable;

import java.util.Map;

public class LoginRepository {


    private static LoginApi getApi() {
        return ApiClient.createService(LoginApi.class);
    }

    public static Observable<VerifyImage> fetchVerifyImage() {
        return getApi().getVerifyImage().compose(ApiClient.<VerifyImage>withHostAndSchedulers());
    }

    /**
     * scene fills the template form field and checkExist fills check_exist. The arguments are
     * passed straight through in LoginApi.verifyAccount's order, so that order must stay in step.
     */
    public static Observable<TaskResult> verifyAccount(String account, String verifyid, String verifycode, Integer scene, String checkExist, String checkcode) {
        return getApi().verifyAccount(account, verifyid, verifycode, scene, checkExist, checkcode)
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    public static Observable<Doctor> register(Map<String, Object> map) {
        return getApi().register(map).compose(ApiClient.<Doctor>withHostAndSchedulers());
    }


    /**
     * new_pass is sent as password_new, next to the target and check code.
     */
    public static Observable<TaskResult> retrievePassword(String target, String checkcode, String new_pass) {
        return getApi().retrievePassword(target,checkcode,new_pass).compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }
}
