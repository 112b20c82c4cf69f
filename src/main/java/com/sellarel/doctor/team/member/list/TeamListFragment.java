/*
 * Shows the current user's teams inside TeamListActivity and keeps the loaded list on the host's
 * teamList field, so a re-created view reuses that list instead of requesting it again. The host's
 * title bar gets a back button and an add button that drops down a two-item menu: create a team,
 * or search for one to join. The list items and the menu first send an account that is neither
 * authenticated nor activated to personal-info registration. Results from the search, create and
 * authentication screens return through onActivityResult and either reload the list or continue
 * into team creation. onEventMainThread decides whether the list, the no-team layout or the
 * auditing layout is visible.
 */
package com.sellarel.doctor.team.member.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.login.RegisterPersonalInfoActivity;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.setting.DoctorAuthenticationActivity;
import com.sellarel.doctor.team.api.PatientListApi;
import com.sellarel.doctor.team.member.SearchTeamActivity;
import com.sellarel.doctor.team.member.TeamCreateActivity;
import com.sellarel.doctor.team.member.TeamListActivity;
import com.sellarel.doctor.team.member.TeamMemberActivity;
import com.sellarel.doctor.team.member.adapter.TeamListDetailsAdapter;
import com.sellarel.doctor.team.msg.adapter.PopWindowAdapter;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.util.DisplayUtils;

import java.util.List;

public class TeamListFragment extends BaseFragment implements View.OnClickListener {
    PopWindowAdapter menuAdapter;
    private RelativeLayout authenticatingLayout;
    private TextView titleView;
    private TeamListDetailsAdapter detailsAdapter;
    // 加入 创建 的 popupWindow
    private PopupWindow popupWindow;
    private View contentView;
    private RecyclerView recyclerView;
    private RelativeLayout noTeamLayout;
    /**
     * Set by the cast in onAttach, so a host other than TeamListActivity fails there with a
     * ClassCastException.
     */
    private TeamListActivity teamListActivity;

    public static TeamListFragment newInstance() {
        return new TeamListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.teamListActivity = (TeamListActivity) context;
    }

    /**
     * Sets up the host activity's title bar: back on ib1 and the create/join menu on ib2.
     */
    private void setupTitleBar() {
        ImageButton ib1 = (ImageButton) getActivity().findViewById(R.id.ib1_button);
        ib1.setImageResource(R.drawable.public_ic_back);
        ib1.setOnClickListener(this);
        titleView = (TextView) getActivity().findViewById(R.id.tv_title);
        titleView.setText(R.string.my_team);
        ImageButton ib2 = (ImageButton) getActivity().findViewById(R.id.ib2_button);
        ib2.setImageResource(R.drawable.actionbar_ic_add);
        ib2.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once per fragment instance. When onCreateView runs again, the same
        // view is returned and no setup step is repeated, including the title bar wiring.
        if (contentView != null) {
            return contentView;
        }
        contentView = inflater.inflate(R.layout.fragment_team_list_details, container, false);
        bindViews(contentView);
        setupTitleBar();
        setupTeamList();
        setupAddMenu();
        // A null list means nothing has been loaded yet. A stored list, even an empty one, is only
        // handed to the adapter, and the layout visibility is not recomputed.
        if (teamListActivity.teamList == null) {
            loadTeamList();
        } else {
            detailsAdapter.setItems(teamListActivity.teamList);
        }
        return contentView;
    }

