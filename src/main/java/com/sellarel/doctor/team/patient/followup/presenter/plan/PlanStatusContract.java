package com.sellarel.doctor.team.patient.followup.presenter.plan;

import android.content.Context;
import com.sellarel.framework.presenter.PresenterView;

/**
 * Pairs the view and presenter for uploading an edited plan.
 */
public interface PlanStatusContract {

    interface View2 extends PresenterView {

        /**
         * Called so the view reloads after the plan is uploaded.
         */
        void refresh();
    }

    interface Presenter extends com.sellarel.framework.presenter.Presenter<View2> {
        void submitFollowUpPlan(Context context, String accessToken, Integer serviceId, Integer planId, Integer syncId, Integer followId, String startTime, String data);

    }
}
