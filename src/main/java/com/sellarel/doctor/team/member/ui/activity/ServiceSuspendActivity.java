/*
 * Shows a suspended team service's notice text and suspension date, both taken from the
 * TeamReferBean in the launching Intent. Team admins also see a reopen button, which sends a
 * request through TeamServiceApi.suspendService. When the result arrives, the returned SuspendInfo
 * is posted on the default EventBus and the screen closes.
 */
package com.sellarel.doctor.team.member.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ServiceSuspendBinding;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.doctor.team.member.suspend.SuspendInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 暂停服务公告页,需要判断是否为管理员，是否可以点击重新开放服务
 */

public class ServiceSuspendActivity extends BaseActivity {

    public static void start(Context context, TeamReferBean referBean) {
        Intent starter = new Intent(context, ServiceSuspendActivity.class);
        starter.putExtra(TeamReferBean.TAG, referBean);
        context.startActivity(starter);
    }

    ServiceSuspendBinding binding;
    private void initTitleBar() {
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.toolBar.tvTitle.setText("公告详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_service_suspend);
        initTitleBar();
        Intent intent = getIntent();
        // Declared final so the anonymous click listener can capture it; it must be present,
        // because every line below reads it.
        final TeamReferBean teamRefer = (TeamReferBean) intent.getSerializableExtra(TeamReferBean.TAG);

        binding.tvText.setText(teamRefer.suspendDesc);
        // suspendTime is treated as seconds; multiplying by 1000L converts it to milliseconds in
        // long arithmetic, so 2,000,000,000 seconds becomes 2,000,000,000,000 ms without int
        // overflow. The pattern is formatted in the device's default time zone.
        binding.tvTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(teamRefer.suspendTime * 1000L)));
        binding.bReopen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                addSubscription((TeamServiceApi.suspendService(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), teamRefer.serviceId, "N", null))
                        .subscribe(new ProgressDispatchSubscribe(ServiceSuspendActivity.this,"") {
                            @Override
                            public void onNext(Object t) {
                                // The result is cast to SuspendInfo, so a result of any other type
                                // would throw ClassCastException here.
                                SuspendInfo info = (SuspendInfo) t;
                                onSuspended(info);
                            }
                            public void onSuspended(SuspendInfo info){
                                // The base class sees the result first, then EventBus subscribers
                                // receive the SuspendInfo, and only after that does the activity
                                // finish.
                                super.onNext(info);
                                EventBus.getDefault().post(info);
                                ServiceSuspendActivity.this.finish();
                            }
                        }));
            }
        });

        // The button is hidden with GONE for non-admins, so they cannot tap it.
        binding.bReopen.setVisibility(teamRefer.isAdminOfTeam() ? View.VISIBLE : View.GONE);
    }

}
