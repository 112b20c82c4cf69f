/*
 * Shows a service's current payout account and lets the user switch it. onCreate takes the
 * TeamReferBean from the intent, and refreshView fills the rows and picks which are visible from
 * collectionType: bank card, Alipay or WeChat. With no account yet, refreshView launches
 * SelectIncomeActivity at once, as does the change-account button, and both use request 307.
 * onActivityResult swaps in the returned bean and redraws, or closes the page if the user backs
 * out while no account exists.
 */
package com.sellarel.doctor.team.member;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityIncomeDetailBinding;
import com.sellarel.widget.image.ImageLoader;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * <p>
 * 该页面用于查看, 修改已填写的入账详细信息;
 * <p>
 * 参数:
 * tram_refer_bean: 用于查看, 修改入账的基本信息;
 */

public class IncomeDetailActivity extends BaseActivity {

    ActivityIncomeDetailBinding binding;
    /**
     * Current state of the service's payout account. It is replaced whole by the bean the
     * selection flow returns, so refreshView always reads the latest copy.
     */
    TeamReferBean teamReferBean;

    public static void start(Fragment fragment, TeamReferBean bean, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), IncomeDetailActivity.class);
        // The key "tram_refer_bean" must match the one onCreate reads; a missing bean makes the
        // page close immediately.
        intent.putExtra("tram_refer_bean", bean);
        fragment.startActivityForResult(intent, requestCode);
    }

    private void initToolbar() {
        binding.toolBar.tvTitle.setText("绑定账号");

        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);

        addSubscription(RxView.clicks(binding.toolBar.btnBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        teamReferBean = (TeamReferBean) getIntent().getSerializableExtra("tram_refer_bean");
        if (teamReferBean == null) {
            finish();
            return;
        }

        // The layout is inflated only after the bean check, so a launch without a bean never
        // builds views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_income_detail);
        initToolbar();

        refreshView();
        initSelectIncomeClick();
    }


    private void refreshView() {
        // Needs both a type and an account object; if either is missing, the service is treated as
        // having no account and control passes to the selection flow.
        if (!TextUtils.isEmpty(teamReferBean.collectionType) && teamReferBean.collectionInfo != null) {
            // 1先显示基础账户信息;
            binding.tvBank.setText(teamReferBean.collectionInfo.getBankName());
            binding.tvCardId.setText(teamReferBean.collectionInfo.getCardId());
            binding.tvName.setText(teamReferBean.collectionInfo.getCardName());
            binding.tvIdCode.setText(teamReferBean.collectionInfo.getIdCode());
            ImageLoader.displayImage(teamReferBean.collectionInfo.getHeadImage(), binding.ivWechatHeadImg);
            binding.tvWechatNickname.setText(teamReferBean.collectionInfo.getNickname());

            // 2然后显示对应的账户种类的独有信息;
            switch (teamReferBean.collectionType) {
                // Every text field was filled above whatever the type; each case only chooses the
                // visible rows and their labels.
                case "0":// 银行卡
                    binding.llBank.setVisibility(View.VISIBLE);
                    binding.llCardId.setVisibility(View.VISIBLE);
                    binding.llName.setVisibility(View.VISIBLE);
                    binding.llIdCode.setVisibility(View.GONE);
                    binding.llWechatHead.setVisibility(View.GONE);

                    binding.tvBankLabel.setText("开户银行");
                    binding.tvCardIdLabel.setText("银行卡号");
                    binding.tvNameLabel.setText("收款人");
                    break;

                // Alipay reuses the card-number row, relabelled, to show the account held in
                // cardId.
                case "1":// 支付宝
                    binding.llBank.setVisibility(View.GONE);
                    binding.llCardId.setVisibility(View.VISIBLE);
                    binding.llName.setVisibility(View.VISIBLE);
                    binding.llIdCode.setVisibility(View.GONE);
                    binding.llWechatHead.setVisibility(View.GONE);
                    binding.tvCardIdLabel.setText("支付宝账号");
                    binding.tvNameLabel.setText("收款人");
                    break;

                case "2":// 微信
                    binding.llBank.setVisibility(View.GONE);
                    binding.llCardId.setVisibility(View.GONE);
                    binding.llName.setVisibility(View.VISIBLE);
                    binding.llIdCode.setVisibility(View.VISIBLE);
                    binding.llWechatHead.setVisibility(View.VISIBLE);

                    binding.tvCardIdLabel.setText("微信账号");
                    binding.tvNameLabel.setText("收款人");
                    binding.tvIdCodeLabel.setText("身份证号");
                    break;

                // An unrecognised type hides every detail row rather than guessing a layout.
                default:// 查询不到匹配的类型
                    binding.llBank.setVisibility(View.GONE);
                    binding.llCardId.setVisibility(View.GONE);
                    binding.llName.setVisibility(View.GONE);
                    binding.llIdCode.setVisibility(View.GONE);
                    binding.llWechatHead.setVisibility(View.GONE);
                    break;
            }
        } else {// 还没有入账账户, 跳转选择入账方式
            binding.llBank.setVisibility(View.GONE);
            binding.llCardId.setVisibility(View.GONE);
            binding.llName.setVisibility(View.GONE);
            binding.llIdCode.setVisibility(View.GONE);
            // Opens selection in join mode (true) with this bean and the create-mode arguments
            // left empty; request 307 routes the outcome to onActivityResult.
            SelectIncomeActivity.start(this, true, teamReferBean, null, null, -1, null, 307);
        }
    }

    private void initSelectIncomeClick() {
        addSubscription(RxView.clicks(binding.tvChangeIncome).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Uses the same request code as the automatic launch, so both paths share one
                // result handler.
                SelectIncomeActivity.start(IncomeDetailActivity.this, true, teamReferBean, null, null, -1, null, 307);
            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 307) {
            if (resultCode == RESULT_OK) {
                // The returned bean replaces the local one; this expects the result intent to
                // carry it under TeamReferBean.TAG.
                teamReferBean = (TeamReferBean) data.getSerializableExtra(TeamReferBean.TAG);
                refreshView();
            } else {
                // Cancelled or failed: if the service still has no account type there is nothing
                // to show, so the page closes. With an existing account it stays open, showing the
                // old data.
                if (TextUtils.isEmpty(teamReferBean.collectionType)) {
                    finish();
                }
            }
        }
    }
}
