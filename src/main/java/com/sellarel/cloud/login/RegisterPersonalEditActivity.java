/*
 * Edits a single profile field, set up by the intent extras "title", "type", "value" and
 * "registered". The type picks the fragment that supplies the text, the allowed length and the
 * character rule. Save validates the text and then either returns it as the "value" result, or
 * first sends it through TeamRequestApi.editProfile when "registered" is "Y". An unknown type
 * closes the screen at once.
 */
package com.sellarel.cloud.login;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.cloud.login.fragment.AddressFragment;
import com.sellarel.cloud.login.fragment.EditFragment;
import com.sellarel.cloud.login.fragment.InputTextProvider;
import com.sellarel.doctor.bean.ParamsBuilder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityRegisterPersonalEditBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamRequestApi;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.util.FragmentHelper;

public class RegisterPersonalEditActivity extends BaseActivity {

    ActivityRegisterPersonalEditBinding binding;
    /**
     * These defaults accept any length; only types 101, 105, 106 and 107 narrow them in
     * initLengthRange.
     */
    private int minLength = 0;
    private int maxLength = Integer.MAX_VALUE;
    private int type;
    private String title = "";
    private String value = "";
    /**
     * This is true only when the extra is exactly "Y"; if the extra is missing or holds any other
     * value, the text is simply handed back.
     */
    private boolean registered = false;

    /**
     * This is the created fragment cast to this interface, so every fragment createFragment
     * returns must implement it.
     */
    private InputTextProvider inputProvider;

    private void initHeader() {
        binding.toolBar.tvTitle.setText(title);

        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener((v) -> finish());

        binding.toolBar.tvText2.setText("保存");
        binding.toolBar.tvText2.setOnClickListener((v) -> {
            String text = inputProvider.getInputText();
            // Empty input is ignored without a message, while validate shows its own toast on each
            // failure.
            if (!TextUtils.isEmpty(text)) {
                if (validate(text)) {
                    if(!registered){
                        Intent intent = new Intent();
                        intent.putExtra("value", text);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        saveToServer(text);
                    }



                }
            }
        });
    }

    private void saveToServer(final String text) {
        // Sends the current account's access token plus the one field that fillField adds for this
        // type. Types 102, 103 and 104 add no field, so only the token is sent.
        TeamRequestApi
                .editProfile(fillField(text, ParamsBuilder.create().withAccessToken(AccountProxy.getInstance().getCurrentAccount().getAccessToken())).build())
                .subscribe(new DispatchSubscribe(this, new CustomDialogProgress(this)) {
            @Override
            public void onNext(Object o) {
                handleResult((TaskResult) o);
            }
            // Calls super.onNext first so the base subscriber still handles the result, then
            // returns the text and closes the screen.
            public void handleResult(TaskResult result) {
                super.onNext(result);
                final Intent intent = new Intent();
                intent.putExtra("value", text);
                RegisterPersonalEditActivity.this.setResult(RESULT_OK, intent);
                RegisterPersonalEditActivity.this.finish();
            }
        });
    }
    /**
     * Maps type codes to request fields: 101 is the username, 105 the hospital, 106 the department
     * and 107 the title. Other types leave the builder unchanged.
     */
    private ParamsBuilder fillField(String text, ParamsBuilder paramsBuilder) {
        switch (type) {
            case 101:
                paramsBuilder.withUsername(text);
                break;
            case 105:
                paramsBuilder.withHospital(text);
                break;
            case 106:
                paramsBuilder.withDepartment(text);
                break;
            case 107:
                paramsBuilder.withTitle(text);
                break;
        }
        return paramsBuilder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register_personal_edit);
        title = getIntent().getStringExtra("title");

        // A missing type becomes -1, which createFragment maps to no fragment, so the screen
        // finishes below.
        type = getIntent().getIntExtra("type", -1);
        value = getIntent().getStringExtra("value");
        registered = TextUtils.equals(getIntent().getStringExtra("registered"),"Y");
        // initHeader uses title and initLengthRange uses type, so both run only after the extras
        // are read.
        initHeader();
        initLengthRange();
        BaseFragment fragment = createFragment();
        if (fragment == null) {
            finish();
        } else {
            inputProvider = (InputTextProvider) fragment;
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.fragment);
        }
    }

    /**
     * Types 101 to 103 and 105 to 107 get an EditFragment and 104 gets an AddressFragment; any
     * other type returns null.
     */
    public BaseFragment createFragment() {
        BaseFragment fragment = null;
        switch (type) {
            case 101:
            case 102:
            case 103:
            case 105:
            case 106:
            case 107:
                fragment = EditFragment.newInstance(title, type, value);
                break;
            case 104:
                fragment = AddressFragment.newInstance(title, type, value);
                break;

        }
        return fragment;
    }

    /**
     * Lengths are counted as in validate, so the name limits apply to the doubled count.
     */
    private void initLengthRange() {
        switch (type) {
            case 101:
                minLength = 4;
                maxLength = 32;
                break;
            case 105:
                minLength = 4;
                maxLength = 20;
                break;
            case 106:
                minLength = 0;
                maxLength = 12;
                break;
            case 107:
                minLength = 0;
                maxLength = 7;
                break;
        }
    }

    private boolean validate(String text) {
        // Each type checks its character rule first and then its length. Types 102, 103 and 104
        // pass without any check.
        int length = text.length();
        switch (type) {
            case 101:
                // 姓名按每个字符计两个长度
                length = text.length() * 2;
                if (!AccountValidator.isChineseOrLetter(text)) {
                    ToastUtil.showToast(this, "姓名只能包含中文、字母");
                    return false;
                }
                if (minLength > length || maxLength < length) {
                    ToastUtil.showToast(this, R.string.personal_name_range);
                    return false;
                }
                break;
            case 105:
                if (!AccountValidator.isChineseLetterOrDigit(text)) {
                    ToastUtil.showToast(this, "医院名称只能包含中文、数字、字母");
                    return false;
                }
                // The hospital length is the plain character count, so 4 to 20 characters pass.
                if (minLength > length || maxLength < length) {
                    ToastUtil.showToast(this, R.string.personal_hospital_range);
                    return false;
                }
                break;
            case 106:
                if (!AccountValidator.isChineseOrLetter(text)) {
                    ToastUtil.showToast(this, "科室名称只能包含中文、字母");
                    return false;
                }
                // The department and title minimums are 0, but empty text never reaches validate,
                // so effectively 1 to 12 and 1 to 7 characters pass.
                if (minLength > length || maxLength < length) {
                    ToastUtil.showToast(this, R.string.personal_keshi_range);
                    return false;
                }
                break;
            case 107:
                if (!AccountValidator.isChinese(text)) {
                    ToastUtil.showToast(this, "职称名称只能包含中文");
                    return false;
                }
                if (minLength > length || maxLength < length) {
                    ToastUtil.showToast(this, R.string.personal_zhicheng_range);
                    return false;
                }
                break;
        }
        return true;
    }
}
