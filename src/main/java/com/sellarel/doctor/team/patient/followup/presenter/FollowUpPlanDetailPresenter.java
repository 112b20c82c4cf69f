/*
 * Presents a single follow-up plan: one call fetches its detail and hands it to the attached view,
 * and the other asks the server to stop the plan and then tells the view to refresh. Both register
 * their subscriptions with the presenter through addSubscription, and both pass an empty string as
 * the progress text of ProgressDispatchSubscribe.
 */
package com.sellarel.doctor.team.patient.followup.presenter;

import android.content.Context;

import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.doctor.team.patient.followup.request.FollowUpRequests;
import com.sellarel.doctor.team.patient.followup.presenter.plan.PlanDetailContract;
import com.sellarel.framework.presenter.RxPresenter;
import com.sellarel.framework.task.TaskResult;

import rx.functions.Func1;

public class FollowUpPlanDetailPresenter extends RxPresenter<PlanDetailContract.View2> implements PlanDetailContract.Presenter {

    @Override
    public void loadFollowUpPlanDetail(Context context,
                                       String accessToken,
                                       Integer serviceId,
                                       Integer planId,
                                       Integer syncId,
                                       Integer followId,
                                       String isStop) {
        // The request arguments are forwarded unchanged, including isStop as a string, and the
        // fetched FollowUpPlanBean arrives in onNext.
        addSubscription(
                FollowUpRequests.fetchPlanDetail(accessToken, serviceId, planId, syncId, followId, isStop)
                        .subscribe(new ProgressDispatchSubscribe<FollowUpPlanBean>(context, "") {

                            @Override
                            public void onNext(FollowUpPlanBean followUpPlanBean) {
                                super.onNext(followUpPlanBean);
                                // super.onNext runs first, so the base subscriber sees the item
                                // before the view shows the plan.
                                attachedView.showPlan(followUpPlanBean);
                            }
                        })
        );
    }

    /**
     * Sends a stop-plan request; the view refreshes once it succeeds.
     */
    @Override
    public void stopPlan(Context context,
                                                String accessToken,
                                                Integer serviceId,
                                                Integer planId,
                                                Integer syncId,
                                                String isStop) {
        addSubscription(
                FollowUpRequests.stopPlan(accessToken, serviceId, planId, syncId, isStop)
                        .filter(new Func1<TaskResult, Boolean>() {
                            @Override
                            public Boolean call(TaskResult taskResult) {
                                // Keeps only non-null results whose error code is 0; for example,
                                // a result with error code 0 passes, while one with error code 5
                                // or a null result never reaches the subscriber's onNext.
                                return (taskResult != null && taskResult.getErrorCode() == 0);
                            }
                        })
                        .subscribe(new ProgressDispatchSubscribe<TaskResult>(context, "") {

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // The view refresh is driven from onCompleted, after the base
                                // class's completion handling, rather than from an emitted item.
                                attachedView.refresh();
                            }
                        })
        );
    }
}
