/*
 * Pairs a view and presenter for choosing and saving a follow-up plan. loadFollowUpRecords takes a
 * keyword, and its results reach the view as a list through showTimes. loadFollowUpPlan takes the
 * plan's ids, a stop flag and a title, and its outcome reaches the view through savePlan.
 */
package com.sellarel.doctor.team.patient.followup.presenter.plan;

import android.content.Context;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpSearchBean;
import com.sellarel.framework.presenter.PresenterView;

import java.util.List;

public interface PlanSaveContract {

    interface View2 extends PresenterView {

        void showTimes(List<FollowUpSearchBean> result);

        /**
         * followId and title are those of the chosen follow-up, as given to loadFollowUpPlan.
         */
        void savePlan(FollowUpPlanBean bean, Integer followId, String title);
    }

    interface Presenter extends com.sellarel.framework.presenter.Presenter<View2> {
        void loadFollowUpRecords(Context context, String accessToken, Integer serviceId, String keyword);
        void loadFollowUpPlan(Context context, String accessToken, Integer serviceId, Integer planId, Integer syncId, Integer followId, String isStop, String title);

    }
}
