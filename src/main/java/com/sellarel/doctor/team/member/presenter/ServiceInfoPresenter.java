/*
 * Loads the service info for the team referral held by this presenter and passes it to the
 * attached view. setTeamRefer has to be called before attachContext, since the request reads
 * teamRefer.serviceId.
 */
package com.sellarel.doctor.team.member.presenter;

import android.content.Context;

import com.sellarel.doctor.bean.ServiceInfo;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.doctor.team.member.presenter.view.ServiceInfoContract;
import com.sellarel.framework.presenter.RxPresenter;

public class ServiceInfoPresenter extends RxPresenter<ServiceInfoContract.ServiceInfoPresenter>
        implements ServiceInfoContract.ServiceInfoView {
    /**
     * Referral whose serviceId selects which service attachContext loads; it stays null until
     * setTeamRefer runs.
     */
    TeamReferBean teamRefer;

    public void setTeamRefer(TeamReferBean teamRefer) {
        this.teamRefer = teamRefer;
    }

    public TeamReferBean getTeamRefer() {
        return teamRefer;
    }

    @Override
    public void attachContext(Context context, String token) {
        // Each ServiceInfo that arrives is handed to showServiceInfo after the base subscriber's
        // onNext has run.
        addSubscription(
                TeamServiceApi.getServiceInfo(token,teamRefer.serviceId).subscribe(
                        new DispatchSubscribe<ServiceInfo>(context) {
                            @Override
                            public void onNext(ServiceInfo serviceInfo) {
                                super.onNext(serviceInfo);
                                attachedView.showServiceInfo(serviceInfo);
                            }
                        }
                )
        );
    }
}
