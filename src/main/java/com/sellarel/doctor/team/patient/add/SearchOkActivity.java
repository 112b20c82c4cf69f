/*
 * Shows a patient found by search and lets the doctor send that patient an add request through a
 * loader. start packs the patient into the intent, and onCreate reads it back, binds the profile
 * views and registers loader 0 with no bundle, which creates the loader but sends nothing. Tapping
 * the apply button restarts loader 0 with a bundle, and a non-null bundle is what makes
 * onCreateLoader force the request. On error code 0, onLoadFinished posts an event, shows a toast
 * and greys out the button; any other code shows a snackbar.
 */
package com.sellarel.doctor.team.patient.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.request.PatientInfoLoader;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.BaseAsyncLoader;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.SimpleDialogProgress;
import com.sellarel.framework.view.RoundedImageView;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.mcloud.util.ErrorToastUtil;
import com.sellarel.widget.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class SearchOkActivity extends BaseActivity
				implements LoaderManager.LoaderCallbacks<TaskResult>, View.OnClickListener{
    private RoundedImageView avatarView;
    private TextView nameView;
    private ImageView genderView;
    private TextView ageView;
    private TextView applyButton;
    /**
     * Read from the intent in onCreate with otherId reset to 0, then handed to every loader that
     * onCreateLoader builds.
     */
    private Patient patient;

    private void initTitleBar() {
        ImageButton btnback = findViewById(R.id.btn_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        btnback.setImageResource(R.drawable.public_ic_back);
        btnback.setOnClickListener(this);
        tvTitle.setText(R.string.add_patient);
    }

    /**
     * The patient travels as a Serializable extra under the key "patient", the same key onCreate
     * reads.
     */
    public static void start(Context context, Patient patient) {
        Intent intent = new Intent(context, SearchOkActivity.class);
        intent.putExtra("patient", patient);
        context.startActivity(intent);
    }


    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_ok);
        patient = (Patient) getIntent().getSerializableExtra("patient");
        // Runs before any loader is built, so every loader gets the patient with otherId 0; the
        // intent must carry the patient, or this line throws a NullPointerException.
        patient.setOtherId(0);
        initViews();
        bindPatient();
        initTitleBar();
        // With a null bundle onCreateLoader skips forceLoad, so opening the screen sends no
        // request.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    private void initViews() {
        avatarView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
        ageView =  findViewById(R.id.tv_age);
        genderView = findViewById(R.id.iv_gender);
        applyButton = findViewById(R.id.tv_apply_add);
        applyButton.setOnClickListener(this);
    }

    /**
     * Needs initViews to have run first, since it writes to the view fields; the age suffix is
     * added only when an age exists, and a patient already applying gets the disabled button at
     * once.
     */
    private void bindPatient() {
        ImageLoader.getInstance();
        ImageLoader.displayImage(patient.getAvatar(), avatarView);
        if(patient.isGender()) {
            genderView.setImageResource(R.drawable.ic_male);
        } else {
            genderView.setImageResource(R.drawable.ic_female);
        }
        nameView.setText(patient.getNickName());
        if(!TextUtils.isEmpty(patient.getDisplayAge())) {
            ageView.setText(patient.getDisplayAge() + "岁");
        }
        if(patient.isApplying()) {
            showApplyingState();
        }
    }

    /**
     * Disables the button and makes it unclickable, so the same patient cannot be asked twice from
     * this screen.
     */
    private void showApplyingState(){
        applyButton.setEnabled(false);
        applyButton.setClickable(false);
        applyButton.setText("等待患者确认");
        applyButton.setBackgroundResource(R.drawable.round_gray_center);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_apply_add:
                Bundle bundle = new Bundle();
                bundle.putString("name", patient.getNickName());
                bundle.putInt("serviceid", patient.getServiceId());
                bundle.putString("phone", patient.getPhone());
                // restartLoader drops any earlier loader 0 and calls onCreateLoader with this
                // bundle, whose presence forces the load; onCreateLoader reads no values from it.
                getSupportLoaderManager().restartLoader(0, bundle, this);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public Loader<TaskResult> onCreateLoader(int id, Bundle bundle) {
        Account account = AccountProxy.getInstance().getCurrentAccount();
        // An empty token is passed when no account is signed in.
        BaseAsyncLoader loader = new PatientInfoLoader(this,
                account == null ? "" : account.getAccessToken(), patient, false);
        loader.setProgress(new SimpleDialogProgress(this));
        if(bundle != null) {
            loader.forceLoad();
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<TaskResult> loader, TaskResult taskResult) {
        handleLoadResult(loader, taskResult);
    }

    public void handleLoadResult(Loader<TaskResult> loader, TaskResult taskResult){
        if(isFinishing() || taskResult == null) {
            return;
        }
        // The result must be an ApiResponse, or this cast throws a ClassCastException.
        switch(((ApiResponse) taskResult).getErrorCode()) {
            case 0:
                Patient.AddPatient addPatient = new Patient.AddPatient();
                addPatient.flashList = 1;
                // Posts an AddPatient event with flashList set to 1 to any subscribers on the
                // default EventBus before the UI is updated.
                EventBus.getDefault().post(addPatient);
                ToastUtil.showToast(this, "已经发送邀请，等待患者确认");
                showApplyingState();
                break;
            default:
                String errorMessage = ErrorToastUtil.getErrorMessage(this, taskResult.getErrorCode()
                        , taskResult.getErrorMessage());
                Snackbar.make(applyButton, errorMessage, Snackbar.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<TaskResult> loader) {
    }
}
