/*
 * Pairs the team home view, which takes a raw ListResponse and a finish signal, with a presenter
 * bound to that view type.
 */
package com.sellarel.doctor.team.home.presenter.contract;

import com.sellarel.doctor.team.home.model.ListResponse;
import com.sellarel.framework.presenter.PresenterView;

public interface TeamHomeContract {

    interface View2 extends PresenterView {

        void showData(ListResponse listResponse);

        void onLoadFinished();
    }

    interface Presenter extends com.sellarel.framework.presenter.Presenter<View2> {
    }

}
