/*
 * Lists follow-up records for one service and turns a tapped one into a new plan. The service and
 * patient ids arrive as extras, and records are requested from the presenter on every onStart and
 * shown through showTimes. Tapping a record passes its follow id and title to the presenter. The
 * savePlan callback then opens FollowUpPlanEditActivity for a Patient built from the two ids. A
 * separate link opens FollowUpPlanCommitActivity for a custom plan.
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
import com.sellarel.cloud.widget.ListDividerDecoration;
import com.sellarel.doctor.di.BaseDaggerActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FollowUpPlanCreateBinding;
import com.sellarel.doctor.team.patient.followup.adapter.FollowUpPlanRecordAdapter;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpSearchBean;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpRecordListPresenter;
import com.sellarel.doctor.team.patient.followup.presenter.plan.PlanSaveContract;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.List;

public class FollowUpPlanCreateActivity extends BaseDaggerActivity<FollowUpRecordListPresenter> implements View.OnClickListener, OnItemClickListener<FollowUpSearchBean>, PlanSaveContract.View2 {

    public static void start(Context context, Integer serviceId, Integer patientId) {
        final Intent intent = new Intent(context, FollowUpPlanCreateActivity.class);
        intent.putExtra("key:service_id", serviceId);
        intent.putExtra("key:sync_id", patientId);
        context.startActivity(intent);
    }

    private Integer serviceId;
    private Integer syncId;
    private FollowUpPlanCreateBinding binding;
    private FollowUpPlanRecordAdapter adapter;

    @Override
    protected void parseIntent(Bundle bundle) {
        super.parseIntent(bundle);
        // A missing extra leaves the id at -1 rather than null.
        serviceId = getIntent().getIntExtra("key:service_id", -1);
        syncId = getIntent().getIntExtra("key:sync_id", -1);
    }

    @Override
    protected void initUI() {
        super.initUI();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_follow_up_plan_create);
        // The same numeric id is the onClick case that finishes the screen, so the two must stay
        // equal.
        final ImageView actionBarLeft = (ImageView) binding.toolbar.findViewById(2131296277);
        final TextView textView = (TextView) binding.toolbar.findViewById(com.sellarel.base.R.id.toolbar_title);
        textView.setText("新增随访计划");
        actionBarLeft.setImageResource(R.drawable.public_ic_back);
        actionBarLeft.setVisibility(View.VISIBLE);
        actionBarLeft.setOnClickListener(this);

        // If initUI runs again, the existing adapter is reused and keeps its items.
        adapter = adapter == null ? new FollowUpPlanRecordAdapter() : adapter;
        adapter.setOnItemClickListener(this);
        binding.rvFollowUpPlan.setHasFixedSize(true);
        binding.rvFollowUpPlan.addItemDecoration(new ListDividerDecoration(this, 1));
        binding.rvFollowUpPlan.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvFollowUpPlan.setAdapter(adapter);

    }

    @Override
    protected void postInitUI() {
        super.postInitUI();
        binding.tvCustomFollowPlanCreate.setOnClickListener(this);
        createComponent().inject(this);
        attachPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the list refreshes on return from the edit or custom-plan
        // screen. It uses the presenter attached in postInitUI, so postInitUI must already have
        // run.
        presenter.loadFollowUpRecords(this, AccountProxy.getInstance().getCurrentAccount().getAccessToken(), serviceId, null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_custom_follow_plan_create:

                /* 自定义随访计划 */
                FollowUpPlanCommitActivity.start(this);

                break;
            case 2131296277:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showTimes(List<FollowUpSearchBean> list) {
        adapter.setItems(list);
    }

    @Override
    public void onItemClick(FollowUpSearchBean bean) {
        presenter.loadFollowUpPlan(this, AccountProxy.getInstance().getCurrentAccount().getAccessToken(), serviceId, null, syncId, bean.getFollowId(), "N", bean.getTitle());

    }

    @Override
    public void savePlan(FollowUpPlanBean bean, Integer followId, String title) {

        // The edit screen gets a Patient that holds only the id and the service id. followId is
        // unboxed, so it must not be null, and the title is copied onto the bean before the
        // launch.
        final Patient patient = new Patient();
        patient.setId(syncId);
        patient.setServiceId(serviceId);
        bean.setTitle(title);
        FollowUpPlanEditActivity.Launcher.start(this, bean, patient, followId.intValue());

    }
}
