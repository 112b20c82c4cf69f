/*
 * Lets the user edit a patient's service summary as free text. parseIntent takes the Patient
 * passed in the "patient" extra, initUI builds the screen and subscribes to EventBus, and
 * postInitUI fills the editor with any existing summary. Saving trims the text, rejects a blank
 * value with a toast, writes the text into that same Patient object and sends it through
 * PatientApi.updatePatient. The screen closes on cancel, or when a Patient.ChangePatientRec event
 * arrives on the main thread.
 */
package com.sellarel.doctor.team.patient.diagnose;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.mcloud.data.bean.java.Patient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑诊断
 */
public class PatientDiagnoseActivity extends BaseActivity implements View.OnClickListener {

    private Patient patient;
    private EditText diagnoseEdit;

    @Override
    protected void initUI() {
        super.initUI();
        setContentView(R.layout.activity_patient_diagnose);
        diagnoseEdit = (EditText) findViewById(R.id.et_fpd_patient_diagnose);
        initViews();

        // The guard stops a second pass through initUI from registering twice, which EventBus
        // rejects with an exception; the registration is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void parseIntent(Bundle bundle) {
        super.parseIntent(bundle);
        if (getIntent().hasExtra("patient")) {
            patient = (Patient) getIntent().getSerializableExtra("patient");
        }

    }

    @Override
    protected void postInitUI() {
        super.postInitUI();

        // Relies on parseIntent having run first. With no extra, or with a blank summary, the
        // editor keeps its layout default.
        if (patient != null) {
            String summary = patient.getServiceSummary();
            if (!StringUtils.isNullOrBlank(summary)) {
                diagnoseEdit.setText(summary);
            }
        }

    }

    private void initViews() {
        TextView t_cancel = (TextView) findViewById(R.id.actionbar_left);
        TextView t_title = (TextView) findViewById(R.id.actionbar_title);
        TextView t_submit = (TextView) findViewById(R.id.actionbar_right);

        t_cancel.setOnClickListener(this);
        t_cancel.setText(R.string.cancel);

        t_title.setText(R.string.sdppi_patient_personal_info_cur_diagnose);

        t_submit.setText(R.string.save);
        t_submit.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Patient.ChangePatientRec event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
                finish();
                break;
            case R.id.actionbar_right:
                submitSummary();
                break;
        }
    }

    private void submitSummary() {
        // Because of the trim, input made only of spaces or newlines counts as blank and is
        // rejected below.
        String text = diagnoseEdit.getText().toString().trim();
        if (StringUtils.isNullOrBlank(text)) {
            Toast.makeText(this, "病情纪要不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The Patient from the intent is changed in place before it is sent, so the update carries
        // every other field exactly as it arrived.
        patient.setServiceSummary(text);
        PatientApi.updatePatient(this, patient, null);
    }

}
