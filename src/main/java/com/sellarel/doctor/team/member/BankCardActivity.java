/*
 * Collects a payee's bank name, card number and name, then submits them in one of two modes chosen
 * by a boolean extra. In join mode it prefills from and updates the collection account of an
 * existing service, and returns the updated TeamReferBean to the caller. In create mode it creates
 * a new service from the title, icon path, monitor and description in the intent plus the bank
 * fields. onCreate checks the launch data and only then wires the buttons, and submit checks the
 * form and sends the request. After a successful create, the page waits for the success screen to
 * return before closing with RESULT_OK.
 */
package com.sellarel.doctor.team.member;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.doctor.bean.PayAccount;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityBankCardBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.setting.CommitSuccessActivity;
import com.sellarel.doctor.team.api.PatientListApi;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.ImageUtils;
import com.sellarel.framework.util.ToastUtil;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import rx.functions.Action1;

/**
 * 用于提交银行卡信息: <br/>
 * 1. 创建服务, 需要银行卡数据; <br/>
 * 2. 加入服务, 提交银行卡数据. <br/>
 */

public class BankCardActivity extends BaseActivity {

    /**
     * Binding for activity_bank_card; its bankName, cardId and cardName fields are prefilled in
     * join mode and read back in submit for both modes.
     */
    ActivityBankCardBinding binding;


    /**
     * Required in join mode: onCreate finishes without it, and submit reads its serviceId and
     * collectionInfo and hands it back updated.
     */
    TeamReferBean teamReferBean;// 加入服务流程所需的服务数据

    String title = "";
    String image = "";
    /**
     * -1 doubles as "not supplied": create mode finishes on any negative value, which matches the
     * default used when reading the extra.
     */
    int monitor = -1;
    String description = "";// 创建服务流程所需的服务数据

    /**
     * Read from the extra keyed "service_id", which holds this boolean rather than an id; it
     * decides which launch data onCreate requires and which request submit sends.
     */
    boolean isService = false;// true 为加入服务

    /**
     * 打开银行卡填写页面
     */
    public static void start(Activity activity, boolean isService, TeamReferBean bean, String title, String image, int monitor, String description, int requestCode) {
        // Only the arguments for the chosen mode matter: join mode reads just the bean, and create
        // mode reads just title, image, monitor and description. The rest are still packed but
        // ignored.
        Intent intent = new Intent(activity, BankCardActivity.class);
        intent.putExtra("service_id", isService);
        intent.putExtra("team_refer_bean", bean);
        intent.putExtra("title", title);
        intent.putExtra("image", image);
        intent.putExtra("monitor", monitor);
        intent.putExtra("description", description);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initViews() {
        ImageButton remind = (ImageButton) findViewById(R.id.ib_left);
        remind.setImageResource(R.drawable.public_ic_back);

        addSubscription(RxView.clicks(remind).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        }));
        // title
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("填写银行卡");
        // submit
        TextView submit = (TextView) findViewById(R.id.tv_register);
        submit.setText("提交");

        // throttleFirst keeps the first tap in any one-second window and drops the others, so a
        // quick double tap sends one request, not two.
        addSubscription(RxView.clicks(submit).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                submit();
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bank_card);

        isService = getIntent().getBooleanExtra("service_id", false);

