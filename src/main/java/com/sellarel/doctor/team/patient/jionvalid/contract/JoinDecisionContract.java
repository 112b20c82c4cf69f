package com.sellarel.doctor.team.patient.jionvalid.contract;

import com.sellarel.framework.presenter.PresenterView;

/**
 * Contract between one join request's detail screen and its presenter.
 */
public interface JoinDecisionContract {

    /**
     * Each callback follows the server's reply to the matching decision.
     */
    interface View2 extends PresenterView {

        void onAccepted();

        void onRejected();
    }
}
