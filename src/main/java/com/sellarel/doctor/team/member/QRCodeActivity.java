/*
 * Shows the current doctor's avatar, name, title with department, hospital and personal QR code.
 * onCreate first draws from the locally cached account, then calls addDoctorAndFetchAccount with
 * the service id from the intent. The page also listens on EventBus for an Account, which
 * onEventMainThread uses to redraw the header and load the QR image. Registering in onCreate and
 * unregistering in onDestroy tie that listening to the page's lifetime.
 */
package com.sellarel.doctor.team.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.widget.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QRCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent in onCreate; only its serviceId is used, for the server call.
     */
    private TeamReferBean teamReferBean;

    // QRCode Account基本信息
    private ImageView avatarView;
    private TextView nameView;
    private TextView positionView;
    private TextView hospitalView;
    private ImageView qrCodeView;

    /**
     * 打开我的二维码页面
     * @param context
     * @param teamReferBean
     */
    public static void start(Context context, TeamReferBean teamReferBean) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra(TeamReferBean.TAG, teamReferBean);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.qrcode_title_mine);
        ImageButton remind = (ImageButton) findViewById(R.id.ib_left);
        remind.setImageResource(R.drawable.public_ic_back);
        remind.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        // Registered before the server call below, so an Account posted in response cannot arrive
        // before the page is listening.
        EventBus.getDefault().register(this);

        initTitleBar();
        // initViews must run before loadAccountInfo, which writes into the views it looks up.
        initViews();

        // The cached account fills the header at once; any newer Account then arrives separately
        // through onEventMainThread.
        teamReferBean = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);

        // 1. 从本地账户显示医生信息
        loadAccountInfo();
        // 2. 请求服务器
        TeamServiceApi.addDoctorAndFetchAccount(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), teamReferBean.serviceId, null);
    }

    /**
     * Runs on the main thread for each posted Account. It repeats the header fill of
     * loadAccountInfo and also sets the QR image, which only this path shows. Images change only
     * for non-empty URLs, so an empty one keeps the picture already shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Account account) {
        if (account != null) {
            if (!TextUtils.isEmpty(account.getHeadPortRait())) {
                ImageLoader.displayImage(account.getHeadPortRait(), avatarView);
            }
            nameView.setText(account.getRealName());
            String title = account.getTitle();
            String department = account.getDepartment();
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append(title);
            // The separator is added only when both parts are non-empty: "Professor" and
            // "Nephrology" give "Professor | Nephrology", and an empty title gives just the
            // department.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(department)) {
                infoBuilder.append(" | ");
            }
            infoBuilder.append(department);
            positionView.setText(infoBuilder.toString());

            String hospital = account.getHospital();
            hospitalView.setText(hospital);

            if (!TextUtils.isEmpty(account.getQrCode())) {
                ImageLoader.displayImage(account.getQrCode(), qrCodeView);
            }

        }
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.icon_doctor);
        nameView = (TextView) findViewById(R.id.tv_doctor_name);
        positionView = (TextView) findViewById(R.id.tv_doctor_part);
        hospitalView = (TextView) findViewById(R.id.tv_doctor_hospital);
        qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);
    }

    /**
     * Synchronous first paint from the cached current account; it leaves the QR view untouched
     * until an Account event arrives.
     */
    private void loadAccountInfo() {
        Account account = AccountProxy.getInstance().getCurrentAccount();
        if (!TextUtils.isEmpty(account.getHeadPortRait())) {
            ImageLoader.displayImage(account.getHeadPortRait(), avatarView);
        }
        nameView.setText(account.getRealName());
        String title = account.getTitle();
        String department = account.getDepartment();
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(title);
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(department)) {
            infoBuilder.append(" | ");
        }
        infoBuilder.append(department);
        positionView.setText(infoBuilder.toString());

        String hospital = account.getHospital();
        hospitalView.setText(hospital);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, in initTitleBar.
        switch (v.getId()){
            case R.id.ib_left:
                finish();
                break;
        }
    }
}
