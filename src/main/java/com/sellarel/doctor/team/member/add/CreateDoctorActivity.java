/*
 * Form that registers a new doctor for a team and adds them in one addDoctor call sending name,
 * phone and gender. It is opened with a "serviceId" extra, and optionally a "tel" extra that
 * prefills the phone. Saving is done from the right-hand title-bar text. Gender is chosen through
 * RadioListDialog, which writes the label back into the form, and submitCreate checks that label
 * against the same resource strings. Success returns RESULT_OK so the opener can close too.
 */
package com.sellarel.doctor.team.member.add;

import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.CreateDoctorBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.doctor.radio.RadioListDialog;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.ToastUtil;

public class CreateDoctorActivity extends BaseActivity implements View.OnClickListener{
    CreateDoctorBinding binding;
    private void initTitleBar() {
        ImageButton ivBack = (ImageButton) findViewById(R.id.actionbar_back);
        TextView mTitle = (TextView) findViewById(R.id.actionbar_title);
        ivBack.setImageResource(R.drawable.public_ic_back);
        ivBack.setOnClickListener(this);
        mTitle.setText(R.string.create_doctor);
        TextView mRightContent = (TextView) findViewById(R.id.actionbar_right_txt);
        mRightContent.setText("保存");
        mRightContent.setOnClickListener(this);
    }

    /**
     * -1 stands for a missing extra, and the check in preInit rejects it.
     */
    int serviceId = -1;
    @Override
    protected void preInit() {
        super.preInit();
        serviceId = getIntent().getIntExtra("serviceId",-1);
        // Any negative id, including a missing extra, closes the screen without showing the form.
        if(serviceId < 0){
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        binding = DataBindingUtil.setContentView(this,R.layout.activity_create_doctor);
        // Fills in the phone passed as "tel"; the user can still edit it before saving.
        binding.etPhone.setText(getIntent().getStringExtra("tel"));
        initTitleBar();
        bindListeners();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void bindListeners() {
        binding.tvGender.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_right_txt://确定
                submitCreate();
                break;
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.tv_gender:
                showGenderPicker();
            default:
                break;
        }
    }

    private void submitCreate() {
        String name = binding.etNickName.getText().toString().trim();
        String phone = binding.etPhone.getText().toString().trim();
        String gender = binding.tvGender.getText().toString().trim();
        // The first failing check shows its toast and stops the save. The order is: name, phone
        // present, phone format, gender present, then gender must be exactly the male or female
        // resource string.
        if(TextUtils.isEmpty(name)){
            ToastUtil.showToast(this,R.string.name_not_null);
        }else if(TextUtils.isEmpty(phone)){
            ToastUtil.showToast(this,R.string.phone_not_null);
        }else if(!AccountValidator.isValidPhone(phone)){
            ToastUtil.showToast(this,R.string.phone_error);
        }else if(TextUtils.isEmpty(gender)){
            ToastUtil.showToast(this,R.string.gender_not_null);
        }else if(!TextUtils.equals(gender,getResources().getString(R.string.male)) && !TextUtils.equals(gender,getResources().getString(R.string.female))){
            ToastUtil.showToast(this,R.string.gender_input_error);
        }else {
            addSubscription(TeamServiceApi.addDoctor(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),serviceId, name, phone, gender)
                    .subscribe(new DispatchSubscribe(this){
                        @Override
                        public void onNext(Object o) {
                            handleResult((TaskResult) o);
                        }

                        public void handleResult(TaskResult taskResult) {
                            super.onNext(taskResult);
                            // The opener reads RESULT_OK in onActivityResult and closes itself as
                            // well.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }));
        }
    }

    private void showGenderPicker() {
        // Offers the male and female labels and passes in the current text. The chosen label is
        // written straight into tvGender, and submitCreate reads it from there.
        new RadioListDialog(this, new String[]{getResources().getString(R.string.male),getResources().getString(R.string.female)},binding.tvGender.getText().toString().trim(), new RadioListDialog.RadioSelectListener() {
            @Override
            public void onItemSelected(String content, int position) {
                binding.tvGender.setText(content);
            }
        }).show();
    }
}
