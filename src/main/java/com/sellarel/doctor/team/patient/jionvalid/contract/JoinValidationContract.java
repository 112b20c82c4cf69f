package com.sellarel.doctor.team.patient.jionvalid.contract;

import com.sellarel.framework.presenter.PresenterView;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.List;

/**
 * Contract between the join-request list and its presenter.
 */
public interface JoinValidationContract {

    /**
     * onAccepted carries no position, so the view must remember which request it accepted.
     */
    interface View2 extends PresenterView {

        /** Receives the service's join requests, pending, accepted and rejected. */
        void showValidations(List<Patient> result);

        /** The request accepted from the list was accepted by the server. */
        void onAccepted();
    }
}
