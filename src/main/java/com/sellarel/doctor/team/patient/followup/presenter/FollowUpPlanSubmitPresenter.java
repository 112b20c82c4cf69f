package com.sellarel.doctor.team.patient.followup.presenter;

import android.content.Context;

import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.patient.followup.request.FollowUpRequests;
import com.sellarel.doctor.team.patient.followup.presenter.plan.PlanStatusContract;
import com.sellarel.framework.presenter.RxPresenter;
import com.sellarel.framework.task.TaskResult;

/**
 * Submits a follow-up plan with an audit state and opinion, then refreshes the view.
 */
public class FollowUpPlanSubmitPresenter extends RxPresenter<PlanStatusContract.View2> implements PlanStatusContract.Presenter {

    @Override
    public void submitFollowUpPlan(Context context,
                                   String loginToken,
                                   Integer accountId,
                                   Integer userPatientId,
                                   Integer userFollowUpContractId,
                                   Integer state,
                                   String planNo,
                                   String auditOpinion) {

        // The request is added as a subscription so it is managed with the presenter's other
        // subscriptions.
        addSubscription(
                FollowUpRequests.uploadPlan(loginToken, accountId, userPatientId, userFollowUpContractId, state, planNo, auditOpinion)
                        .subscribe(new ProgressDispatchSubscribe<TaskResult>(context, "") {

                            @Override
                            public void onNext(TaskResult taskResult) {
                                super.onNext(taskResult);
                                // Only a non-null result with error code 0 triggers a refresh. Any
                                // other code, or no result, leaves the view as it was.
                                if (taskResult != null && taskResult.getErrorCode() == 0) {
                                    attachedView.refresh();
                                }
                            }
                        })
        );
    }
}
