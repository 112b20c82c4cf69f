/*
 * Collects an Alipay account and real name and submits them in one of two modes chosen by a
 * boolean extra. In referral mode it binds the account to the service in the passed TeamReferBean
 * and returns the updated bean with RESULT_OK. Otherwise it creates a team from the name, icon
 * path, monitor value and info passed in, refreshes the account and opens CommitSuccessActivity
 * with request code 304. When that screen returns, this one finishes with RESULT_OK. start sets
 * every extra that onCreate reads.
 */
package com.sellarel.doctor.team.member;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.PayAccount;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.AlipayActivityBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.setting.CommitSuccessActivity;
import com.sellarel.doctor.team.api.PatientListApi;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.ImageUtils;
import com.sellarel.framework.util.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 接受收款信息 return RESULT_OK
 */

public class AliPayActivity extends BaseActivity {
    /**
     * The boolean fromRefer travels under the key service_id, and onCreate reads it back with that
     * key; the team fields are only read when it is false.
     */
    public static void start(Activity context, boolean fromRefer, TeamReferBean referBean, String teamName, String teamIcon, int tramMonitor, String teamInfo, int requestCode) {
        Intent intent = new Intent(context, AliPayActivity.class);
        intent.putExtra("service_id", fromRefer);
        intent.putExtra("team_refer_bean", referBean);
        intent.putExtra("team_name", teamName);
        intent.putExtra("team_icon", teamIcon);
        intent.putExtra("tram_monitor", tramMonitor);
        intent.putExtra("team_info", teamInfo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 从推荐入口采集的
     */
    boolean fromRefer = false;


    TeamReferBean referBean;


    String teamName;
    String teamIcon;

    /**
     * Set from the tram_monitor extra, with -1 as the missing value; onCreate finishes when it is
     * negative.
     */
    int tramMonitor;
    String teamInfo;


    AlipayActivityBinding binding;


    private void initViews() {
        binding.toolBar.tvTitle.setText("支付宝账户");
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);

        // throttleFirst drops further taps within one second of the first, so a quick double tap
        // does not act twice.
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(binding.toolBar.btnBack).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                }));

        binding.toolBar.tvRightText.setText("提交");

        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(binding.toolBar.tvRightText).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //提交数据
                        submit();
                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_alipay);


        fromRefer = getIntent().getBooleanExtra("service_id", false);


        // In referral mode a null bean ends the screen at once, and the return skips the later
        // code that reads referBean.
        if (fromRefer) {
            referBean = (TeamReferBean) getIntent().getSerializableExtra("team_refer_bean");
            if (referBean == null) {
                finish();
                return;
            }

//          收款信息已经存在，该补充支付宝账户了
            PayAccount payAccount = referBean.collectionInfo;
            // Prefills only when the bean already holds collection info of type 1, which the bind
            // step in submit also sets on success.
            if (payAccount != null && TextUtils.equals(referBean.collectionType, "1")) {
                binding.accountEdit.setText(payAccount.getCardId());
                binding.nameEdit.setText(payAccount.getCardName());
            }

        } else {
            teamName = getIntent().getStringExtra("team_name");
            teamIcon = getIntent().getStringExtra("team_icon");
            tramMonitor = getIntent().getIntExtra("tram_monitor", -1);
            teamInfo = getIntent().getStringExtra("team_info");


            if (TextUtils.isEmpty(teamName) || TextUtils.isEmpty(teamInfo) || TextUtils.isEmpty(teamIcon) || tramMonitor < 0) {
                finish();

            }
        }

        initViews();
    }


    /**
     * 提交收款信息
     */
    private void submit() {

        final String cardId; //账户
        final String cardName; //收款人

        // Both fields are trimmed, so input of only spaces counts as empty; the account is checked
        // before the name, so only one toast shows at a time.
        cardId = binding.accountEdit.getText().toString().trim();
        cardName = binding.nameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(cardId)) {
            ToastUtil.showToast(this, "请填写支付宝账号");
            return;
        } else if (TextUtils.isEmpty(cardName)) {
            ToastUtil.showToast(this, "请填写真实姓名");
            return;
        }


        if (fromRefer) {
            int serviceId = referBean.serviceId;
            PayAccount payAccount = referBean.collectionInfo;
            // An existing PayAccount object is reused and changed in place, or a new one is made
            // when the bean has none.
            if (payAccount == null) {
                payAccount = new PayAccount();
            }

            // Bank name, head image, nickname, id code and open id are cleared so the bound
            // account carries only the Alipay number and name.
            payAccount.setBankName(null);
            payAccount.setCardId(cardId);
            payAccount.setCardName(cardName);
            payAccount.setHeadImage(null);
            payAccount.setNickname(null);
            payAccount.setIdCode(null);
            payAccount.setOpenId(null);

            // The anonymous subscriber needs a final reference so it can store the account into
            // the bean on success.
            final PayAccount accountToSave = payAccount;

//            绑定收款信息
            addSubscription(PatientListApi.bindPayAccount(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                    serviceId, 1, payAccount)
                    .subscribe(new DispatchSubscribe(this) {
                        @Override
                        public void onNext(Object o) {
                            onSuccess((TaskResult) o);
                        }

                        public void onSuccess(TaskResult result) {
                            super.onNext(result);
                            // The bean is updated only after the server accepts the binding, then
                            // returned to the caller under TeamReferBean.TAG.
                            referBean.collectionType = "1";
                            referBean.collectionInfo = accountToSave;

                            Intent intent = new Intent();
                            intent.putExtra(TeamReferBean.TAG, referBean);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public boolean isHandledError(int errorCode) {
                            boolean isHandled = false;
                            // Only error code 47000 is handled here, with a toast; any other code
                            // returns false, reporting it as not handled by this subscriber.
                            switch (errorCode) {
                                case 47000:
                                    ToastUtil.showToast(AliPayActivity.this, "无效的支付宝账号");
                                    isHandled = true;
                                    break;
                            }
                            return isHandled;
                        }
                    }));
        } else {
            // teamIcon goes through ImageUtils.encodeFileToBase64, and the result is sent as the
            // icon; an empty or null result shows a toast and no request is made.
            String path = ImageUtils.encodeFileToBase64(teamIcon);
            if (TextUtils.isEmpty(path)) {
                ToastUtil.showToast(this, "无法获得工作室图标");
            } else {
                //创建工作室

                addSubscription(PatientListApi.createTeam(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), teamName,
                        path, tramMonitor
                        , teamInfo, 1, null, cardId, cardName, null, null, null)
                        .subscribe(new DispatchSubscribe(this) {
                            @Override
                            public void onNext(Object o) {
                                onSuccess((TaskResult) o);
                            }

                            public void onSuccess(TaskResult result) {
                                super.onNext(result);
                                //创建工作室成功
                                showSuccess();
                            }

                            @Override
                            public boolean isHandledError(int errorCode) {
                                boolean isHandled = false;
                                // Here error code 47005 gets the same toast that 47000 gets in
                                // referral mode; other codes return false.
                                switch (errorCode) {
                                    case 47005:
                                        ToastUtil.showToast(AliPayActivity.this, "无效的支付宝账号");
                                        isHandled = true;
                                        break;
                                }
                                return isHandled;
                            }
                        }));
            }
        }
    }


    /**
     * 创建工作室成功（提交）
     */
    private void showSuccess() {
        AccountProxy.getInstance().refreshAccountDetail(new TaskCallback() {
            @Override
            public void onResult(int requestID, Object object) {
                // The success screen opens only when the account refresh reports request id 0.
                if (requestID == 0) {
                    CommitSuccessActivity.start(AliPayActivity.this, "创建工作室",
                            "请耐心等待审核", 304);
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request 304, whatever its result code, closes this screen with RESULT_OK
        // and passes the outcome back to the caller.
        if (requestCode == 304) {
            setResult(RESULT_OK);
            finish();
        }
    }


}
