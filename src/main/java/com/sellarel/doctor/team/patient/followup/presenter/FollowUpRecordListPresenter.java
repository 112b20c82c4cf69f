/*
 * Serves two steps: searching follow-up records by keyword, and fetching the full plan for a
 * chosen entry so the view can save it. The two loads are independent requests. Each is registered
 * with the presenter through addSubscription and delivers its result to the attached view in
 * onNext, after super.onNext.
 */
package com.sellarel.doctor.team.patient.followup.presenter;

import android.content.Context;

import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpSearchBean;
import com.sellarel.doctor.team.patient.followup.request.FollowUpRequests;
import com.sellarel.doctor.team.patient.followup.presenter.plan.PlanSaveContract;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.framework.presenter.RxPresenter;

import java.util.List;

public class FollowUpRecordListPresenter extends RxPresenter<PlanSaveContract.View2> implements PlanSaveContract.Presenter {

    @Override
    public void loadFollowUpRecords(Context context,
                                    String accessToken,
                                    Integer serviceId,
                                    String keyword) {

        // The keyword is forwarded unchanged to the search request, and the matching
        // FollowUpSearchBean list goes to showTimes as received.
        addSubscription(FollowUpRequests.searchFollowUp(accessToken, serviceId, keyword)
                .subscribe(new ProgressDispatchSubscribe<List<FollowUpSearchBean>>(context, "") {

                    @Override
                    public void onNext(List<FollowUpSearchBean> timesBeen) {
                        super.onNext(timesBeen);
                        attachedView.showTimes(timesBeen);
                    }
                }));
    }

    /**
     * Issues the same fetchPlanDetail request as FollowUpPlanDetailPresenter, but routes the
     * result to savePlan instead of displaying it.
     */
    @Override
    public void loadFollowUpPlan(Context context,
                                 String accessToken,
                                 Integer serviceId,
                                 Integer planId,
                                 Integer syncId,
                                 Integer followId,
                                 String isStop,
                                 String title) {

        // followId is used twice: it goes into the request and is passed back to the view with
        // the result.
        addSubscription(FollowUpRequests.fetchPlanDetail(accessToken, serviceId, planId, syncId, followId, isStop)
                .subscribe(new ProgressDispatchSubscribe<FollowUpPlanBean>(context, "") {

                    // followId and title are read from inside this anonymous subscriber, so they
                    // must stay effectively final; reassigning either parameter in the method
                    // would not compile.
                    @Override
                    public void onNext(FollowUpPlanBean backEntity) {
                        super.onNext(backEntity);
                        // The view gets followId and title unchanged alongside the fetched plan,
                        // so it can save using the same values that produced the request.
                        attachedView.savePlan(backEntity, followId, title);
                    }
                }));

    }
}
