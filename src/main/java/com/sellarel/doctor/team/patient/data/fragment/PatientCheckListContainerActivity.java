/*
 * Hosts a PatientWebFragment that shows a patient's check page. The toolbar back button and the
 * hardware back key both step through the page's web history before closing the screen. start
 * passes the Patient as a serializable extra and parseIntent reads it back. initView then builds
 * the layout, the title bar and the fragment from the patient's check URL and service id.
 */
package com.sellarel.doctor.team.patient.data.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityPatientChecklistContainerBinding;
import com.sellarel.mcloud.data.bean.java.Patient;

public class PatientCheckListContainerActivity extends BaseActivity implements View.OnClickListener {

    private ActivityPatientChecklistContainerBinding binding;
    private Patient patient;

    /**
     * Kept as a field so both back handlers can ask the fragment about its web history; assigned
     * in initView.
     */
    PatientWebFragment webFragment;

    public static void start(Context context, Patient patient) {
        Intent starter = new Intent(context, PatientCheckListContainerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets start be called from a Context that is not an activity.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("key_patient", patient);
        context.startActivity(starter);
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState) {
        super.parseIntent(savedInstanceState);
        // initView dereferences this patient without a null check, to read the check URL and the
        // service id.
        patient = (Patient) getIntent().getSerializableExtra("key_patient");
    }

    @Override
    protected void initView() {
        super.initView();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_patient_checklist_container);
        initTitleBar();

        webFragment = PatientWebFragment.newInstance(patient.getServiceCheck(), patient.getServiceId());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_checklist_container, webFragment).commit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void initTitleBar() {
        binding.toolBarImage.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBarImage.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back in web history first; the screen closes only when no history remains.
                if (webFragment.canGoBack()) {
                    webFragment.goBack();
                } else {
                    finish();
                }
            }
        });
        binding.toolBarImage.tvTitle.setText("检查检验");
        // The right button closes the screen at once, skipping any web history.
        binding.toolBarImage.btnRight.setImageResource(R.drawable.personalinformationview_ic_cancel);
        binding.toolBarImage.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webFragment.canGoBack()) {
                webFragment.goBack();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling does not also run.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
