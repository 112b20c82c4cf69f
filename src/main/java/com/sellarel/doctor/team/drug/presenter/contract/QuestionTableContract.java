package com.sellarel.doctor.team.drug.presenter.contract;

import android.content.Context;

import com.sellarel.framework.presenter.PresenterView;

/**
 * Pairs the question table detail screen and its presenter, which sends the table to a patient.
 */
public interface QuestionTableContract {

    interface View2 extends PresenterView {
        /**
         * The id of the message the table was sent in.
         */
        void onSent(Integer messageId);
    }

    interface Presenter extends com.sellarel.framework.presenter.Presenter<View2> {
        /**
         * messageId and isGroup are forwarded to the request unchanged; the view hears only of
         * success.
         */
        void sendQuestionTable(Context context, String accessToken, Integer messageId, int tableId,
                               String patientId, int serviceId, String isGroup);
    }
}
