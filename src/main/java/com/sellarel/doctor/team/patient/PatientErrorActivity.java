/*
 * Shows a fixed page titled "患者信息" (patient information) whose only control is a back button that
 * closes it; PatientDataActivity opens it when a patient link has expired.
 */
package com.sellarel.doctor.team.patient;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityPatientErrorBinding;

public class PatientErrorActivity extends BaseActivity {

    ActivityPatientErrorBinding binding;
    /**
     * Takes only a Context and adds no extras, so the page looks the same each time it opens.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PatientErrorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_patient_error);
        initViews();
    }

    private void initViews() {
        binding.toolBar.tvTitle.setText("患者信息");
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);

        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
