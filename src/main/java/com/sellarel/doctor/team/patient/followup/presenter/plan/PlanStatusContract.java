package com.sellarel.doctor.team.patient.followup.presenter.plan;

import android.content.Context;
import com.sellarel.framework.presenter.PresenterView;

/**
 * Pairs the view and presenter for changing a plan's status.
 */
public interface PlanStatusContract {

    interface View2 extends PresenterView {

        /**
         * Called so the view reloads after the status changes.
         */
        void refresh();
    }

    interface Presenter extends com.sellarel.framework.presenter.Presenter<View2> {
        void submitFollowUpPlan(Context context, String loginToken, Integer accountId, Integer userPatientId, Integer userFollowUpContractId, Integer state, String planNo, String auditOpinion);

    }
}
