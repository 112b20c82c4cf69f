/*
 * Builds a patient personal-information screen with a toolbar and rows for document number,
 * contact, identification, gender, birthday, height and weight. initView inflates the data binding
 * and sets up the title bar. postInitUI reads that binding, so it relies on initView having run
 * first. It subscribes to each row's RxView click stream and registers every subscription through
 * addSubscription.
 */
package com.sellarel.doctor.team.patient.data.fragment;

import android.databinding.DataBindingUtil;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityPatientPersonalInfoBinding;
import com.jakewharton.rxbinding.view.RxView;
import rx.functions.Action1;

public class PatientPersonalInfoActivity extends BaseActivity implements View.OnClickListener {


    private ActivityPatientPersonalInfoBinding binding;

    @Override
    protected void initView() {
        super.initView();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_patient_personal_info);
        initTitleBar();
    }


    @Override
    protected void postInitUI() {
        super.postInitUI();
        // Each row's clicks arrive as an RxView observable, and every resulting subscription is
        // passed to addSubscription.
        addSubscription(RxView.clicks(binding.documentNumLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }));
        addSubscription(RxView.clicks(binding.contactLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }));
        addSubscription(RxView.clicks(binding.identificationLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }));
        addSubscription(RxView.clicks(binding.genderLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }));
        addSubscription(RxView.clicks(binding.birthdayLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }));
        addSubscription(RxView.clicks(binding.heightLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }));
        addSubscription(RxView.clicks(binding.weightLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }));
    }

    @Override
    public void onClick(View v) {

        // Compares the clicked view's id with the left button's id; only a left-button click
        // finishes the activity.
        if (v.getId() == binding.toolBar.leftButton.getId()) {
            finish();
        }
    }

    private void initTitleBar() {
        binding.toolBar.leftButton.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.titleText.setText(R.string.actionbar_title_personal);
        binding.toolBar.rightText.setText(R.string.submit);
        // Both the back button and the submit text are sent to this activity's onClick.
        binding.toolBar.leftButton.setOnClickListener(this);
        binding.toolBar.rightText.setOnClickListener(this);
    }
}
