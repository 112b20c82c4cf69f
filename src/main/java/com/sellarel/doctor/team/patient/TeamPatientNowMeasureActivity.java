/*
 * Lists the patients who are currently being measured, using the list that start() places in the
 * launching Intent. onCreate binds the layout, then sets up the title bar and the list. initList
 * fills an EcgPatientAdapter from the serialized extra and shows the empty view when there are no
 * rows. Tapping a patient opens its ECG URL in WebActivity when the network is connected. A
 * patient without an ECG URL is ignored, and with no connection a toast appears instead.
 */
package com.sellarel.doctor.team.patient;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.TeamPatientNowMeasureBinding;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.doctor.team.patient.data.fragment.adapters.EcgPatientAdapter;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.List;

public class TeamPatientNowMeasureActivity extends BaseActivity {
    /**
     * The list is cast to Serializable, so the caller must pass a serializable List implementation
     * such as ArrayList; otherwise the cast throws ClassCastException.
     */
    public static void start(Context context, List<Patient> patientList) {
        Intent intent = new Intent(context, TeamPatientNowMeasureActivity.class);
        intent.putExtra("nowMeasurePatients", (Serializable) patientList);
        context.startActivity(intent);
    }

    TeamPatientNowMeasureBinding binding;
    EcgPatientAdapter adapter;

    private void initToolbar() {
        binding.titleBar.tvTitle.setText("正在监测");
        binding.titleBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to exist before initToolbar and initList run, because both write to its
        // views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_team_patient_now_measure);
        initToolbar();
        initList();
    }

    private void initList() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new SimpleItemDecoration(this));
        // Each row uses the now-measure item layout rather than the adapter's other layouts.
        adapter = new EcgPatientAdapter(R.layout.item_team_patient_now_measure);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(View view, RecyclerView.ViewHolder v, int position) {
                // position indexes the adapter's current data, which is the list set from the
                // Intent at the end of initList.
                Patient patient = adapter.getData().get(position);
                // A tap on a patient with no ECG data or an empty URL does nothing, and no message
                // is shown.
                if (patient.getEcgData() == null || TextUtils.isEmpty(patient.getEcgData().getUrl())) return;
                if (NetworkUtils.isConnected(TeamPatientNowMeasureActivity.this)) {
                    Bundle bundle = new Bundle();
                    // The service and patient ids travel to WebActivity as extra params next to
                    // the page title and URL.
                    bundle.putInt("SERVICE_ID", patient.getServiceId());
                    bundle.putInt("PATIENT_ID", patient.getId());
                    WebActivity.launchWithParams(TeamPatientNowMeasureActivity.this, "心电监测中", patient.getEcgData().getUrl(), bundle);
                } else {
                    ToastUtil.showToast(TeamPatientNowMeasureActivity.this, "当前网络不可用，请检查网络设置");
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
        // The key must match the one written in start(); if the extra is missing,
        // getSerializableExtra returns null and that is what the adapter receives.
        adapter.setData((List<Patient>)getIntent().getSerializableExtra("nowMeasurePatients"));
        // The empty view is shown or hidden only once, here at creation.
        if (adapter.getItemCount() == 0) {
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
    }
}
