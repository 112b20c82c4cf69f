/*
 * Lets the user choose how incoming payments are collected: Alipay, WeChat or bank card. It hands
 * that choice to a follow-up screen started for a result. It runs in one of two modes, set by the
 * boolean "service_id" extra. In service mode it needs a TeamReferBean and shows the hint for its
 * collectionType; otherwise it needs a team name, icon, info and a non-negative monitor value. The
 * WeChat row sends an auth request, and a SendAuth.Resp posted on EventBus is exchanged for user
 * info before WechatActivity opens. Each follow-up screen reports back with request code 307 in
 * service mode or 304 otherwise, and an OK result closes this screen too.
 */
package com.sellarel.doctor.team.member;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivitySelectIncomeBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.PatientListApi;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.framework.task.progress.SimpleDialogProgress;
import com.sellarel.mcloud.data.bean.java.WXUserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectIncomeActivity extends BaseActivity {
    ActivitySelectIncomeBinding binding;

    /**
     * onCreate reads these extras back under the same keys, so the keys must match on both sides.
     * The boolean mode flag travels under "service_id", and requestCode comes back in the caller's
     * onActivityResult.
     */
    public static void start(Activity activity, boolean isService, TeamReferBean teamReferBean,
                             String teamName, String tramIcon, int monitor,String teamInfo,
                             int requestCode) {
        Intent intent = new Intent(activity, SelectIncomeActivity.class);
        intent.putExtra("service_id", isService);
        intent.putExtra("team_refer_bean", teamReferBean);
        intent.putExtra("team_name", teamName);
        intent.putExtra("team_icon", tramIcon);
        intent.putExtra("tram_monitor", monitor);
        intent.putExtra("team_info",teamInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initTitleBar() {
        binding.toolBar.tvTitle.setText("绑定收款账户");
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        // throttleFirst ignores further taps within one second of the first, so a quick burst of
        // back presses calls finish once.
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(binding.toolBar.btnBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first. It must be in place before a WeChat auth response can be delivered to
        // onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_income);
        // The WeChat row uses this API object both to check that the app is installed and to send
        // the auth request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        isService = getIntent().getBooleanExtra("service_id", false);
        if (isService) {
            teamReferBean = (TeamReferBean) getIntent().getSerializableExtra("team_refer_bean");
            // Service mode cannot work without the bean, so the screen closes and returns before
            // the title bar and row clicks are wired.
            if (teamReferBean == null) {
                SelectIncomeActivity.this.finish();
                return;
            }
            // All three hints and the WeChat row are hidden first, so only the hint matching
            // collectionType reappears. A value other than "0", "1" or "2" leaves every hint
            // hidden, and the WeChat row stays hidden in this mode.
            binding.tvBindhintBankcard.setVisibility(View.GONE);
            binding.tvBindhintAlipay.setVisibility(View.GONE);
            binding.tvBindhintWechat.setVisibility(View.GONE);
            binding.rlWechat.setVisibility(View.GONE);
            switch (teamReferBean.collectionType) {
                case "0":
                    binding.tvBindhintBankcard.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    binding.tvBindhintAlipay.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    binding.tvBindhintWechat.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            teamName = getIntent().getStringExtra("team_name");
            teamIcon = getIntent().getStringExtra("team_icon");
            // -1 is the default for a missing monitor value, and the check below treats any
            // negative value like an empty string.
            tramMonitor = getIntent().getIntExtra("tram_monitor", -1);
            teamInfo = getIntent().getStringExtra("team_info");
            if (TextUtils.isEmpty(teamName) || TextUtils.isEmpty(teamInfo) || TextUtils.isEmpty(teamIcon) || tramMonitor < 0){
                finish();
            }
        }
        initTitleBar();
        bindActions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void bindActions() {
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(binding.rlAlipay).throttleFirst(1, TimeUnit.SECONDS).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The mode and team data are forwarded so the next screen can complete the
                        // binding. For example, with isService true the request code is 307, so
                        // its OK result is passed on with its data in onActivityResult.
                        AliPayActivity.start(SelectIncomeActivity.this, isService, teamReferBean,
                                teamName,teamIcon,tramMonitor,teamInfo, isService ? 307 : 304);
                    }
                }));
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(binding.rlWechat).throttleFirst(1, TimeUnit.SECONDS).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Without the WeChat app the auth request cannot be sent, so the user gets
                        // a toast and no dialog is shown.
                        if (!wxApi.isWXAppInstalled()) {
                            ToastUtil.showToast(SelectIncomeActivity.this,"请先安装微信");
                            return;
                        }
                        // One dialog is created lazily and reused across taps; onResume dismisses
                        // it when the user returns to this screen.
                        if (progressDialog == null) {
                            progressDialog = new SimpleDialogProgress(SelectIncomeActivity.this,
                                    "", "正在跳转微信登录，请稍候……");
                        }
                        progressDialog.showProgress();
                        SendAuth.Req req = new SendAuth.Req();
                        // The scope requests user-profile access, and state is a fixed marker sent
                        // along with the request.
                        req.scope = "snsapi_userinfo";
                        req.state = "doctor";
                        wxApi.sendReq(req);
                    }
                }));

        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(binding.rlBankcard).throttleFirst(1, TimeUnit.SECONDS).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        BankCardActivity.start(SelectIncomeActivity.this, isService, teamReferBean,
                                teamName,teamIcon,tramMonitor,teamInfo, isService ? 307 : 304);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results close this screen, so a cancelled child leaves the user here to pick
        // another method. For 304 (non-service mode) OK is returned with no data, while for 307
        // (service mode) the child's Intent is passed to the caller.
        if (resultCode == RESULT_OK) {
            if (requestCode == 304) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 307) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Runs on the main thread for each SendAuth.Resp delivered while registered. It exchanges the
     * response code and the current account's access token for the WeChat user's profile. The
     * avatar URL, nickname and openid then go to WechatActivity with the mode-dependent request
     * code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendAuth.Resp response) {
        addSubscription(PatientListApi.getWxUserInfo(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                response.code).subscribe(new DispatchSubscribe<WXUserInfo>(this) {
            @Override
            public void onNext(WXUserInfo wxUserInfo) {
                super.onNext(wxUserInfo);
                WechatActivity.start(SelectIncomeActivity.this, isService, teamReferBean, teamName,
                        teamIcon, tramMonitor, teamInfo, wxUserInfo.getHeadimgurl(),wxUserInfo.getNickname(),
                        wxUserInfo.getOpenid(),isService ? 307 : 304);
            }
        }));
    }

    /**
     * Set only in service mode; in the other mode it stays null and is still forwarded to the next
     * screens.
     */
    TeamReferBean teamReferBean;
    IWXAPI wxApi;
    SimpleDialogProgress progressDialog;
    /**
     * 是否来自服务
     */
    boolean isService = false;
    /**
     * Filled only in non-service mode and passed unchanged to whichever screen the user opens
     * next.
     */
    String teamName,teamIcon,teamInfo;
    int tramMonitor;

    @Override
    protected void onResume() {
        super.onResume();
        if (progressDialog != null) {
            progressDialog.dismissProgress();
        }
    }
}
