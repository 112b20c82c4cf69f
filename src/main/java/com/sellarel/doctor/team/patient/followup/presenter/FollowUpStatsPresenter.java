/*
 * Loads the follow-up records for a service and sync id and passes the list to the attached view.
 * The subscription is registered through addSubscription and uses an empty progress text.
 */
package com.sellarel.doctor.team.patient.followup.presenter;

import android.content.Context;

import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpRecordBean;
import com.sellarel.doctor.team.patient.followup.request.FollowUpRequests;
import com.sellarel.doctor.team.patient.followup.presenter.plan.FrequencyContract;
import com.sellarel.framework.presenter.RxPresenter;

import java.util.List;

public class FollowUpStatsPresenter extends RxPresenter<FrequencyContract.View2> implements FrequencyContract.Presenter {

    @Override
    public void loadFollowUpStats(Context context,
                                  String accessToken,
                                  Integer serviceId,
                                  Integer syncId) {
        addSubscription(
                FollowUpRequests.fetchFollowRecords(accessToken, serviceId, syncId)
                        .subscribe(new ProgressDispatchSubscribe<List<FollowUpRecordBean>>(context, "") {

                            @Override
                            public void onNext(List<FollowUpRecordBean> records) {
                                super.onNext(records);
                                // The records go to showRecords exactly as received, after
                                // super.onNext; no counting or grouping is done in this presenter.
                                attachedView.showRecords(records);
                            }
                        })
        );
    }
}
