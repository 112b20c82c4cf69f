/*
 * Sends the doctor's decision on one join request to the server and tells the attached view once
 * it succeeds. Both accept and reject go through decide, which JoinValidationPresenter also calls
 * to accept from the list. A progress dialog shows while each call runs.
 */
package com.sellarel.doctor.team.patient.jionvalid.presenter;

import android.content.Context;

import com.sellarel.doctor.api.PatientApi;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.patient.jionvalid.contract.JoinDecisionContract;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.presenter.RxPresenter;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;

import rx.Observable;

/**
 * Accepts or rejects one join request. The request's isaccepted becomes 1 when accepted and 2
 * when rejected.
 */
public class JoinDecisionPresenter extends RxPresenter<JoinDecisionContract.View2> {

    /**
     * String codes sent as isAccepted; they match the 1 and 2 the list rows show as accepted and
     * rejected.
     */
    static final String ACCEPTED = "1";
    static final String REJECTED = "2";

    /**
     * Builds the handleApply call with the shared host-and-scheduler transform, and returns it to
     * the caller to subscribe.
     */
    static Observable<TaskResult> decide(String token, int messageId, String isAccepted) {
        return ApiClient.createService(PatientApi.class).handleApply(token, messageId, isAccepted)
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    public void accept(Context context, String token, int messageId) {
        addSubscription(decide(token, messageId, ACCEPTED)
                .subscribe(new DispatchSubscribe<TaskResult>(context, new CustomDialogProgress(context)) {
                    @Override
                    public void onNext(TaskResult result) {
                        // The view may have detached while the request ran, so in that case the
                        // callback is skipped.
                        if (attachedView != null) {
                            attachedView.onAccepted();
                        }
                    }
                }));
    }

    public void reject(Context context, String token, int messageId) {
        addSubscription(decide(token, messageId, REJECTED)
                .subscribe(new DispatchSubscribe<TaskResult>(context, new CustomDialogProgress(context)) {
                    @Override
                    public void onNext(TaskResult result) {
                        if (attachedView != null) {
                            attachedView.onRejected();
                        }
                    }
                }));
    }
}
