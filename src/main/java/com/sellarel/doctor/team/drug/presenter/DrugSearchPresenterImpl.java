/*
 * Backs the drug search screen. handleIntent shows drugs a scan returned under "BarCodeState", or
 * else the recent searches. search shows the history for a blank keyword; otherwise it stores the
 * keyword and requests matching drugs from DrugApi. History lives in one preferences file, under
 * the constructor's serviceId as key, as keywords joined by newlines, so each team has its own
 * list. Every view call first checks attachedView, since a reply can arrive after the view has
 * gone.
 */
package com.sellarel.doctor.team.drug.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sellarel.CloudApplication;
import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.drug.api.DrugApi;
import com.sellarel.doctor.team.drug.model.DrugSearchResult;
import com.sellarel.doctor.team.drug.presenter.contract.DrugSearchContract;
import com.sellarel.framework.presenter.RxPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drug search: looks drugs up by name and keeps the team's recent searches (newest first, at most
 * {@link #MAX_HISTORY}) in the app's preferences.
 */
public class DrugSearchPresenterImpl extends RxPresenter<DrugSearchContract.View2>
        implements DrugSearchContract.Presenter {

    static final int MAX_HISTORY = 10;
    private static final String PREFS = "drug_search_history";
    private static final String SEPARATOR = "\n";

    /**
     * Only keys the history; search takes its own serviceId for the request.
     */
    private final int serviceId;

    public DrugSearchPresenterImpl(int serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public void handleIntent(Intent intent) {
        if (attachedView == null) {
            return;
        }
        DrugSearchResult scanned = intent == null ? null : (DrugSearchResult) intent.getSerializableExtra("BarCodeState");
        // A scan result without a drug list falls back to the history.
        if (scanned != null && scanned.drugs != null) {
            attachedView.showQrScanResult(scanned.drugs);
        } else {
            attachedView.showNearbyDrugs(loadHistory());
        }
    }

    @Override
    public void search(Context context, String accessToken, int serviceId, int syncId, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            if (attachedView != null) {
                attachedView.showNearbyDrugs(loadHistory());
            }
            return;
        }
        // The keyword is stored before the request, so it stays in the history even if the search
        // fails.
        saveHistory(keyword);
        addSubscription(DrugApi.searchDrugs(accessToken, serviceId, syncId, keyword)
                .subscribe(new ProgressDispatchSubscribe<List<Medicine>>(context, "") {
                    @Override
                    public void onNext(List<Medicine> medicines) {
                        super.onNext(medicines);
                        if (attachedView != null) {
                            attachedView.showSearchResult(medicines);
                        }
                    }
                }));
    }

    private SharedPreferences prefs() {
        return CloudApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    List<String> loadHistory() {
        // With nothing stored the default "" splits to one empty entry, which the loop skips,
        // giving an empty list.
        String saved = prefs().getString(String.valueOf(serviceId), "");
        List<String> history = new ArrayList<>();
        for (String s : saved.split(SEPARATOR)) {
            if (!TextUtils.isEmpty(s)) {
                history.add(s);
            }
        }
        return history;
    }

    /**
     * Moves the keyword to the front; a repeated keyword is kept once.
     */
    void saveHistory(String keyword) {
        List<String> history = loadHistory();
        // remove(Object) drops the earlier copy: history [b, a, c] with "a" becomes [a, b, c], and
        // an eleventh keyword pushes the oldest out.
        history.remove(keyword);
        history.add(0, keyword);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        prefs().edit().putString(String.valueOf(serviceId), TextUtils.join(SEPARATOR, history)).apply();
    }
}
