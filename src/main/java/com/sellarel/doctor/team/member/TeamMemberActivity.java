/*
 * Shows the members of one team: the launcher puts the team into the intent as a serializable
 * extra, and onCreate reads it back and adds a member fragment built from it.
 */
package com.sellarel.doctor.team.member;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.TeamMemberBinding;
import com.sellarel.doctor.team.member.ui.fragment.TeamMemberFragment;
import com.sellarel.mcloud.util.FragmentHelper;

public class TeamMemberActivity extends BaseActivity {

    /**
     * The team is stored under TeamReferBean.TAG, the same key onCreate uses to read it.
     */
    public static void start(Context context, TeamReferBean team) {
        Intent starter = new Intent(context, TeamMemberActivity.class);
        starter.putExtra(TeamReferBean.TAG, team);

        context.startActivity(starter);
    }

    TeamReferBean team;
    TeamMemberBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_team_member);

        // The extra is read by the same key start used; the fragment below gets this object as it
        // is.
        team = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);

        TeamMemberFragment f = TeamMemberFragment.newInstance(team);
        FragmentHelper.addFragment(getSupportFragmentManager(), f, R.id.fragment);

    }
}
