/*
 * Shows a service's face-consultation schedule and lets the user open the consultation settings or
 * a related team message. The TeamReferBean passed to start supplies the service id and title.
 * onCreate builds the toolbar and the list, and onResume reloads the schedule every time the
 * screen comes back, so edits made in ServiceItemActivity appear on return. A non-empty result
 * hides the empty-state icon and text, while an empty result or a failed request shows them.
 * openTeamMessage fetches one message and opens MessageDisposeActivity with the service id and
 * title stamped on it.
 */
package com.sellarel.doctor.team.member.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.Appointment;
import com.sellarel.doctor.bean.ServiceInfo;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.doctor.team.msg.adapter.FaceScheduleAdapter;
import com.sellarel.framework.util.StringUtils;

import java.util.List;

public class FaceScheduleActivity extends BaseActivity {

    private RecyclerView scheduleList;

    private TeamReferBean referBean;

    private FaceScheduleAdapter adapter;

    public final static void start(Context context, TeamReferBean sBean) {
        Intent intent = new Intent(context, FaceScheduleActivity.class);
        intent.putExtra("service_info", sBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // referBean is read before anything else because the settings click, the schedule load and
        // openTeamMessage all read its fields.
        referBean = (TeamReferBean) getIntent().getSerializableExtra("service_info");
        // The layout must be set before initViews and findViewById below, since both look up its
        // views.
        setContentView(R.layout.activity_face_schedule);
        initViews();
        scheduleList = (RecyclerView) findViewById(R.id.schedules);
        scheduleList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FaceScheduleAdapter(this);
        scheduleList.setAdapter(adapter);
        // The empty state starts hidden and is shown only once a load returns nothing or fails.
        hideEmptyState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSchedules();
    }

    private void initViews() {
        TextView toolbar_title = (TextView) findViewById(R.id.tv_top_center_title);
        toolbar_title.setText("面诊排班表");
        ImageButton btnFinish = (ImageButton) findViewById(R.id.btn_finish);
        btnFinish.setImageResource(R.drawable.public_ic_back);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView top_right_text = (TextView) findViewById(R.id.tv_top_right_text);
        top_right_text.setText("面诊设置");
        top_right_text.setTextSize(14);
        top_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the face-consult service item by hand, with checked set from whether the
                // current user administers the team, and passes it to ServiceItemActivity.
                ServiceInfo.ServiceItem serviceItem=new ServiceInfo.ServiceItem();
                serviceItem.item="face_consult";
                serviceItem.name="预约面诊";
                serviceItem.serviceId=referBean.serviceId;
                serviceItem.checked=referBean.isAdminOfTeam();
                ServiceItemActivity.start(FaceScheduleActivity.this,serviceItem);
            }
        });
    }

    private void loadSchedules() {
        addSubscription(TeamServiceApi.getDoctorSchedules(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), referBean.serviceId).subscribe(new DispatchSubscribe<List<Appointment>>(this) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(List<Appointment> appointments) {
                super.onNext(appointments);
                adapter.setSchedules(appointments);

                // The adapter receives the list in both cases, and only the empty-state views
                // depend on its size.
                if (appointments.size() > 0) {
                    hideEmptyState();
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed load shows the empty state but leaves the adapter's earlier rows
                // untouched.
                showEmptyState();
            }
        }));
    }

    public void openTeamMessage(String messageId) {
        //打开消息
        if (!StringUtils.isNullOrEmpty(messageId)) {
            int id = Integer.valueOf(messageId);

            addSubscription(TeamMessageApi.getMessageDetail(AccountProxy.getInstance().getCurrentAccount()
                    .getAccessToken(), id, 9).subscribe(new DispatchSubscribe<TeamMessageContainer.TeamMessageBase>(this) {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(TeamMessageContainer.TeamMessageBase base) {
                    super.onNext(base);
                    //添加额外标记消息
                    base.serviceId = referBean.serviceId;
                    base.title = referBean.title;
                    MessageDisposeActivity.start(FaceScheduleActivity.this, base);
                }

                @Override
                public void onError(Throwable e) {

                }
            }));
        }

    }

    private void hideEmptyState() {
        findViewById(R.id.empty_icon).setVisibility(View.GONE);
        findViewById(R.id.empty_txt).setVisibility(View.GONE);
    }

    private void showEmptyState() {
        findViewById(R.id.empty_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.empty_txt).setVisibility(View.VISIBLE);
    }
}
