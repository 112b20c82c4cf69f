package com.sellarel.doctor.team.patient.followup.presenter.plan;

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

    interface Presenter extends com.sellarel.framework.presenter.Presenter {

    }
}
