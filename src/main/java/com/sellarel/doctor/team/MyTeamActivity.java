/*
 * Drives the home screen from two sources that both end in showTeam: onResume reloads the team
 * list through PatientListApi.getTeamList and hands it to showTeams, and it refreshes the account,
 * whose callback redraws the current team. The teams list and currentTeam are shared state.
 * showTeams refills the list that TeamAdapter reads and picks the header team, a row tap passes
 * its team straight to showTeam, and onClick reads currentTeam to open that team's screens.
 */
package com.sellarel.doctor.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityMainBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.setting.DoctorAuthenticationActivity;
import com.sellarel.doctor.setting.MeActivity;
import com.sellarel.doctor.team.api.PatientListApi;
import com.sellarel.doctor.team.member.SearchTeamActivity;
import com.sellarel.doctor.team.member.TeamCreateActivity;
import com.sellarel.doctor.team.msg.MsgCenterActivity;
import com.sellarel.doctor.team.msg.TeamHomePageActivity;
import com.sellarel.doctor.team.patient.TeamPatientActivity;
import com.sellarel.doctor.team.patient.jionvalid.JoinValidationActivity;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的工作室：登录后的首页。列出医生所在的工作室，当前工作室的头部（头像、名称、简介）及其入口：
 * 待验证的患者、全部患者、新消息；左上角进入消息中心，右上角进入“我”。
 * 没有工作室时显示创建、加入及上传资质的入口；资质审核中时显示审核提示。
 */
