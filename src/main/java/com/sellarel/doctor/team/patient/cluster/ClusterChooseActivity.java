/*
 * Shows the group choices fetched for one patient of a service and sends the list back as JSON on
 * save. start passes the service id and the patient id as syncId; loadClusters fetches the
 * choices, and showClusters keeps them in the clusters field as the single source for both search
 * and save. Typing in the search view filters that field on an io thread and hands each result to
 * the adapter on the main thread, with quick successive changes grouped by a 200 ms timer.
 * searchSubscription holds whichever search or timer is current, and each new one cancels the
 * previous.
 */
package com.sellarel.doctor.team.patient.cluster;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityChooseClusterBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.patient.cluster.adapter.ClusterChooseAdapter;
import com.sellarel.doctor.team.patient.cluster.api.ClusterApi;
import com.sellarel.doctor.team.patient.cluster.bean.ClusterChoiceItem;
import com.sellarel.doctor.team.patient.cluster.search.ClusterSearch;
import com.sellarel.doctor.team.patient.cluster.search.ClusterSearchAll;
import com.sellarel.doctor.team.patient.cluster.search.ClusterSearchByName;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.framework.util.RxSchedulers;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.SearchView;

import rx.Subscription;

import java.util.List;
import java.util.concurrent.TimeUnit;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

/**
 * Also serves as its own search listener, so both query changes and submits end in searchClusters.
 */
