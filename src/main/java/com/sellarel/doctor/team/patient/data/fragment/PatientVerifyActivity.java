/*
 * Builds a patient verification screen: onCreate inflates the layout, sets up the title bar with a
 * back button and prepares a vertical list with dividers for a PatientItemAdapter.
 */
package com.sellarel.doctor.team.patient.data.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityPatientVerifyBinding;
import com.sellarel.doctor.team.patient.data.fragment.adapters.PatientItemAdapter;

public class PatientVerifyActivity extends BaseActivity {

    ActivityPatientVerifyBinding binding;

    PatientItemAdapter adapter;

    private void initTitleBar() {
        binding.toolBarImage.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBarImage.tvTitle.setText("患者验证");
        binding.toolBarImage.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified this refers to the activity rather than the anonymous listener.
                PatientVerifyActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_patient_verify);

        initTitleBar();
        initRecyclerView();
    }

    private void initRecyclerView() {

        // The list uses a vertical linear layout with SimpleItemDecoration dividers, the same
        // setup as the new-patient list.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new SimpleItemDecoration(this));
        binding.recyclerView.setAdapter(adapter);
    }
}