        // In both branches, missing launch data finishes the page before initViews runs, so the
        // submit button is never wired for an incomplete launch.
        if (isService) {
            teamReferBean = (TeamReferBean) getIntent().getSerializableExtra("team_refer_bean");
            if (teamReferBean == null) {
                finish();
                return;
            }

            PayAccount payAccount = teamReferBean.collectionInfo;
            // Only an existing bank card account (collection type "0") prefills the form; an
            // account of another type leaves the fields empty so its values are not shown as bank
            // data.
            if (payAccount != null && TextUtils.equals(teamReferBean.collectionType, "0")) {
                binding.bankName.setText(payAccount.getBankName());
                binding.cardId.setText(payAccount.getCardId());
                binding.cardName.setText(payAccount.getCardName());
            }
        } else {
            title = getIntent().getStringExtra("title");
            image = getIntent().getStringExtra("image");
            monitor = getIntent().getIntExtra("monitor", -1);
            description = getIntent().getStringExtra("description");

            if (TextUtils.isEmpty(title)) {
                finish();
                return;
            }
            if (TextUtils.isEmpty(image)) {
                finish();
                return;
            }
            if (monitor < 0) {
                finish();
                return;
            }
            if (TextUtils.isEmpty(description)) {
                finish();
                return;
            }
        }
        initViews();
    }

    /**
     * Checks run in order: bank name, card number, payee name, then the name format. The first
     * failure shows its toast and stops. Values are trimmed first, so input made only of
     * whitespace counts as empty.
     */
    private void submit() {
        final String bankName = binding.bankName.getText().toString().trim();
        final String cardId = binding.cardId.getText().toString().trim();
        final String cardName = binding.cardName.getText().toString().trim();

        if (TextUtils.isEmpty(bankName)) {
            ToastUtil.showToast(this, "请输入开户银行名称");
            return;
        }

        if (TextUtils.isEmpty(cardId)) {
            ToastUtil.showToast(this, "请输入银行卡号");
            return;
        }

        if (TextUtils.isEmpty(cardName)) {
            ToastUtil.showToast(this, "请输入收款人姓名");
            return;
        }

        //验证Name有效性
        if (AccountValidator.getStringWidth(cardName) < 2 || AccountValidator.getStringWidth(cardName) > 32 || !Pattern.compile("^[\u4e00-\u9fa5a-zA-Z]+$").matcher(cardName).matches()) {
            // Reached when the name's width from AccountValidator.getStringWidth falls outside
            // 2..32, or when the name holds anything but CJK ideographs U+4E00–U+9FA5 and ASCII
            // letters; digits, spaces and punctuation all fail the pattern.
            ToastUtil.showToast(this, "收款人姓名为2-16个汉字或4-32个英文字母");
            return;
        }

        if (isService) {
            int serviceId = teamReferBean.serviceId;

            // Reuses the bean's existing account object when there is one and turns it into a bank
            // card record: the non-bank fields are cleared, so the record sent carries only bank
            // name, card number and payee.
            final PayAccount payAccount = teamReferBean.collectionInfo != null ? teamReferBean.collectionInfo : new PayAccount();
            payAccount.setBankName(bankName);
            payAccount.setCardId(cardId);
            payAccount.setCardName(cardName);
            payAccount.setHeadImage(null);
            payAccount.setNickname(null);
            payAccount.setIdCode(null);
            payAccount.setOpenId(null);

            // The 0 argument is the bank card collection type, the same "0" that is written onto
            // the bean on success.
            addSubscription(PatientListApi.updateCollectionInfo(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                    serviceId, 0, payAccount).subscribe(new DispatchSubscribe(this) {
                @Override
                public void onNext(Object object) {
                    onSubmitted((TaskResult) object);
                }

                public void onSubmitted(TaskResult result) {
                    super.onNext(result);

                    // The bean goes back under TeamReferBean.TAG with RESULT_OK, so the caller can
                    // read the new type and account from the result intent.
                    teamReferBean.collectionType = "0";
                    teamReferBean.collectionInfo = payAccount;
                    Intent intent = new Intent();
                    intent.putExtra(TeamReferBean.TAG, teamReferBean);
                    setResult(RESULT_OK, intent);
                    BankCardActivity.this.finish();
                }
            }));
        } else {
            // 先转换图标格式.
            String iconBase64 = ImageUtils.encodeFileToBase64(image);
            // The icon is sent inline as Base64 read from the local path in image; an empty
            // encoding stops here with a toast before any request is made.
            if (TextUtils.isEmpty(iconBase64)) {
                ToastUtil.showToast(this, "无法获得工作室图标");
                return;
            }

            // One request carries the studio data from the intent and the bank fields from the
            // form, with 0 as the collection type, as in the join path.
            addSubscription(PatientListApi.createService(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), title, iconBase64, monitor, description, 0, bankName, cardId, cardName, null, null, null).subscribe(new DispatchSubscribe(this) {
                @Override
                public void onNext(Object object) {
                    onCreated((TaskResult) object);
                }

                public void onCreated(TaskResult result) {
                    super.onNext(result);
                    showCreateSuccess();
                }

                @Override
                public boolean isHandledError(int errorCode) {
                    // Reports whether this error code was dealt with here. Only 47005 is, with an
                    // invalid-card toast; every other code returns false.
                    boolean isHandled = false;
                    if (errorCode == 47005) {
                        ToastUtil.showToast(BankCardActivity.this, "无效的银行卡号");
                        isHandled = true;
                    }
                    return isHandled;
                }
            }));
        }

    }

    /**
     * Refreshes the account details first and opens the success page only when the refresh reports
     * 0; on any other result code nothing more happens and this page stays open.
     */
    private void showCreateSuccess() {
        AccountProxy.getInstance().refreshAccountDetail(new TaskCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                if (resultCode == 0/*成功回复*/) {
                    CommitSuccessActivity.start(BankCardActivity.this, "创建工作室", "请耐心等待审核", 304);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 304 is the code the success page was opened with. Whatever that page returns, this page
        // reports RESULT_OK to its own caller and closes, since the service already exists.
        if (requestCode == 304) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
