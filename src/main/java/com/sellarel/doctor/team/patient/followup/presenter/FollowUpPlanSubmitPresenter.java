/*
 * Sends one request carrying the plan's identifiers, the start time string and the data string as
 * given, and gets back a TaskResult. The view is refreshed only when that result reports success.
 * The subscription is tied to the presenter through addSubscription.
 */
package com.sellarel.doctor.team.patient.followup.presenter;

import android.content.Context;

import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.patient.followup.request.FollowUpRequests;
import com.sellarel.doctor.team.patient.followup.presenter.plan.PlanStatusContract;
import com.sellarel.framework.presenter.RxPresenter;
import com.sellarel.framework.task.TaskResult;

/**
 * Uploads a follow-up plan with its start time and items, then refreshes the view.
 */
public class FollowUpPlanSubmitPresenter extends RxPresenter<PlanStatusContract.View2> implements PlanStatusContract.Presenter {

    @Override
    public void submitFollowUpPlan(Context context,
                                   String accessToken,
                                   Integer serviceId,
                                   Integer planId,
                                   Integer syncId,
                                   Integer followId,
                                   String startTime,
                                   String data) {

        addSubscription(
                FollowUpRequests.uploadPlan(accessToken, serviceId, planId, syncId, followId, startTime, data)
                        .subscribe(new ProgressDispatchSubscribe<TaskResult>(context, "") {

                            @Override
                            public void onNext(TaskResult taskResult) {
                                super.onNext(taskResult);
                                // Success means a non-null result with error code 0; for example,
                                // error code 0 triggers refresh, while error code 2 or a null
                                // result leaves the view as it was. The check runs inside onNext,
                                // after super.onNext has seen the result.
                                if (taskResult != null && taskResult.getErrorCode() == 0) {
                                    attachedView.refresh();
                                }
                            }
                        })
        );
    }
}