public class MyTeamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to the screens started for a result: creating or joining a team, and
     * uploading credentials.
     */
    private static final int REQUEST_TEAM_CHANGED = 304;
    private static final int REQUEST_AUTHENTICATION = 305;

    ActivityMainBinding binding;
    /**
     * Read by TeamAdapter for its count and rows; each change to it is followed by
     * notifyDataSetChanged so the RecyclerView never binds a position that no longer exists.
     */
    private final List<TeamReferBean> teams = new ArrayList<>();
    private final TeamAdapter adapter = new TeamAdapter();
    /**
     * The team in the header, or null when the doctor has none; the three team entries in onClick
     * do nothing while it is null.
     */
    private TeamReferBean currentTeam;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyTeamActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back a running instance and drops the screens above it
        // instead of stacking a second home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context such as a service or the
            // application needs NEW_TASK, or Android refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        binding.actionbarTitle.setText(R.string.my_team);
        binding.actionbarLeftText.setText(R.string.my_team_messages);
        binding.actionbarRightText.setText(R.string.me);
        binding.actionbarLeftText.setOnClickListener(this);
        binding.actionbarRightText.setOnClickListener(this);

        binding.rvList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvList.setAdapter(adapter);

        binding.tvCreateTeam.setOnClickListener(this);
        binding.tvAddTeam.setOnClickListener(this);
        binding.tvUploadProfile.setOnClickListener(this);
        binding.llWait.setOnClickListener(this);
        binding.llAll.setOnClickListener(this);
        binding.llNew.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts change while other screens are open, so the teams are loaded again on return; so is the
        // account, whose authentication (上传资质 submitted: under review) shows when there is no team.
        loadTeams();
        AccountProxy.getInstance().refreshAccountDetail(new TaskCallback() {
            @Override
            public void onResult(int taskId, Object result) {
                // Only a zero result redraws, and not once the screen is finishing; the same team
                // is shown again so that, with no team, the refreshed account decides between the
                // auditing and empty panels.
                if (taskId == 0 && !isFinishing()) {
                    showTeam(currentTeam);
                }
            }
        });
    }

    private void loadTeams() {
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        addSubscription(PatientListApi.getTeamList(token, 0).subscribe(new DispatchSubscribe<TeamReferBean.TeamListTask>(this) {
            @Override
            public void onNext(TeamReferBean.TeamListTask task) {
                // The parent's onNext runs first, before the list is shown.
                super.onNext(task);
                showTeams(task.teamList);
            }
        }));
    }

    /**
     * The team shown in the header stays the one chosen before when it is still in the list, else the first.
     */
    void showTeams(List<TeamReferBean> list) {
        teams.clear();
        if (list != null) {
            teams.addAll(list);
        }
        adapter.notifyDataSetChanged();
        TeamReferBean chosen = null;
        for (TeamReferBean team : teams) {
            // Teams are matched by serviceId, not by object, since each reload yields new objects;
            // the loop does not stop, so with two teams of the same id the last one wins.
            if (currentTeam != null && team.serviceId == currentTeam.serviceId) {
                chosen = team;
            }
        }
        // Example: the header showed team 7 and the reload returns teams 3 and 7, so team 7 stays;
        // if it returns only 3, team 3 is shown; an empty list shows no team.
        showTeam(chosen != null ? chosen : (teams.isEmpty() ? null : teams.get(0)));
    }

    private void showTeam(TeamReferBean team) {
        currentTeam = team;
        boolean hasTeam = team != null;
        // The auditing state is only considered when there is no team, so a doctor under review
        // who already has a team still sees it.
        boolean auditing = !hasTeam && AccountProxy.getInstance().getCurrentAccount().isAuditing();
        binding.rvList.setVisibility(hasTeam ? View.VISIBLE : View.GONE);
        binding.rlRoundTeamIcon.setVisibility(hasTeam ? View.VISIBLE : View.GONE);
        binding.llAuditing.setVisibility(auditing ? View.VISIBLE : View.GONE);
        // Exactly one state is visible: the list and header with a team, the review notice while
        // auditing, or the create, join and upload entries otherwise.
        binding.llEmpty.setVisibility(!hasTeam && !auditing ? View.VISIBLE : View.GONE);
        if (!hasTeam) {
            binding.tvHint.setText(R.string.my_team_none);
            return;
        }
        ImageLoader.displayImage(team.avatar, binding.roundIvTeamIcon);
        binding.ivHot.setVisibility(team.isDigestTeam() ? View.VISIBLE : View.GONE);
        binding.tvTeamName.setText(team.title);
        binding.tvDes.setText(team.description);
        binding.tvWait.setText(R.string.my_team_wait);
        binding.tvAll.setText(getString(R.string.my_team_all, team.memberNum));
        // A null count of untreated messages is shown as 0.
        binding.tvNew.setText(getString(R.string.my_team_new, team.untreated == null ? "0" : team.untreated));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionbar_left_text) {
            MsgCenterActivity.start(this);
        } else if (id == R.id.actionbar_right_text) {
            MeActivity.start(this);
        } else if (id == R.id.tv_create_team) {
            TeamCreateActivity.start(this, REQUEST_TEAM_CHANGED);
        } else if (id == R.id.tv_add_team) {
            SearchTeamActivity.start(this, REQUEST_TEAM_CHANGED);
        } else if (id == R.id.tv_upload_profile) {
            startActivityForResult(new Intent(this, DoctorAuthenticationActivity.class), REQUEST_AUTHENTICATION);
        } else if (currentTeam != null && id == R.id.ll_wait) {
            JoinValidationActivity.start(this, currentTeam.serviceId);
        } else if (currentTeam != null && id == R.id.ll_all) {
            TeamPatientActivity.start(this, currentTeam);
        } else if (currentTeam != null && id == R.id.ll_new) {
            TeamHomePageActivity.start(this, currentTeam);
        }
    }

    /**
     * One line per team, its name; a tap makes it the team of the header.
     */
    private class TeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 12 dp turned into pixels, for example 24 px at a density of 2.0; setTextSize below
            // takes sp.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setTextSize(16);
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final TeamReferBean team = teams.get(position);
            ((TextView) holder.itemView).setText(team.title);
            // The listener is set again on every bind, so a recycled row always opens the team now
            // at its position; showTeam does not alter the list, so no refresh is needed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTeam(team);
                }
            });
        }

        @Override
        public int getItemCount() {
            return teams.size();
        }
    }
}
