/*
 * Lets the user type a reason and apply to join the team whose id arrives in the service_id extra.
 * Submitting sends the trimmed reason through PatientListApi.applyToJoinTeam. On success the
 * account detail is refreshed and CommitSuccessActivity opens with request code 303; when it
 * returns, this screen finishes with RESULT_OK. The activity is its own TextWatcher and updates a
 * character count under the input.
 */
package com.sellarel.doctor.team.member;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityApplyReasonBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.setting.CommitSuccessActivity;
import com.sellarel.doctor.team.api.PatientListApi;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.ToastUtil;

import rx.functions.Action1;

/**
 * 输入申请原因
 */
public class ApplyReasonActivity extends BaseActivity implements TextWatcher {

    public static void start(Activity context, int requestCode, int teamId) {
        Intent intent = new Intent(context, ApplyReasonActivity.class);
        intent.putExtra("service_id", teamId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * -1 marks a missing id; onCreate finishes when the extra is absent or negative.
     */
    int teamId = -1;


    ActivityApplyReasonBinding binding;


    private void initTitleBar() {

        // The toolbar views are looked up by id rather than through the binding, so these ids must
        // be present in activity_apply_reason.
        ImageButton back = (ImageButton) findViewById(R.id.ib_cancel);
        TextView title = (TextView) findViewById(R.id.tv_title);


        back.setImageResource(R.drawable.public_ic_back);

        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(back).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        }));


        title.setText("申请加入");

        TextView confirmButton = (TextView) findViewById(R.id.tv_next);

        confirmButton.setText("提交");


        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(confirmButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                submitReason();
            }
        }));


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        binding = DataBindingUtil.setContentView(this, R.layout.activity_apply_reason);

        teamId = getIntent().getIntExtra("service_id", -1);

        if (teamId < 0) {
            finish();
        }

        initTitleBar();

        initTextWatcher();

    }

    private void initTextWatcher() {
        // Registering the activity itself means onTextChanged runs on each edit of etReason.
        binding.etReason.addTextChangedListener(this);
    }

    private void submitReason() {

        String reason = binding.etReason.getText().toString().trim();

        // The limit is measured by AccountValidator.getTextLength, not String.length; an empty
        // reason passes this check and is sent as is.
        if (AccountValidator.getTextLength(reason) > 100) {
            ToastUtil.showToast(this, "申请原因最多为50个汉字或100个字符！");
            return;
        }


        // No error codes are handled here, so failures go to DispatchSubscribe's own handling.
        addSubscription(PatientListApi.applyToJoinTeam(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), teamId, reason)
                .subscribe(new DispatchSubscribe(this) {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((TaskResult) o);
                    }

                    public void onSuccess(TaskResult result) {
                        super.onNext(result);
                        showSuccess();
                    }
                }));
    }


    private void showSuccess() {
        AccountProxy.getInstance().refreshAccountDetail(new TaskCallback() {
            @Override
            public void onResult(int requestID, Object object) {
                // The success screen opens only when the account refresh reports request id 0.
                if (requestID == 0) {
                    CommitSuccessActivity.start(ApplyReasonActivity.this, "申请加入",
                            "请耐心等待工作室通知", 303);
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request 303 closes this screen with RESULT_OK, whatever result code came
        // back.
        if (requestCode == 303) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count is the plain String length of the untrimmed text; for example, three letters
        // and a space show 4/50, while the submit check measures length differently.
        binding.tvTextCount.setText(binding.etReason.getText().toString().length() + "/50");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
