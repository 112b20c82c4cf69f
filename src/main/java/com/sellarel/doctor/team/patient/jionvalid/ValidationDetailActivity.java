/*
 * Detail screen for one join request, opened for a result with the patient passed as a
 * serializable extra. It shows the patient's profile. Unless the request is already rejected
 * (state 2), it also offers reject and agree buttons that call the presenter with the current
 * account's token and the patient's message id. When the presenter reports the decision, the
 * patient's state is set to 1 or 2. The patient is then returned under the same key with
 * RESULT_OK, and the screen closes.
 */
package com.sellarel.doctor.team.patient.jionvalid;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ValidationDetailBinding;
import com.sellarel.doctor.team.patient.jionvalid.presenter.JoinDecisionPresenter;
import com.sellarel.doctor.team.patient.jionvalid.contract.JoinDecisionContract;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.image.ImageLoader;

public class ValidationDetailActivity extends BaseActivity implements JoinDecisionContract.View2 {

    ValidationDetailBinding binding;

    JoinDecisionPresenter presenter;

    Patient patient;
    Account account;

    /**
     * The patient travels under Patient.TAG, the key that onCreate and the caller's
     * onActivityResult read.
     */
    public static void start(Activity activity, Patient patient, int requestCode) {
        Intent intent = new Intent(activity, ValidationDetailActivity.class);
        intent.putExtra(Patient.TAG, patient);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initToolbar() {
        binding.toolBar.tvTitle.setText("详细资料");
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_validation_detail);
        // The extra must be present, because patient is used without a null check just below.
        patient = (Patient) getIntent().getSerializableExtra(Patient.TAG);
        // Read once here; its token is fetched when a button is clicked.
        account = AccountProxy.getInstance().getCurrentAccount();

        presenter = new JoinDecisionPresenter();
        presenter.attachView(this);

        initToolbar();
        bindPatient();
        // State 2 hides the decision bar and attaches no click handlers; any other state shows the
        // bar.
        if (patient.getIsaccepted() == 2) {
            binding.llSubmit.setVisibility(View.GONE);
        } else {
            binding.llSubmit.setVisibility(View.VISIBLE);
            bindActions();
        }
    }

    @Override
    protected void onDestroy() {

        presenter.detachView();
        super.onDestroy();
    }

    private void bindPatient() {
        ImageLoader.displayAvatar(patient.getAvatar(), binding.ivIcon);
        binding.tvName.setText(patient.getDisplayName());
        binding.tvPhone.setText(patient.getPhone());
        // true shows the male icon, false the female one.
        if (patient.isGender()) {
            binding.ivGender.setImageResource(R.drawable.ic_man);
        } else {
            binding.ivGender.setImageResource(R.drawable.ic_woman);
        }
        binding.tvReadme.setText(patient.getReason());
        binding.tvFrom.setText(patient.getSource());
    }

    private void bindActions() {
        binding.tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reject(ValidationDetailActivity.this, account.getAccessToken(), patient.getMessageId());
            }
        });
        binding.tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.accept(ValidationDetailActivity.this, account.getAccessToken(), patient.getMessageId());
            }
        });
    }

    /**
     * Both outcomes return RESULT_OK; the caller tells them apart by the patient's accept state,
     * set to 1 here.
     */
    @Override
    public void onAccepted() {
        Intent intent = new Intent();
        // The state is set before putExtra so the returned patient carries it.
        patient.setIsaccepted(1);
        intent.putExtra(Patient.TAG, patient);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRejected() {
        Intent intent = new Intent();
        patient.setIsaccepted(2);
        intent.putExtra(Patient.TAG, patient);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
