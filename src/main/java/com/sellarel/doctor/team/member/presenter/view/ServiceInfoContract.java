/*
 * Pairs a view interface that shows a ServiceInfo with a presenter interface bound to that view;
 * ServiceInfoPresenter is the view side.
 */
package com.sellarel.doctor.team.member.presenter.view;

import com.sellarel.doctor.bean.ServiceInfo;
import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

public class ServiceInfoContract {
    public interface ServiceInfoPresenter extends PresenterView {
        void showServiceInfo(ServiceInfo serviceInfo);
    }

    public interface ServiceInfoView extends Presenter<ServiceInfoPresenter> {
    }
}
