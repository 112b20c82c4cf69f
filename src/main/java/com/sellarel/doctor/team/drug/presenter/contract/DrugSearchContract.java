package com.sellarel.doctor.team.drug.presenter.contract;

import android.content.Context;
import android.content.Intent;

import com.sellarel.doctor.bean.Medicine;
import com.sellarel.framework.presenter.PresenterView;

import java.util.List;

/**
 * Pairs the drug search screen and its presenter: search by name, the drugs a scan handed over,
 * and the recent searches.
 */
public interface DrugSearchContract {

    interface View2 extends PresenterView {
        void showQrScanResult(List<Medicine> results);

        void showSearchResult(List<Medicine> results);

        /**
         * Gets the recent search keywords, newest first, not drugs.
         */
        void showNearbyDrugs(List<String> nearby);
    }

    interface Presenter extends com.sellarel.framework.presenter.Presenter<View2> {
        /**
         * Shows the drugs a scan handed over ("BarCodeState"), else the recent searches.
         */
        void handleIntent(Intent intent);

        /**
         * An empty keyword only shows the recent searches; serviceId here goes to the request, not
         * to the history.
         */
        void search(Context context, String accessToken, int serviceId, int syncId, String keyword);
    }
}
