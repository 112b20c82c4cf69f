/*
 * Builds a four-tab host for a single team. newInstance stores the team in the arguments, and
 * onCreateView reads it back before any tab is made. A new bundle holding the same team is passed
 * to every tab, so each tab fragment receives the team itself rather than an index or id. The tab
 * fragments belong to this fragment's child fragment manager.
 */
package com.sellarel.doctor.team;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.DoctorTeamManageFragmentBinding;
import com.sellarel.doctor.team.home.TeamHomeFragment;
import com.sellarel.doctor.team.member.ui.fragment.TeamIntroduceFragment;
import com.sellarel.doctor.team.msg.fragment.MsgCategoryFragment;
import com.sellarel.doctor.team.patient.TeamPatientFragment;
import com.sellarel.framework.base.BaseFragment;

/**
 * One team's management: tabs for the team's home, its messages, its patients and its
 * introduction. Every tab gets the team under TeamReferBean.TAG, as the tabs' own newInstance do.
 */
public class TeamManageFragment extends BaseFragment {

    DoctorTeamManageFragmentBinding binding;
    TeamReferBean teamRefer;

    public static TeamManageFragment newInstance(TeamReferBean teamRefer) {
        TeamManageFragment fragment = new TeamManageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TeamReferBean.TAG, teamRefer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_doctor_team_manage, container, false);
        // The fragment must be made through newInstance; without arguments this read fails, and a
        // null team stops here rather than later inside a tab.
        teamRefer = (TeamReferBean) getArguments().getSerializable(TeamReferBean.TAG);
        if (teamRefer == null) {
            throw new IllegalArgumentException("TeamManageFragment needs a team");
        }
        // One bundle is shared by all four tabs, each of which reads the team under the same key.
        Bundle args = new Bundle();
        args.putSerializable(TeamReferBean.TAG, teamRefer);
        // The host must be set up with the child fragment manager and the realtabcontent container
        // before any addTab, so the tab fragments live inside this fragment.
        binding.tabHost.setup(getContext(), getChildFragmentManager(), R.id.realtabcontent);
        addTab(args, "home", R.string.team_tab_home, TeamHomeFragment.class);
        addTab(args, "message", R.string.team_tab_message, MsgCategoryFragment.class);
        addTab(args, "patient", R.string.team_tab_patient, TeamPatientFragment.class);
        addTab(args, "team", R.string.team_tab_team, TeamIntroduceFragment.class);
        return binding.getRoot();
    }

    private void addTab(Bundle args, String tag, int title, Class<?> fragment) {
        // The tag names the tab, the indicator shows the title, and the host creates the given
        // fragment class with args when the tab is first shown.
        binding.tabHost.addTab(binding.tabHost.newTabSpec(tag).setIndicator(getString(title)), fragment, args);
    }
}
