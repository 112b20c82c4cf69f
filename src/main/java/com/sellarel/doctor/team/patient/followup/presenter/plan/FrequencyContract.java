/*
 * Pairs a view and presenter for follow-up records: the presenter is asked through
 * loadFollowUpStats with a service and sync id, and its results reach the view as a record list
 * through showRecords.
 */
package com.sellarel.doctor.team.patient.followup.presenter.plan;

import android.content.Context;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpRecordBean;
import com.sellarel.framework.presenter.PresenterView;

import java.util.List;

public interface FrequencyContract {

    interface View2 extends PresenterView {

        void showRecords(List<FollowUpRecordBean> result);
    }

    interface Presenter extends com.sellarel.framework.presenter.Presenter<View2> {
        void loadFollowUpStats(Context context, String accessToken, Integer serviceId, Integer syncId);

    }
}
