/*
 * Loads the follow-up plans for a service and sync id and hands the resulting list to the attached
 * view. The subscription is registered with the presenter through addSubscription and uses an
 * empty progress text.
 */
package com.sellarel.doctor.team.patient.followup.presenter;

import android.content.Context;

import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.doctor.team.patient.followup.request.FollowUpRequests;
import com.sellarel.doctor.team.patient.followup.presenter.plan.PlanListContract;
import com.sellarel.framework.presenter.RxPresenter;

import java.util.List;

public class FollowUpPlanListPresenter extends RxPresenter<PlanListContract.View2> implements PlanListContract.Presenter {

    @Override
    public void loadFollowUpPlans(Context context,
                                  String accessToken,
                                  Integer serviceId,
                                  Integer syncId) {
        addSubscription(
                FollowUpRequests.fetchPlanList(accessToken, serviceId, syncId)
                        .subscribe(new ProgressDispatchSubscribe<List<FollowUpPlanBean>>(context, "") {

                            @Override
                            public void onNext(List<FollowUpPlanBean> followUpPlanBeen) {
                                super.onNext(followUpPlanBeen);
                                // The list is passed on as received, after super.onNext, so an
                                // empty list is still handed to showPlans.
                                attachedView.showPlans(followUpPlanBeen);
                            }
                        })
        );
    }
}
