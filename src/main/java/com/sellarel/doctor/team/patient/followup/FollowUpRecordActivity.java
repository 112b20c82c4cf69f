/*
 * Shows a patient's follow-up records for one service. The ids arrive as extras, and onStart asks
 * the presenter for stats with them on every start. showRecords switches between the list and the
 * empty view, and tapping a record opens its detail screen.
 */
package com.sellarel.doctor.team.patient.followup;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.di.BaseDaggerActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FollowUpRecordBinding;
import com.sellarel.doctor.team.patient.followup.adapter.FollowUpRecordListAdapter;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpRecordBean;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpStatsPresenter;
import com.sellarel.doctor.team.patient.followup.presenter.plan.FrequencyContract;
import com.sellarel.framework.util.CollectionUtils;

import java.util.List;

public class FollowUpRecordActivity extends BaseDaggerActivity<FollowUpStatsPresenter> implements View.OnClickListener, OnItemClickListener<FollowUpRecordBean>, FrequencyContract.View2 {

    public static void start(Context context, Integer serviceId, Integer patientId) {
        final Intent intent = new Intent(context, FollowUpRecordActivity.class);
        intent.putExtra("key:service_id", serviceId);
        intent.putExtra("key:sync_id", patientId);
        context.startActivity(intent);
    }

    private Integer serviceId;
    private Integer syncId;

    private FollowUpRecordBinding binding;
    private FollowUpRecordListAdapter adapter;

    @Override
    protected void parseIntent(Bundle savedInstanceState) {
        super.parseIntent(savedInstanceState);
        // A missing extra becomes -1.
        this.serviceId = getIntent().getIntExtra("key:service_id",-1);
        this.syncId = getIntent().getIntExtra("key:sync_id",-1);
    }

    @Override
    protected void initUI() {
        super.initUI();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_follow_up_record);
        // The same numeric id is the onClick case that closes the screen, so the two must match.
        final ImageView imageView = (ImageView) binding.toolbar.findViewById(2131296277);
        final TextView textView = (TextView) binding.toolbar.findViewById(com.sellarel.base.R.id.toolbar_title);
        imageView.setImageResource(R.drawable.public_ic_back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);

        textView.setText("随访记录");

        binding.rvFollowUpRecord.setHasFixedSize(true);
        binding.rvFollowUpRecord.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvFollowUpRecord.addItemDecoration(new SimpleItemDecoration(this));

        // A second initUI pass keeps the existing adapter and its items.
        adapter = adapter == null ? new FollowUpRecordListAdapter() : adapter;
        binding.rvFollowUpRecord.setAdapter(adapter);
    }

    @Override
    protected void postInitUI() {
        super.postInitUI();
        // The listener is set here, after initUI has created the adapter.
        adapter.setOnClickListener(this);
        createComponent().inject(this);
        attachPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the list refreshes after returning from a detail screen. The
        // presenter must already be attached by postInitUI.
        presenter.loadFollowUpStats(this, AccountProxy.getInstance().getCurrentAccount().getAccessToken(), serviceId, syncId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296277:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(FollowUpRecordBean bean) {
        // 进入随访记录详情页面
        FollowUpRecordDetailActivity.RecordDetailLauncher.start(this, bean);
    }

    @Override
    public void showRecords(List<FollowUpRecordBean> list) {
        // Both branches set the list and the empty view together, so exactly one of them is
        // visible after each load.
        if (CollectionUtils.isEmpty(list)) {
            binding.rvFollowUpRecord.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter.setItems(list);
            binding.rvFollowUpRecord.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
        }
    }
}
