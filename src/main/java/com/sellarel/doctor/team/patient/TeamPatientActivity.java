/*
 * Shows a team referral's patients under two tabs, a plain list and a cluster list. The referral
 * arrives as a serialized TeamReferBean extra and is passed to whichever fragment is shown.
 * onCreate selects the list tab and puts TeamPatientFragment in the container. Each tab tap flips
 * the two selected states and replaces the container with a new fragment for that tab.
 */
package com.sellarel.doctor.team.patient;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.TeamPatientBinding;

public class TeamPatientActivity extends BaseActivity {
    TeamPatientBinding binding;
    TeamReferBean teamRefer;

    public static void start(Context context, TeamReferBean teamRefer) {
        Intent intent = new Intent(context, TeamPatientActivity.class);
        // Stored as a Serializable under TeamReferBean.TAG, the key onCreate reads it back with.
        intent.putExtra(TeamReferBean.TAG, teamRefer);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_team_patient);
        teamRefer = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
        if (teamRefer == null) {
            finish();
        }
        binding.tvRight.setText("患者列表");
        binding.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The tab states are set to match the fragment placed just below: list on, cluster off.
        binding.tvTeamList.setSelected(true);
        binding.tvTeamCluster.setSelected(false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, TeamPatientFragment.newInstance(teamRefer), "TeamPatientFragment")
                .commit();
        binding.tvTeamList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.tvTeamList.setSelected(true);
                binding.tvTeamCluster.setSelected(false);
                // Every tap builds a new fragment, even when this tab is already showing, so the
                // list is rebuilt from scratch.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_container, TeamPatientFragment.newInstance(teamRefer), "TeamPatientFragment").commit();
            }
        });
        binding.tvTeamCluster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.tvTeamList.setSelected(false);
                binding.tvTeamCluster.setSelected(true);
                // The cluster tab puts TeamClusterListFragment in the same container with the same
                // referral, under its own tag.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_container, TeamClusterListFragment.newInstance(teamRefer), "TeamIntelligentClusterListFragment").commit();

            }
        });
    }
}
