/*
 * Shows a patient's follow-up plans and routes to related screens. The Patient comes from the
 * Patient.TAG extra and must be present. onStart uses its service id and id to request plans from
 * the presenter on every start, and the results arrive in showPlans. Taps open a plan's
 * questionnaire list, the history screen or the create screen.
 */
package com.sellarel.doctor.team.patient.followup;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.ListDividerDecoration;
import com.sellarel.doctor.di.BaseDaggerActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FollowUpPlanListBinding;
import com.sellarel.doctor.team.patient.followup.adapter.FollowUpPlanAdapter;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanListPresenter;
import com.sellarel.doctor.team.patient.followup.presenter.plan.PlanListContract;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.List;

public class FollowUpPlanListActivity extends BaseDaggerActivity<FollowUpPlanListPresenter> implements View.OnClickListener, OnItemClickListener<FollowUpPlanBean>, PlanListContract.View2 {

    public static void start(Context context, Patient patient, boolean isForce) {
        final Intent intent = new Intent(context, FollowUpPlanListActivity.class);
        intent.putExtra(Patient.TAG, patient);
        // CLEAR_TOP brings an existing instance of this screen in the task to the front and closes
        // the screens above it, instead of stacking a new one.
        if (isForce) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    private FollowUpPlanListBinding binding;
    private FollowUpPlanAdapter adapter;

    private Patient patient;

    @Override
    protected void parseIntent(Bundle savedInstanceState) {
        super.parseIntent(savedInstanceState);
        patient = (Patient) getIntent().getSerializableExtra(Patient.TAG);
    }

    @Override
    protected void initUI() {
        super.initUI();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_follow_up_plan_list);
        binding.actionbar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.actionbar.btnBack.setOnClickListener(this);
        binding.actionbar.tvTitle.setText("随访计划");
        binding.actionbar.tvText2.setText("新增");
        binding.actionbar.tvText2.setOnClickListener(this);

        // A second initUI pass keeps the existing adapter and its items.
        adapter = adapter == null ? new FollowUpPlanAdapter() : adapter;
        adapter.setOnClickListener(this);
        binding.rvFollowUpPlan.setHasFixedSize(true);
        binding.rvFollowUpPlan.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvFollowUpPlan.addItemDecoration(new ListDividerDecoration(this, 1));
        binding.rvFollowUpPlan.setAdapter(adapter);

    }

    @Override
    protected void postInitUI() {
        super.postInitUI();
        binding.tvFollowUpPlanAdd.setOnClickListener(this);
        binding.tvFollowUpPlanHistory.setOnClickListener(this);
        createComponent().inject(this);
        attachPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every return to the screen, using the presenter attached in postInitUI.
        presenter.loadFollowUpPlans(this, AccountProxy.getInstance().getCurrentAccount().getAccessToken(), patient.getServiceId(), patient.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_follow_up_plan_history:
                FollowUpPlanHistory.launcher.launch(this);
                break;
            // The body link and the action bar's right item both open the create screen with this
            // patient's service id and id.
            case R.id.tv_follow_up_plan_add:
            case R.id.actionbar_right:
                FollowUpPlanCreateActivity.start(this, patient.getServiceId(), patient.getId());
                break;
            case R.id.actionbar_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(FollowUpPlanBean bean) {
        // planId and state are unboxed, so a null value in either field throws.
        FollowUpQuestionnaireListActivity.QuestionnaireListLauncher.start(this, bean.getTitle(), this.patient, bean.getPlanId(), bean.getStartTime(), bean.getState(), false);
    }

    @Override
    public void showPlans(List<FollowUpPlanBean> plans) {
        // An empty or null result leaves the adapter and the empty view as they were, so a list
        // shown earlier stays visible.
        if (!CollectionUtils.isEmpty(plans)) {
            adapter.setItems(plans);
            binding.emptyView.setVisibility(View.GONE);
        }
    }
}
