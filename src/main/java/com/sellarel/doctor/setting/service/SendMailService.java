package com.sellarel.doctor.setting.service;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.TaskResult;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends an e-mail (a feedback) through the server's /doctor/sendmail, off the main thread; the result
 * is delivered on the main thread.
 */
public class SendMailService {

    public static Observable<TaskResult> sendMail(final String accessToken, final String address,
                                                  final String subject, final String body) {
        // fromCallable defers the blocking request until something subscribes, so nothing is sent
        // unless the returned Observable is subscribed.
        return Observable.fromCallable(new Callable<TaskResult>() {
            @Override
            public TaskResult call() {
                return DoctorApi.getInstance().sendMail(accessToken, address, subject, body);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
