package com.sellarel.doctor.team.patient.followup.presenter;

import android.content.Context;

import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.doctor.team.patient.followup.request.FollowUpRequests;
import com.sellarel.doctor.team.patient.followup.presenter.plan.PlanDetailContract;
import com.sellarel.framework.presenter.RxPresenter;
import com.sellarel.framework.task.TaskResult;

import g.c.d_2;

/**
 * Shows a plan's detail and can stop a plan, refreshing the view afterwards.
 */
public class FollowUpPlanDetailPresenter extends RxPresenter<PlanDetailContract.View2> implements PlanDetailContract.Presenter {

    @Override
    public void loadFollowUpPlanDetail(Context context,
                                       String loginToken,
                                       Integer accountId,
                                       Integer userPatientId,
                                       Integer userFollowUpContractId,
                                       Integer userFollowUpPlanId,
                                       String planNo) {
        addSubscription(
                FollowUpRequests.fetchPlanDetail(loginToken, accountId, userPatientId, userFollowUpContractId, userFollowUpPlanId, planNo)
                        .b(new ProgressDispatchSubscribe<FollowUpPlanBean>(context, "") {

                            @Override
                            public void a_(FollowUpPlanBean followUpPlanBean) {
                                super.a_(followUpPlanBean);
                                boundView.showPlan(followUpPlanBean);
                            }
                        })
        );
    }

    /**
     * Despite the method name, this sends a stop-plan request rather than loading detail.
     */
    @Override
    public void loadFollowUpPlanDetailWithCheck(Context context,
                                                String loginToken,
                                                Integer accountId,
                                                Integer userPatientId,
                                                Integer userFollowUpContractId,
                                                String planNo) {
        addSubscription(
                FollowUpRequests.stopPlan(loginToken, accountId, userPatientId, userFollowUpContractId, planNo)
                        .b(new d_2<TaskResult, Boolean>() {
                            @Override
                            public Boolean call(TaskResult taskResult) {
                                return (taskResult != null && taskResult.getErrorCode() == 0);
                            }
                        })
                        .b(new ProgressDispatchSubscribe<TaskResult>(context, "") {

                            @Override
                            public void j_() {
                                super.j_();
                                boundView.refresh();
                            }
                        })
        );
    }
}
