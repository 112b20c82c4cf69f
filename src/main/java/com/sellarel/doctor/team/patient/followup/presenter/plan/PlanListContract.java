/*
 * Pairs a view and presenter for a plan list: loadFollowUpPlans takes a service and sync id, and
 * the resulting list of plans is handed to the view through showPlans.
 */
package com.sellarel.doctor.team.patient.followup.presenter.plan;

import android.content.Context;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.framework.presenter.PresenterView;

import java.util.List;

public interface PlanListContract {

    interface View2 extends PresenterView {

        void showPlans(List<FollowUpPlanBean> result);
    }

    interface Presenter extends com.sellarel.framework.presenter.Presenter<View2> {
        void loadFollowUpPlans(Context context, String accessToken, Integer serviceId, Integer syncId);

    }
}
