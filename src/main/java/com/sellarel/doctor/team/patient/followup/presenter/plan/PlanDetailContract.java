/*
 * Pairs a view and presenter for one follow-up plan. The presenter either loads a plan's detail or
 * stops it, keyed by service, plan and sync ids plus a stop flag. The view receives the loaded
 * plan through showPlan, or is told to reload through refresh.
 */
package com.sellarel.doctor.team.patient.followup.presenter.plan;

import android.content.Context;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.framework.presenter.PresenterView;

public interface PlanDetailContract {

    interface View2 extends PresenterView {

        void showPlan(FollowUpPlanBean result);

        void refresh();
    }

    interface Presenter extends com.sellarel.framework.presenter.Presenter<View2> {
        void loadFollowUpPlanDetail(Context context, String accessToken, Integer serviceId, Integer planId, Integer syncId, Integer followId, String isStop);
        void stopPlan(Context context, String accessToken, Integer serviceId, Integer planId, Integer syncId, String isStop);

    }
}