public class ClusterChooseActivity extends BaseActivity implements View.OnClickListener,
        SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    ActivityChooseClusterBinding binding;
    ClusterChooseAdapter adapter;
    int serviceId = -1;
    /**
     * Holds the patient id that start stores under the key syncId.
     */
    int syncId =-1;
    private Subscription searchSubscription;
    /**
     * The full list from the last load, never a filtered view; save serialises it and every search
     * filters it.
     */
    private List<ClusterChoiceItem> clusters;
    /**
     * Time in ms of the previous text change, not of the previous search.
     */
    private long lastSearchTime = 0;

    public static void start(Context context, int serviceId, int patientId){
        Intent intent = new Intent(context, ClusterChooseActivity.class);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("syncId", patientId);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        TextView tvTittle = findViewById(R.id.cc_icon_pause);
        tvTittle.setText("分组管理");

        ImageButton btnBack,btnMore;
        btnBack = findViewById(R.id.btn_back);
        btnMore=findViewById(R.id.btn_right);
        btnMore.setImageResource(R.drawable.personalinformationview_ic_ok);
        btnBack.setImageResource(R.drawable.public_ic_back);

        btnBack.setOnClickListener(this);
        btnMore.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        serviceId = getIntent().getIntExtra("serviceId", -1);
        syncId = getIntent().getIntExtra("syncId", -1);
        // Both ids are needed; a missing one closes the screen.
        if (serviceId < 0 || syncId<0){
            finish();
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_choose_cluster);
        // Hides the search view's extra button when the layout has one.
        View searchImage = binding.searchView.findViewById(R.id.btn_extra);
        if (searchImage != null) {
            searchImage.setVisibility(View.GONE);
        }
        binding.searchView.setOnQueryTextListener(this);
        binding.searchView.setOnCloseListener((SearchView.OnCloseListener) this);
        initTitleBar();
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadClusters();
    }

    private void loadClusters() {
        Subscription subscription = ClusterApi.fetchLabels(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                serviceId, String.valueOf(syncId))
                .subscribe(new DispatchSubscribe(ClusterChooseActivity.this) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        showClusters((List<ClusterChoiceItem>) o);
                    }
                });
        addSubscription(subscription);
    }

    private void showClusters(List<ClusterChoiceItem> clusters) {
        // Stored before the empty check, so an empty result still replaces the old list and later
        // searches and saves see it as empty.
        this.clusters = clusters;
        if (clusters != null && !clusters.isEmpty()) {
            binding.rvClusters.setVisibility(View.VISIBLE);
            binding.tvEmptyHint.setVisibility(View.INVISIBLE);
            if (adapter == null) {
                adapter = new ClusterChooseAdapter(clusters, this);
                binding.rvClusters.setLayoutManager(new LinearLayoutManager(this));
                binding.rvClusters.addItemDecoration(new SimpleItemDecoration(this));
                binding.rvClusters.setAdapter(adapter);
            } else {
                adapter.setClusters(clusters);
            }
        } else {
            binding.rvClusters.setVisibility(View.INVISIBLE);
            binding.tvEmptyHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                saveClusters();
                break;
        }
    }

    /**
     * With no adapter or no loaded groups there is nothing to send, so the screen just closes;
     * otherwise it closes after updateClusters succeeds.
     */
    private void saveClusters() {
        if (adapter == null) {
            finish();
            return;
        }
        List<ClusterChoiceItem> clusters = this.clusters;
        if (clusters == null || clusters.isEmpty()) {
            finish();
            return;
        }
        // Gson serialises the full loaded list, whatever the search currently shows.
        String clustersStr = new Gson().toJson(clusters);
        Subscription subscription = ClusterApi.updateClusters(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                serviceId, String.valueOf(syncId), clustersStr)
                .subscribe(new DispatchSubscribe(ClusterChooseActivity.this) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        finish();
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Text that is only whitespace is not searched.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.trim())) {
            binding.searchView.clearFocus();
            searchClusters(s);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending search or timer so neither reaches the adapter after the activity is
        // gone.
        RxSchedulers.unsubscribe(searchSubscription);
    }

    private void searchClusters(String text) {
        // clusters is only non-empty after showClusters has built the adapter, so passing this
        // check means the adapter exists for the result callback.
        if (CollectionUtils.isEmpty(clusters)) {
            return;
        }
        // null becomes "" before keyword is captured, so the all-groups search also gets an empty
        // keyword.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // Cancels the previous search so an older, slower result cannot overwrite a newer one.
        RxSchedulers.unsubscribe(searchSubscription);
        final String keyword = text;
        searchSubscription = Observable.just(text)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        String txt =  (String) o;
                        ClusterSearch search = null;
                        // An empty text picks ClusterSearchAll over the full list and any other
                        // text picks ClusterSearchByName; both filter with the same keyword in the
                        // next step.
                        if (TextUtils.isEmpty(txt)) {
                            search = new ClusterSearchAll(clusters);
                        } else {
                            search = new ClusterSearchByName(clusters);
                        }
                        return search;
                    }
                }).map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        ClusterSearch search = (ClusterSearch) o;
                        return search.filter(keyword);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ClusterChoiceItem>>() {
                    @Override
                    public void call(List<ClusterChoiceItem> clusters) {
                        // Replaces only the adapter's rows; the clusters field keeps the full
                        // list.
                        adapter.setClusters(clusters);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(ClusterChooseActivity.this,
                                getString(R.string.group_search_fail));
                    }
                });
    }

    @Override
    public boolean onQueryTextChange(final String s) {
        long currentTime = System.currentTimeMillis();
        // Searches on every clear and when more than 200 ms passed since the last change; a quicker
        // change is searched once 200 ms pass with no other, so the last text is always searched
        if (TextUtils.isEmpty(s)) {
            searchClusters(s);
        } else if (currentTime - lastSearchTime > 200) {
            searchClusters(s);
        } else {
            RxSchedulers.unsubscribe(searchSubscription);
            // A new timer replaces the previous one, so only the last change of a quick burst is
            // searched.
            searchSubscription = Observable.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            searchClusters(s);
                        }
                    });
        }
        // Example: "a" typed long after the last change is searched at once; "ab" 120 ms later
        // starts a timer; "abc" 130 ms after that replaces it, so only "abc" is searched 200 ms
        // later.
        lastSearchTime = currentTime;
        return true;
    }

    @Override
    public boolean onClose() {
        return false;
    }
}
