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
import com.sellarel.doctor.team.patient.cluster.bean.Cluster;
import com.sellarel.doctor.team.patient.cluster.search.ClusterSearch;
import com.sellarel.doctor.team.patient.cluster.search.ClusterSearchAll;
import com.sellarel.doctor.team.patient.cluster.search.ClusterSearchByName;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.framework.util.RxSchedulers;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.SearchView;

import g.c.b_2;
import g.c.d_2;
import g.k;

import java.util.List;

/**
 * Shows the groups of one patient in one service, filters them by name and saves the edited set.
 */
public class ClusterChooseActivity extends BaseActivity implements View.OnClickListener,
        SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    ActivityChooseClusterBinding binding;
    ClusterChooseAdapter adapter;
    int serviceId = -1;
    /**
     * This holds the patient id given to start() as "syncId".
     */
    int syncId =-1;
    private k searchSubscription;
    private List<Cluster> clusters;
    private long lastSearchTime = 0;

    public static void start(Context context, int serviceId, int patientId){
        Intent intent = new Intent(context, ClusterChooseActivity.class);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("syncId", patientId);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        TextView tvTittle = findViewById(R.id.tv_title);
        tvTittle.setText("分组管理");

        ImageButton btnBack,btnMore;
        btnBack = findViewById(R.id.btn_back);
        btnMore=findViewById(R.id.btn_more);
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
        // finish() does not stop the lifecycle here, so initUI and loadData still run with the -1
        // ids.
        if (serviceId < 0 || syncId<0){
            finish();
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_choose_cluster);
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
        k subscription = ClusterApi.getClusters(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                serviceId, String.valueOf(syncId))
                .b(new DispatchSubscribe(ClusterChooseActivity.this) {
                    @Override
                    public void a_(Object o) {
                        super.a_(o);
                        showClusters((List<Cluster>) o);
                    }
                });
        addSubscription(subscription);
    }

    private void showClusters(List<Cluster> clusters) {
        this.clusters = clusters;
        if (clusters != null && !clusters.isEmpty()) {
            binding.rvClusters.setVisibility(View.VISIBLE);
            binding.tvEmptyHint.setVisibility(View.INVISIBLE);
            if (adapter == null) {
                adapter = new ClusterChooseAdapter(clusters, this);
                binding.rvClusters.setLayoutManager(new LinearLayoutManager(this));
                binding.rvClusters.a(new SimpleItemDecoration(this));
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
            case R.id.btn_more:
                saveClusters();
                break;
        }
    }

    private void saveClusters() {
        if (adapter == null) {
            finish();
            return;
        }
        List<Cluster> clusters = this.clusters;
        // With no loaded groups there is nothing to save and the screen just closes.
        if (clusters == null || clusters.isEmpty()) {
            finish();
            return;
        }
        // The whole list, changed or not, is sent as one JSON string.
        String clustersStr = new Gson().toJson(clusters);
        k subscription = ClusterApi.updateClusters(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                serviceId, String.valueOf(syncId), clustersStr)
                .b(new DispatchSubscribe(ClusterChooseActivity.this) {
                    @Override
                    public void a_(Object o) {
                        super.a_(o);
                        finish();
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Blank or spaces-only queries are not submitted; clearing the box goes through
        // onQueryTextChange.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.trim())) {
            binding.searchView.clearFocus();
            searchClusters(s);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxSchedulers.unsubscribe(searchSubscription);
    }

    private void searchClusters(String text) {
        // Searching before the groups have loaded does nothing.
        if (CollectionUtils.isEmpty(clusters)) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // The previous search is cancelled first so an older, slower result cannot overwrite a
        // newer one.
        RxSchedulers.unsubscribe(searchSubscription);
        // Final copy for the anonymous steps below; the same text picks the search type and is
        // searched for.
        final String keyword = text;
        searchSubscription = g.d_2.b(text)
                .b(g.g.a_2.a())
                .a(g.g.a_2.a())
                .d(new d_2() {
                    @Override
                    public Object call(Object o) {
                        String txt =  (String) o;
                        ClusterSearch search = null;
                        if (TextUtils.isEmpty(txt)) {
                            // An empty keyword takes ClusterSearchAll, which brings back the full
                            // list after a clear.
                            search = new ClusterSearchAll(clusters);
                        } else {
                            search = new ClusterSearchByName(clusters);
                        }
                        return search;
                    }
                }).d(new d_2() {
                    @Override
                    public Object call(Object o) {
                        ClusterSearch search = (ClusterSearch) o;
                        return search.search(keyword);
                    }
                })
                .a(g.a.b.a_2.a())
                .a(new b_2<List<Cluster>>() {
                    @Override
                    public void a(List<Cluster> clusters) {
                        // The filtered list is shown, but this.clusters keeps the full set, so
                        // saving always sends every group.
                        adapter.setClusters(clusters);
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) {
                        ToastUtil.showToast(ClusterChooseActivity.this,
                                getString(R.string.group_search_fail));
                    }
                });
    }

    @Override
    public boolean onQueryTextChange(String s) {
        long currentTime = System.currentTimeMillis();
        // Searches on every clear, otherwise only when more than 200 ms passed since the last change
        if (TextUtils.isEmpty(s)) {
            searchClusters(s);
        } else if (currentTime - lastSearchTime > 200) {
            searchClusters(s);
        }
        lastSearchTime = currentTime;
        return true;
    }

    @Override
    public boolean onClose() {
        return false;
    }
}
