/*
 * Shows a service's schedule remark and related schedule data, loaded through a
 * TeamReferPresenter. preInit creates the presenter and attaches this activity to it. onStart asks
 * it to load the team refer data for the service each time the screen becomes visible, and
 * onDestroy detaches it. Loaded data comes back through showTeamRefer and setView, which update
 * the held TeamReferBean and the data binding. The toolbar opens ScheduleTableSettingActivity with
 * that bean.
 */
package com.sellarel.doctor.team.member.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityScheduleTableBinding;
import com.sellarel.doctor.team.member.presenter.TeamReferPresenter;
import com.sellarel.doctor.team.member.presenter.view.TeamReferContract;

public class ScheduleTableActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, TeamReferContract.ReferPresenter {
    private ActivityScheduleTableBinding binding;
    private TeamReferBean referBean;
    private TeamReferContract.ReferView presenter;


    public static void start(Context context, TeamReferBean referBean) {
        Intent intent = new Intent(context, ScheduleTableActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this screen start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TeamReferBean.TAG, referBean);
        context.startActivity(intent);
    }


    @Override
    protected void parseIntent(Bundle savedInstanceState) {
        super.parseIntent(savedInstanceState);
        referBean = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
    }

    @Override
    protected void preInit() {
        super.preInit();
        presenter = new TeamReferPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart refreshes the data after the user returns from the settings screen.
        presenter.loadTeamRefer(this, AccountProxy.getInstance().getCurrentAccount().getAccessToken(), referBean.serviceId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in preInit.
        presenter.detachView();
    }

    @Override
    protected void initView() {
        super.initView();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_schedule_table);
        ImageButton ibFinish = (ImageButton) binding.getRoot().findViewById(R.id.btn_finish);
        TextView exTitle = (TextView) binding.getRoot().findViewById(R.id.tv_top_center_title);
        TextView exRight = (TextView) binding.getRoot().findViewById(R.id.tv_top_right_text);
        ibFinish.setImageResource(R.drawable.public_ic_back);
        exTitle.setText("日程表");
        exRight.setText("设置");

        ibFinish.setOnClickListener(this);
        exRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        binding.tvDoctorScheduleRemark.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_finish:
                finish();
                break;

            case R.id.tv_top_right_text:
                ScheduleTableSettingActivity.start(this, referBean);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.tv_doctor_schedule_remark:
                // 备注可滚动时阻止父布局拦截触摸事件
                v.getParent().requestDisallowInterceptTouchEvent(v.canScrollVertically(-1)||
                v.canScrollVertically(1) ? true : false);
                break;
        }
        // Returning false lets the remark view handle the touch itself, which it needs in order to
        // scroll.
        return false;
    }

    @Override
    public void showTeamRefer(TeamReferBean referBean) {
        // Only the schedule fields are copied into the held bean, so the bean later passed to the
        // settings screen carries the fresh values and keeps its own service id and other fields.
        this.referBean.extraSchedule = referBean.extraSchedule;
        this.referBean.scheduleRemark = referBean.scheduleRemark;
        presenter.showTeamRefer(referBean);
        binding.setScheduleRemark(referBean.scheduleRemark);
    }

    @Override
    public void setView(Jama.Matrix contract) {
        binding.setContract(contract);
    }
}
