package com.sellarel.doctor.team.patient.data.fragment;

import android.databinding.DataBindingUtil;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityPatientPersonalInfoBinding;

/**
 * Personal info form with a title bar of back and submit buttons.
 */
public class PatientPersonalInfoActivity extends BaseActivity implements View.OnClickListener {


    private ActivityPatientPersonalInfoBinding binding;

    @Override
    protected void initView() {
        super.initView();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_patient_personal_info);
        initTitleBar();
    }


    @Override
    protected void bindEvents() {
        super.bindEvents();
        // Each subscription listens on one field row; the handlers are empty, so taps do nothing
        // yet.
        addSubscription(com.a.a.b.a_2.a(binding.documentNumLayout).c(new g.c.b_2<Void>() {
            @Override
            public void a(Void aVoid) {

            }
        }));
        addSubscription(com.a.a.b.a_2.a(binding.contactLayout).c(new g.c.b_2<Void>() {
            @Override
            public void a(Void aVoid) {

            }
        }));
        addSubscription(com.a.a.b.a_2.a(binding.identificationLayout).c(new g.c.b_2<Void>() {
            @Override
            public void a(Void aVoid) {

            }
        }));
        addSubscription(com.a.a.b.a_2.a(binding.genderLayout).c(new g.c.b_2<Void>() {
            @Override
            public void a(Void aVoid) {

            }
        }));
        addSubscription(com.a.a.b.a_2.a(binding.birthdayLayout).c(new g.c.b_2<Void>() {
            @Override
            public void a(Void aVoid) {

            }
        }));
        addSubscription(com.a.a.b.a_2.a(binding.heightLayout).c(new g.c.b_2<Void>() {
            @Override
            public void a(Void aVoid) {

            }
        }));
        addSubscription(com.a.a.b.a_2.a(binding.weightLayout).c(new g.c.b_2<Void>() {
            @Override
            public void a(Void aVoid) {

            }
        }));
    }

    /**
     * Only back is handled; the submit button also reaches here but falls through.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    private void initTitleBar() {
        binding.toolBar.btnLeft.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.tvTitle.setText(R.string.actionbar_title_personal);
        binding.toolBar.btnRight.setText(com.sellarel.profile.R.string.submit);
        binding.toolBar.btnLeft.setOnClickListener(this);
        binding.toolBar.btnRight.setOnClickListener(this);
    }
}
