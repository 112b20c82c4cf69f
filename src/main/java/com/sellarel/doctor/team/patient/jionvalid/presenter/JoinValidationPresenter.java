/*
 * Fetches a service's join requests for the list screen and accepts one of them from there. Both
 * calls are registered with addSubscription and show a progress dialog during the request. They
 * report to the view only while one is still attached.
 */
package com.sellarel.doctor.team.patient.jionvalid.presenter;

import android.content.Context;

import com.sellarel.doctor.api.PatientApi;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.patient.jionvalid.contract.JoinValidationContract;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.presenter.RxPresenter;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.List;

/**
 * Loads a service's join requests and accepts one from the list.
 */
public class JoinValidationPresenter extends RxPresenter<JoinValidationContract.View2> {

    public void loadValidations(Context context, String token, int serviceId) {
        // The whole list comes in one call, with no paging.
        addSubscription(ApiClient.createService(PatientApi.class).getJoinValidations(token, serviceId)
                .compose(ApiClient.<List<Patient>>withHostAndSchedulers())
                .subscribe(new DispatchSubscribe<List<Patient>>(context, new CustomDialogProgress(context)) {
                    @Override
                    public void onNext(List<Patient> patients) {
                        // Skipped when the view has gone, so a late response does nothing.
                        if (attachedView != null) {
                            attachedView.showValidations(patients);
                        }
                    }
                }));
    }

    public void acceptJoin(Context context, String token, int messageId) {
        // Reuses the decision presenter's request and accepted code, so accepting from the list
        // sends the same call as the detail screen.
        addSubscription(JoinDecisionPresenter.decide(token, messageId, JoinDecisionPresenter.ACCEPTED)
                .subscribe(new DispatchSubscribe<Object>(context, new CustomDialogProgress(context)) {
                    @Override
                    public void onNext(Object result) {
                        if (attachedView != null) {
                            attachedView.onAccepted();
                        }
                    }
                }));
    }
}