    private void loadTeamList() {
        Account account = AccountProxy.getInstance().getCurrentAccount();
        // Only error code 0 updates the list. On any other code the adapter and layouts keep their
        // current state, with no message shown.
        PatientListApi.getTeamList(account.getAccessToken(), 0).subscribe(new DispatchSubscribe(this.getContext()) {
            @Override
            public void onNext(Object object) {
                handleResult((TeamReferBean.TeamListTask) object);
            }

            public void handleResult(TeamReferBean.TeamListTask teamListTask) {
                if (teamListTask.getErrorCode() == 0) {
                    // Called directly here, so the result goes through the same path that stores
                    // the list on the host and sets visibility.
                    onEventMainThread(teamListTask.teamList);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_team_list);
        noTeamLayout = (RelativeLayout) view.findViewById(R.id.rl_no_team);
        authenticatingLayout = (RelativeLayout) view.findViewById(R.id.rl_authenting);
    }

    private void setupTeamList() {
        // The guard keeps one adapter and one click listener even if setup runs again.
        if (detailsAdapter == null) {
            detailsAdapter = new TeamListDetailsAdapter(getActivity());
            recyclerView.setAdapter(detailsAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            detailsAdapter.setOnItemClickListener(new TeamListDetailsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(TeamReferBean teamReferBean) {
                    Account account = AccountProxy.getInstance().getCurrentAccount();
                    // The same gate as the add menu: only an account with authenticated == 0 that
                    // is also not activated is sent to registration.
                    if (account.getAuthenticated() == 0 && !account.isActivated()) {
                        RegisterPersonalInfoActivity.start(getContext());
                    } else {
                        TeamMemberActivity.start(teamListActivity, teamReferBean);
                    }
                }
            });
        }
    }

    public void onEventMainThread(List<TeamReferBean> teams) {
        // Storing the list on the host lets a later onCreateView show it without a new request.
        teamListActivity.teamList = teams;
        detailsAdapter.setItems(teams);
        if (teams != null && !teams.isEmpty()) {
            noTeamLayout.setVisibility(View.GONE);
            authenticatingLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // With no teams, an account still under audit sees the auditing layout instead of the
            // no-team layout.
            if (AccountProxy.getInstance().getCurrentAccount().isAuditing()) {
                noTeamLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                authenticatingLayout.setVisibility(View.VISIBLE);
            } else {
                noTeamLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                authenticatingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ib1_button:
                onBackPressed();
                break;
            case R.id.ib2_button:
                if (popupWindow != null) {
                    // Before setupAddMenu has run, the popup is null and the add button does
                    // nothing.
                    popupWindow.showAsDropDown(arg0, -60, 0);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        teamListActivity.finish();
    }

    private void setupAddMenu() {
        // When the popup already exists, only the menu texts are reset and no second popup is
        // built.
        if (popupWindow != null) {
            if (menuAdapter != null) {
                menuAdapter.setItems(new String[]{getString(R.string.create_team), getString(R.string.add_team)});
            }
            return;
        }
        //屏幕长宽
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(getActivity());

        View contentView = View.inflate(getContext(), R.layout.popwindow_list_vertical_up_arrow, null);
        RecyclerView menuRecycler = (RecyclerView) contentView.findViewById(R.id.rv_menu);
        menuRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuRecycler.addItemDecoration(new SimpleItemDecoration(getActivity()));

        // The item order fixes the positions used below: 0 creates a team and 1 searches for one
        // to join.
        menuAdapter = new PopWindowAdapter(getActivity(), new String[]{getString(R.string.create_team), getString(R.string.add_team)});
        //设置popwindow
        menuRecycler.setAdapter(menuAdapter);
        menuAdapter.setListener(new PopWindowAdapter.OnPopItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Account account = AccountProxy.getInstance().getCurrentAccount();
                if (account.getAuthenticated() == 0 && !account.isActivated()) {
                    RegisterPersonalInfoActivity.start(getContext());
                } else {
                    switch (position) {
                        case 0:
                            // Authentication 0 shows a dialog that leads to authentication and
                            // then creation through request 305. Values 1 and 2 open creation
                            // directly. Any other value does nothing, but the popup is still
                            // dismissed.
                            switch (AccountProxy.getInstance().getCurrentAccount().getAuthenticated()) {
                                case 0:
                                    showCreateTeamDialog();
                                    break;
                                case 1:
                                case 2:
                                    TeamCreateActivity.start(TeamListFragment.this, 304);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 1:
                            SearchTeamActivity.start(TeamListFragment.this, 303);
                            break;
                        default:
                            break;
                    }
                    // Runs for every position once the gate is passed; on the registration branch
                    // the popup stays open.
                    popupWindow.dismiss();
                }
            }
        });
        // A quarter of the screen width plus 30 pixels, for example 1080 / 4 + 30 = 300 on a
        // 1080-pixel-wide screen.
        int width = metrics.widthPixels / 4 + 30;

        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a non-null background, so a touch outside the popup
        // closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on. Requests 303 (search) and 304 (create) reload the list, and
        // 305 (authentication) goes straight on to team creation.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 303:
                case 304:
                    loadTeamList();
                    break;
                case 305:
                    TeamCreateActivity.start(this, 304);
                    break;
                default:
                    break;
            }
        }
    }

    private void showCreateTeamDialog() {
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_team, null);
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        // The content is set after show(), because AlertDialog installs its own layout when first
        // shown and would replace content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(inflate);
        Button button = (Button) inflate.findViewById(R.id.b_goto_auth);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the fragment, so the 305 result returns to this fragment's
                // onActivityResult, which then opens team creation.
                startActivityForResult(new Intent(getContext(), DoctorAuthenticationActivity.class), 305);
                dialog.dismiss();
            }
        });
        ImageButton imageButton = (ImageButton) inflate.findViewById(R.id.ib_dialog_close);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
