/*
 * Lists the custom and the intelligent patient groups of one service group in a single list. The
 * two kinds are fetched separately with ClusterApi.fetchGroups and fetchPackages. A long press on
 * a group offers deletion. The add button opens ClusterCreateActivity. Request codes 858 and 859
 * come back to onActivityResult, which reloads only the custom groups. After each load,
 * updateEmptyView checks the adapter's combined count to choose between the list and the empty
 * hint.
 */
package com.sellarel.doctor.team.patient.cluster;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityClusterManagerBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.patient.cluster.adapter.ClusterListAdapter;
import com.sellarel.doctor.team.patient.cluster.bean.Cluster;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster;
import com.sellarel.doctor.team.patient.cluster.api.ClusterApi;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.ToastUtil;

import java.util.List;

public class ClusterManagerActivity extends BaseActivity implements View.OnClickListener {
    ActivityClusterManagerBinding binding;
    /**
     * Read from the "serviceGroup" extra; its serviceId scopes every request on this screen.
     */
    TeamReferBean serviceGroup;
    ClusterListAdapter adapter;

    private void initTitleBar() {
        TextView centerTextView = (TextView) findViewById(R.id.cc_icon_pause);
        centerTextView.setText("智能分组");
        ImageButton leftImageButton = (ImageButton) findViewById(R.id.btn_back);
        ImageButton rightImageButton = (ImageButton) findViewById(R.id.btn_right);
        rightImageButton.setImageResource(R.drawable.actionbar_ic_add);
        // the placeholder picture says nothing: its word beside it, a tap on it the button's
        TextView rightText = (TextView) findViewById(R.id.actionbar_right_tx);
        rightText.setText(R.string.action_add);
        rightText.setOnClickListener(v -> rightImageButton.performClick());
        leftImageButton.setImageResource(R.drawable.public_ic_back);
        leftImageButton.setOnClickListener(this);
        rightImageButton.setOnClickListener(this);
    }

    @Override
    protected void preInitUI() {
        super.preInitUI();
        serviceGroup = (TeamReferBean) getIntent().getSerializableExtra("serviceGroup");
    }

    @Override
    protected void initUI() {
        super.initUI();
        // finish() does not return early; the code below still runs, so postInitUI checks
        // serviceGroup before loading.
        if (serviceGroup == null) {
            finish();
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cluster_manager);
        initTitleBar();
        // The adapter gets request code 858, the same code that onActivityResult matches to reload
        // custom groups.
        adapter = new ClusterListAdapter(this, serviceGroup, 858);
        binding.rvClusters.setLayoutManager(new LinearLayoutManager(this));
        binding.rvClusters.addItemDecoration(new SimpleItemDecoration(this));
        binding.rvClusters.setAdapter(adapter);
        // A long press hands the group's name to the confirmation dialog, and the name is what
        // deleteCluster sends.
        adapter.setLongClickListener(new ClusterListAdapter.OnClusterLongClickListener() {
            @Override
            public void onClusterLongClick(String name) {
                showDeleteDialog(name);
            }
        });
    }

    @Override
    protected void postInitUI() {
        super.postInitUI();
        if (serviceGroup == null) {
            return;
        }
        // The two requests run independently and may finish in either order; each one fills only
        // its own part of the adapter and checks the empty view again.
        loadCustomClusters();
        loadIntelligentClusters();
    }

    private void loadCustomClusters() {
        addSubscription(ClusterApi.fetchGroups(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), serviceGroup.serviceId, "Y")
                .subscribe(new DispatchSubscribe(this) {
                    @Override
                    public void onNext(Object o) {
                        onClustersLoaded((List<Cluster>) o);
                    }

                    public void onClustersLoaded(List<Cluster> customClusters) {
                        super.onNext(customClusters);
                        // Replaces the custom part of the list, scrolls to the top, and checks
                        // again whether anything is shown.
                        adapter.setCustomClusters(customClusters);
                        binding.rvClusters.scrollToPosition(0);
                        updateEmptyView();
                    }
                }));
    }

    private void loadIntelligentClusters() {
        addSubscription(ClusterApi.fetchPackages(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), serviceGroup.serviceId)
                .subscribe(new DispatchSubscribe(this) {
                    @Override
                    public void onNext(Object o) {
                        onClustersLoaded((List<IntelligentCluster>) o);
                    }

                    public void onClustersLoaded(List<IntelligentCluster> clusters) {
                        super.onNext(clusters);
                        // Replaces the intelligent part of the list. The custom part stays as last
                        // loaded.
                        adapter.setIntelligentClusters(clusters);
                        binding.rvClusters.scrollToPosition(0);
                        updateEmptyView();
                    }
                }));
    }

    /**
     * The count covers both kinds of groups, so the hint shows only when both are empty. INVISIBLE
     * keeps the list's space in the layout.
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() <= 0) {
            binding.llEmptyHint.setVisibility(View.VISIBLE);
            binding.rvClusters.setVisibility(View.INVISIBLE);
        } else {
            binding.llEmptyHint.setVisibility(View.INVISIBLE);
            binding.rvClusters.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the confirm button deletes; both buttons close the dialog.
     */
    private void showDeleteDialog(final String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除分组").setMessage("确定要删除此分组吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCluster(name);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Deletion goes through saveCluster with null member ids and the name given as both the new
     * and the old name. On success only the custom groups are fetched again.
     */
    private void deleteCluster(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "分组名称不能为空！");
        } else {
            addSubscription(ClusterApi.saveCluster(AccountProxy.getInstance().getCurrentAccount().getAccessToken()
                    , serviceGroup.serviceId, name, null, name)
                    .subscribe(new DispatchSubscribe(this) {
                        @Override
                        public void onNext(Object o) {
                            onResult((TaskResult) o);
                        }

                        public void onResult(TaskResult result) {
                            super.onNext(result);
                            loadCustomClusters();
                        }
                    })
            );
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                // ClusterCreateActivity reports back under 859, which reloads custom groups on
                // RESULT_OK.
                ClusterCreateActivity.start(this, serviceGroup.serviceId, 859);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes reload only on RESULT_OK; a cancelled screen leaves the list as it is.
        switch (requestCode) {
            case 858:
                if (resultCode == RESULT_OK) {
                    loadCustomClusters();
                }
                break;
            case 859:
                if (resultCode == RESULT_OK) {
                    loadCustomClusters();
                }
                break;
        }
    }
}
