/*
 * Hosts the patient data center fragment under a toolbar with back and close buttons. Callers
 * start it through start, startWithEditable or startForMsgType, which put the patient (carrying
 * the current account's access token) and a cluster-edit flag in the intent, or through
 * loadAndStart, which first fetches the patient by id. In onCreate, message type 14 first fetches
 * the patient's menu items and attaches the fragment only on success; any other launch attaches it
 * at once. While a fragment is attached, the toolbar back button and the hardware back key both
 * hand control to it.
 */
package com.sellarel.doctor.team.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.MenuItem;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.doctor.team.msg.remark.ToggleListener;
import com.sellarel.doctor.team.patient.data.fragment.PatientDataCenterFragment;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.exception.ApiException;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.mcloud.util.ErrorToastUtil;

import java.util.List;

public class PatientDataActivity extends BaseActivity implements View.OnClickListener, ToggleListener {

    private BaseFragment dataFragment;
    /**
     * Replaced in onCreate by the intent value, which is -1 when the intent has none.
     */
    private int msgType = 0;

    /**
     * Besides the patient and the always-true edit flag, this passes a message type; type 14 makes
     * onCreate load menu items before the fragment appears.
     */
    public static void startForMsgType(Context context, Patient patient, int msgType) {
        Intent intent = new Intent(context, PatientDataActivity.class);
        // The token is set on the caller's own Patient object before that object is put into the
        // intent.
        patient.setAccessToken(AccountProxy.getInstance().getCurrentAccount().getAccessToken());
        intent.putExtra("key:patient", patient);
        intent.putExtra("msg_type", msgType);
        intent.putExtra("key:can_edit_cluster", true);
        context.startActivity(intent);
    }

    public static void start(Context context, Patient patient) {
        // Cluster editing is allowed by default on this path.
        startWithEditable(context, patient, true);
    }

    /**
     * 打开数据中心,可选择是否编辑分组
     */
    public static void startWithEditable(Context context, Patient patient, boolean canEditCluster) {
        Intent intent = new Intent(context, PatientDataActivity.class);
        patient.setAccessToken(AccountProxy.getInstance().getCurrentAccount().getAccessToken());
        intent.putExtra("key:patient", patient);
        intent.putExtra("key:can_edit_cluster", canEditCluster);
        context.startActivity(intent);
    }

    /**
     * The context is cast to BaseActivity, so it must be one; the request's subscription is tied
     * to that activity and a progress dialog shows while it runs.
     */
    public static void loadAndStart(Context context, String patientId, final Integer serviceId) {
        Account account = AccountProxy.getInstance().getCurrentAccount();
        final BaseActivity activity = (BaseActivity) context;
        activity.addSubscription(PatientApi.fetchPatient(account.getAccessToken(), patientId, serviceId)
                .subscribe(new DispatchSubscribe(activity, new CustomDialogProgress(activity)) {
                    @Override
                    public void onNext(Object o) {
                        onPatientLoaded((Patient) o);
                    }

                    public void onPatientLoaded(Patient patient) {
                        super.onNext(patient);
                        // The serviceId passed in is set on the loaded patient before start
                        // forwards the Patient object.
                        patient.setServiceId(serviceId);
                        PatientDataActivity.start(activity, patient);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An ApiException whose message counts as a server error shows the
                        // "patient link has expired" toast and opens the error screen in place of
                        // the default handling; any other error goes to the base subscriber.
                        if ((e instanceof ApiException) && ErrorToastUtil.isServerError(((ApiException) e).getErrorMessage())) {
                            ToastUtil.showToast(activity, "该患者信息链接已失效");
                            PatientErrorActivity.start(activity);
                            return;
                        }
                        super.onError(e);
                    }
                }));
    }

    private ImageButton closeButton;

    private void initViews() {
        Patient patient = (Patient) getIntent().getSerializableExtra("key:patient");
        TextView title = (TextView) this.findViewById(R.id.public_toolbar_title);
        // With no patient extra the title is left blank.
        title.setText(patient == null ? "" : patient.getDisplayName());
        ImageButton backButton = (ImageButton) this.findViewById(R.id.public_toolbar_left_buttontwo);
        closeButton = (ImageButton) this.findViewById(R.id.public_toolbar_right_buttontwo);
        closeButton.setImageResource(R.drawable.personalinformationview_ic_cancel);
        backButton.setImageResource(R.drawable.public_ic_back);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void setTitle(String text) {
        ((TextView) this.findViewById(R.id.public_toolbar_title)).setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_data);
        initViews();
        // Launches that did not go through startForMsgType read -1 here and take the branch that
        // attaches the fragment at once.
        msgType = getIntent().getIntExtra("msg_type", -1);
        if (msgType == 14) {
            // For type 14 the close button stays hidden until the menu fetch succeeds.
            closeButton.setVisibility(View.GONE);
            loadPatientData();
        } else {
            dataFragment = PatientDataCenterFragment.newInstance(getIntent()
                    .getSerializableExtra("key:patient"), getIntent().getBooleanExtra(
                    "key:can_edit_cluster", true));
            getSupportFragmentManager().beginTransaction()
                    .replace(com.sellarel.base.R.id.container, dataFragment).commit();
        }
    }

    /**
     * Needs the patient extra with its service id and id; the menu list is only passed to the base
     * subscriber, and success is what shows the close button and attaches the fragment.
     */
    public void loadPatientData() {
        Account account = AccountProxy.getInstance().getCurrentAccount();
        Patient patient = (Patient) getIntent().getSerializableExtra("key:patient");
        addSubscription(PatientApi.fetchMenuItems(account.getAccessToken(), patient.getServiceId(), patient.getId()
                , 1).subscribe(new DispatchSubscribe(this, new CustomDialogProgress(
                this)) {
            @Override
            public void onNext(Object o) {
                onMenusLoaded((List) o);
            }

            public void onMenusLoaded(List<MenuItem> menuItems) {
                super.onNext(menuItems);
                closeButton.setVisibility(View.VISIBLE);
                // Built the same way as in onCreate, with cluster editing defaulting to true.
                dataFragment = PatientDataCenterFragment.newInstance(getIntent()
                        .getSerializableExtra("key:patient"), getIntent().getBooleanExtra(
                        "key:can_edit_cluster", true));
                getSupportFragmentManager().beginTransaction()
                        .replace(com.sellarel.base.R.id.container, dataFragment).commit();
            }

            @Override
            public void onError(Throwable e) {
                if ((e instanceof ApiException) && ErrorToastUtil.isServerError(((ApiException) e).getErrorMessage())) {
                    ToastUtil.showToast(getApplicationContext(), "该患者信息链接已失效");
                    PatientErrorActivity.start(PatientDataActivity.this);
                    // On this path the screen also finishes, so the error screen takes its place
                    // in the back stack.
                    finish();
                    return;
                }
                super.onError(e);
            }
        }));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_toolbar_left_buttontwo:
                // With no fragment yet (type 14 still loading or failed), back just closes.
                // Otherwise the fragment decides through onBackPressed, and the activity does not
                // finish here.
                if (dataFragment == null) {
                    finish();
                    break;
                }
                dataFragment.onBackPressed();
                break;
            case R.id.public_toolbar_right_buttontwo:
                // The close button always finishes the screen, whether or not a fragment is
                // attached.
                finish();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: with a fragment attached the fragment decides what
        // happens, and with none the key does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dataFragment != null) {
                dataFragment.onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onToggle(boolean isEdit) {
        if (isEdit) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }
}
