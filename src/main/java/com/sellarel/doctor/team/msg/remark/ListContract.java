/*
 * Pairs a presenter that loads a service's duty roster with the view that shows progress, the
 * resulting DutyRosterItem list, an empty state or a message. The presenter type extends Presenter
 * and the view type extends PresenterView.
 */
package com.sellarel.doctor.team.msg.remark;

import com.sellarel.doctor.team.msg.bean.DutyRosterItem;
import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

import java.util.List;

public interface ListContract {


    interface ListPresenter extends Presenter<ListView> {
        /**
         * Loads the service's duty list: beds for dutyType 0, checks otherwise.
         */
        void load(int dutyType, String accessToken, int serviceId);
    }

    interface ListView  extends PresenterView<ListPresenter> {
        void showProgress();

        void dismissProgress();

        void showDuties(List<DutyRosterItem> list);

        void showMessage(String message);

        void showEmpty();
    }
}
