/*
 * Declares the view side, which receives the schedule matrix and a referral, and the presenter
 * side. The presenter side loads a referral by service id and also exposes showTeamRefer to turn a
 * referral into that matrix.
 */
package com.sellarel.doctor.team.member.presenter.view;

import android.content.Context;

import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

public interface TeamReferContract {
    interface ReferPresenter extends PresenterView {
        void setView(Jama.Matrix dataProvider);

        void showTeamRefer(TeamReferBean teamRefer);
    }

    interface ReferView extends Presenter<ReferPresenter> {

        void loadTeamRefer(Context context, String token, int serviceId);

        void showTeamRefer(TeamReferBean teamRefer);
    }
}
