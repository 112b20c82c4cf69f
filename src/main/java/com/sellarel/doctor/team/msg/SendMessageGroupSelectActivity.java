/*
 * Lets the doctor pick groups and members of a team's service for a group message. onCreate reads
 * the team from the intent and finishes at once if it is missing. It then wires the list, the
 * select-all box and the commit button, and loads the groups from ClusterApi. The select-all box
 * and the adapter keep each other in step: checking the box writes selected onto every group and
 * member, and any change in the adapter recomputes the box with its listener detached. Commit
 * passes the chosen members to SendMessageGroupActivity for a result, and a successful send closes
 * this screen as well.
 */
package com.sellarel.doctor.team.msg;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CompoundButton;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.SendMessageGroupSelectBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.msg.adapter.GroupSelectAdapter;
import com.sellarel.doctor.team.patient.cluster.api.ClusterApi;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster;
import com.sellarel.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发消息：选择分组及成员，确定后进入群发编辑页。
 */
public class SendMessageGroupSelectActivity extends BaseActivity {

    /**
     * Request code for the send screen, matched in onActivityResult.
     */
    static final int REQUEST_SEND = 565;

    SendMessageGroupSelectBinding binding;
    GroupSelectAdapter adapter;
    /**
     * The team this selection is for. Its serviceId picks which groups are fetched, and it is
     * handed on to the send screen.
     */
    TeamReferBean referBean;
    /**
     * Whether every group starts checked once the groups arrive.
     */
    boolean checkAll;

    public static void start(Context context, TeamReferBean referBean, boolean checkAll) {
        Intent intent = new Intent(context, SendMessageGroupSelectActivity.class);
        intent.putExtra(TeamReferBean.TAG, referBean);
        // This key must match the one read in onCreate; when the extra is absent, it defaults to
        // false.
        intent.putExtra("check_all", checkAll);
        context.startActivity(intent);
    }

    /**
     * Kept as a field so updateCheckAll can detach and reattach this same instance.
     */
    private final CompoundButton.OnCheckedChangeListener checkAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setAllChecked(isChecked);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_send_message_group_select);
        referBean = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
        // Without a team there is no service to load, so the screen closes. The return keeps the
        // rest of setup from using a null referBean.
        if (referBean == null) {
            finish();
            return;
        }
        checkAll = getIntent().getBooleanExtra("check_all", false);

        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.toolBar.tvTitle.setText(R.string.send_group_select_title);
        binding.tvName.setText(R.string.select_all);

        adapter = new GroupSelectAdapter();
        binding.rvList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvList.setAdapter(adapter);
        // A member or group change unchecks "all" without touching the groups again.
        adapter.setListener(new GroupSelectAdapter.OnGroupChangedListener() {
            @Override
            public void onChanged() {
                updateCheckAll();
            }
        });
        binding.cbCheck.setOnCheckedChangeListener(checkAllListener);
        binding.tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        loadGroups();
    }

    /**
     * Runs the request under addSubscription with a DispatchSubscribe that is given the activity.
     * onNext calls super first and then fills the list. A null group list is treated as empty,
     * which shows the empty hint.
     */
    private void loadGroups() {
        addSubscription(ClusterApi.fetchSections(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), referBean.serviceId)
                .subscribe(new DispatchSubscribe<List<IntelligentCluster.ClusterGroup>>(this) {
                    @Override
                    public void onNext(List<IntelligentCluster.ClusterGroup> groups) {
                        super.onNext(groups);
                        List<IntelligentCluster.ClusterGroup> list = groups == null ? new ArrayList<IntelligentCluster.ClusterGroup>() : groups;
                        adapter.setGroups(list);
                        binding.llEmptyHint.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        // Checking the box fires checkAllListener, which marks every group and
                        // member selected. This runs only after setGroups, so the groups exist to
                        // be marked. If the box is already checked, setChecked(true) fires
                        // nothing.
                        if (checkAll) {
                            binding.cbCheck.setChecked(true);
                        }
                    }
                }));
    }

    /**
     * Writes the flag onto the group objects the adapter holds, and onto their members when a
     * group has any, then redraws all rows. It does not call updateCheckAll.
     */
    void setAllChecked(boolean checked) {
        for (IntelligentCluster.ClusterGroup group : adapter.getGroups()) {
            group.setSelected(checked);
            if (group.getUsers() != null) {
                for (IntelligentCluster.ClusterGroup.ClusterMember member : group.getUsers()) {
                    member.setSelected(checked);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    void updateCheckAll() {
        // Starts true only when there is at least one group, so an empty list leaves the box
        // unchecked. For example, the groups [selected, unselected] give false, and the loop stops
        // at the second.
        boolean all = !adapter.getGroups().isEmpty();
        for (IntelligentCluster.ClusterGroup group : adapter.getGroups()) {
            if (!group.isSelected()) {
                all = false;
                break;
            }
        }
        // The listener is removed while the state is set, so unchecking here does not run
        // setAllChecked(false) and clear every member the user picked.
        binding.cbCheck.setOnCheckedChangeListener(null);
        binding.cbCheck.setChecked(all);
        binding.cbCheck.setOnCheckedChangeListener(checkAllListener);
    }

    void commit() {
        // The adapter's getSelectedMembers decides which members count as selected.
        ArrayList<IntelligentCluster.ClusterGroup.ClusterMember> members = adapter.getSelectedMembers();
        if (members.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.send_group_select_empty));
            return;
        }
        // Started for a result with REQUEST_SEND, so onActivityResult can close this screen after
        // a send.
        SendMessageGroupActivity.start(this, referBean, members, REQUEST_SEND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The group message went out, so the choice is done as well.
        if (requestCode == REQUEST_SEND && resultCode == RESULT_OK) {
            finish();
        }
    }
}
