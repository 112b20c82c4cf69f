/*
 * Shows one custom patient group, its name and its member list, and saves every change to the
 * server right away through ClusterApi.saveCluster. preInitUI reads the group and service id from
 * the intent. initUI builds the layout and the name row, and postInitUI fills the member list.
 * Picking members (request 4649) or renaming (request 4650) returns through onActivityResult,
 * which updates the screen and then calls saveClusterName. The field clusterName holds the last
 * name the server accepted, so a failed save can put it back.
 */
package com.sellarel.doctor.team.patient.cluster;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityClusterDetailsBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.patient.cluster.adapter.ClusterDetailsAdapter;
import com.sellarel.doctor.team.patient.cluster.bean.Cluster;
import com.sellarel.doctor.team.patient.cluster.api.ClusterApi;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClusterDetailsActivity extends BaseActivity implements View.OnClickListener {
    ActivityClusterDetailsBinding binding;
    Cluster cluster;
    /**
     * -1 means the intent carried no "serviceId"; initUI closes the screen in that case.
     */
    int serviceId = -1;

    ClusterDetailsAdapter adapter;
    /**
     * Last saved name. It is sent as the old name in each save, written back into tvName when a
     * save fails, and changed only when a save succeeds.
     */
    String clusterName;

    private void initTitleBar() {
        TextView centerTextView = (TextView) findViewById(R.id.cc_icon_pause);
        centerTextView.setText("分组");
        ImageButton leftImageButton = (ImageButton) findViewById(R.id.btn_back);
        leftImageButton.setImageResource(R.drawable.public_ic_back);
        leftImageButton.setOnClickListener(this);
    }

    @Override
    protected void preInitUI() {
        super.preInitUI();
        // May be null; postInitUI then reads the members from the "patients" extra instead.
        cluster = (Cluster) getIntent().getSerializableExtra("cluster");
        serviceId = getIntent().getIntExtra("serviceId", -1);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // finish() does not return from initUI, so the layout and listeners below are still set up
        // before the screen closes.
        if (serviceId == -1) {
            finish();
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cluster_details);
        initTitleBar();
        binding.llName.setOnClickListener(this);
        binding.btnEdit.setOnClickListener(this);

        // With no group or no label, clusterName stays null and tvName keeps the text from the
        // layout.
        if (cluster != null && cluster.getLabel() != null) {
            clusterName = cluster.getLabel();
            binding.tvName.setText(cluster.getLabel());
        }
    }

    @Override
    protected void postInitUI() {
        super.postInitUI();
        binding.rvPatients.setLayoutManager(new LinearLayoutManager(this));
        binding.rvPatients.addItemDecoration(new SimpleItemDecoration(this));

        // Falls back to an empty list so the adapter never receives null from the intent path;
        // cluster.getUsers() is passed through as is.
        List<Patient> patients = new ArrayList<>();
        if (cluster != null) {
            patients = cluster.getUsers();
        } else {
            patients = (List<Patient>) getIntent().getSerializableExtra("patients");
            if (patients == null) {
                patients = new ArrayList<>();
            }
        }
        adapter = new ClusterDetailsAdapter(patients, this, serviceId);
        binding.rvPatients.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_edit:
                if (adapter != null) {
                    Intent intent = new Intent(this, ChoosePatientActivity.class);
                    // The picker gets the current members as its starting selection; the cast only
                    // works if the adapter's list is Serializable.
                    intent.putExtra("chosenPatients", (Serializable) adapter.getPatients());
                    intent.putExtra("serviceId", serviceId);
                    startActivityForResult(intent, 4649);
                }
                break;
            case R.id.ll_name:
                // ClusterNameEditActivity gives RESULT_OK only for a valid name that differs from
                // this one; that result comes back under 4650.
                ClusterNameEditActivity.start(this, clusterName, 4650);
                break;

        }
    }

    /**
     * Checks the shown name and the adapter's members, then joins the member ids and saves.
     * Success updates clusterName and sets RESULT_OK; failure puts the old name back into tvName.
     */
    private void saveClusterName() {
        final String name = binding.tvName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "分组名称不能为空！");
        } else {
            StringBuilder sepIdString = new StringBuilder();
            List<Patient> patients = adapter.getPatients();
            // A group with no members is refused here with a toast, and nothing is sent.
            if (patients == null || patients.isEmpty()) {
                ToastUtil.showToast(this, "分组成员不能为空！");
            } else {
                // Ids are joined with commas and no trailing comma: members with ids 3, 7 and 12
                // give "3,7,12".
                for (int index = 0; index < patients.size(); index++) {
                    sepIdString.append(patients.get(index).getId());
                    if (index < patients.size() - 1) {
                        sepIdString.append(",");
                    }
                }

                // Sends the new name together with clusterName as the old name, so the server can
                // match a renamed group.
                addSubscription(ClusterApi.saveCluster(AccountProxy.getInstance().getCurrentAccount().getAccessToken()
                        , serviceId, name, sepIdString.toString(), clusterName)
                        .subscribe(new DispatchSubscribe(this) {
                            @Override
                            public void onNext(Object o) {
                                onResult((TaskResult) o);
                            }

                            public void onResult(TaskResult result) {
                                super.onNext(result);
                                // Updates clusterName so the next save sends this name as the old
                                // one.
                                clusterName = binding.tvName.getText().toString().trim();
                                // Tells the screen that started this one that the group changed.
                                setResult(RESULT_OK);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // On failure the shown name goes back to the last saved name.
                                binding.tvName.setText(clusterName);
                            }
                        }));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4649) {//选取成员 完成
            if (resultCode == RESULT_OK) {
                // The adapter's list is replaced with the picked members before saving, so the
                // save sends the new set.
                List<Patient> selectPatients = (List<Patient>) data.getSerializableExtra("patients");
                if (adapter != null) {
                    adapter.setPatients(selectPatients, serviceId);
                }
                saveClusterName();
            }
        }else if (requestCode == 4650) {
            if (resultCode == RESULT_OK) {
                String editName = data.getStringExtra("edit_name");
                // The new name is shown before saving; if the save fails, onError puts the old one
                // back.
                binding.tvName.setText(editName);
                saveClusterName();
            }
        }
    }
}
