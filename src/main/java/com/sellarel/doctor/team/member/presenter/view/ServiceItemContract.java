/*
 * Declares the view side, which shows a service item and can be detached after a save, and the
 * presenter side bound to that view.
 */
package com.sellarel.doctor.team.member.presenter.view;

import com.sellarel.doctor.bean.ServiceItemDes;
import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

public interface ServiceItemContract {

    interface ServiceItemPresenter extends PresenterView {
        void showServiceItem(ServiceItemDes item);

        void detachView();
    }

    interface ServiceItemView extends Presenter<ServiceItemPresenter> {
    }
}
