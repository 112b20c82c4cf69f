/*
 * Loads a patient's karte entries and the modules offered for new ones through KarteApi, using the
 * access token from the injected params. Each request is registered with addSubscription so the
 * RxPresenter base can hold it. Results reach the view only while a view is attached.
 */
package com.sellarel.doctor.team.patient.karte.presenter;

import android.content.Context;

import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.patient.karte.bean.Karte;
import com.sellarel.doctor.team.patient.karte.bean.KarteModule;
import com.sellarel.doctor.team.patient.karte.net.KarteApi;
import com.sellarel.framework.network.params.KarteParams;
import com.sellarel.framework.presenter.PresenterView;
import com.sellarel.framework.presenter.RxPresenter;

import java.util.List;

/**
 * Loads a patient's karte entries and the questionnaire modules for new ones, with the access
 * token its params carry.
 */
public class KartePresenter extends RxPresenter<KartePresenter.KarteView> {

    public interface KarteView extends PresenterView {
        void showKartes(List<Karte> kartes);

        void showModules(List<KarteModule> modules);
    }

    private final KarteParams params;

    public KartePresenter(KarteParams params) {
        this.params = params;
    }

    /**
     * KarteActivity passes the patient id as syncId.
     */
    public void loadKartes(Context context, int serviceId, int syncId) {
        addSubscription(KarteApi.fetchKartes(params.accessToken, serviceId, syncId)
                .subscribe(new DispatchSubscribe<List<Karte>>(context) {
                    @Override
                    public void onNext(List<Karte> kartes) {
                        // The view may have detached before the response arrives; in that case the
                        // result is dropped.
                        if (attachedView != null) {
                            attachedView.showKartes(kartes);
                        }
                    }
                }));
    }

    public void loadModules(Context context, int serviceId) {
        addSubscription(KarteApi.fetchModules(params.accessToken, serviceId)
                .subscribe(new DispatchSubscribe<List<KarteModule>>(context) {
                    @Override
                    public void onNext(List<KarteModule> modules) {
                        if (attachedView != null) {
                            // The modules are handed over as the server returns them, which may be
                            // an empty list.
                            attachedView.showModules(modules);
                        }
                    }
                }));
    }
}
