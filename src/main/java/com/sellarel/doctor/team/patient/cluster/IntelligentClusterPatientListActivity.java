/*
 * Shows the members of one intelligent sub-group and lets the user send a group message to all of
 * them. start passes the sub-group and the service group as extras. onCreate closes the screen at
 * once when the sub-group is missing; otherwise it sets the title from the sub-group's label and
 * fills the list. The send button opens SendMessageGroupActivity under request 565, and a
 * RESULT_OK there closes this screen too.
 */
package com.sellarel.doctor.team.patient.cluster;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityIntelligentClusterPatientListBinding;
import com.sellarel.doctor.team.msg.SendMessageGroupActivity;
import com.sellarel.doctor.team.patient.cluster.adapter.SubClusterItemAdapter;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster;

import java.util.ArrayList;

public class IntelligentClusterPatientListActivity extends BaseActivity {
    ActivityIntelligentClusterPatientListBinding binding;
    IntelligentCluster.ClusterGroup subCluster;
    TeamReferBean serviceGroup;
    SubClusterItemAdapter patientAdapter;

    /**
     * Both values go into the intent as Serializable extras, under "sub_cluster" and
     * TeamReferBean.TAG; onCreate reads them back under the same keys.
     */
    public static void start(Context context, TeamReferBean serviceGroup, IntelligentCluster.ClusterGroup subCluster) {
        Intent intent = new Intent(context, IntelligentClusterPatientListActivity.class);
        intent.putExtra("sub_cluster", subCluster);
        intent.putExtra(TeamReferBean.TAG, serviceGroup);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_intelligent_cluster_patient_list);
        subCluster = (IntelligentCluster.ClusterGroup) getIntent().getSerializableExtra("sub_cluster");
        // finish() does not return, so leave onCreate here when the sub-cluster is missing.
        if (subCluster == null) {
            finish();
            return;
        }
        // May be null if the extra is missing; it is passed to SendMessageGroupActivity as it is.
        serviceGroup = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntelligentClusterPatientListActivity.this.finish();
            }
        });
        binding.toolBar.tvTitle.setText(subCluster.getLabel());

        binding.rvList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvList.addItemDecoration(new SimpleItemDecoration(this));
        patientAdapter = new SubClusterItemAdapter(R.layout.item_intelligent_cluster_patient);
        binding.rvList.setAdapter(patientAdapter);
        // The list shows the sub-group's users as they came in the intent; nothing is fetched
        // here.
        patientAdapter.setData(subCluster.getUsers());
        binding.ivSendGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the members into a new ArrayList, the type SendMessageGroupActivity.start
                // takes, leaving the sub-group's own list untouched.
                ArrayList<IntelligentCluster.ClusterGroup.ClusterMember> members = new ArrayList<>();
                members.addAll(subCluster.getUsers());
                SendMessageGroupActivity.start(IntelligentClusterPatientListActivity.this, serviceGroup, members,
                        565);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful send under 565 closes this screen; a cancelled send leaves the member
        // list open.
        if (resultCode == RESULT_OK && requestCode == 565) {
            finish();
        }
    }
}
