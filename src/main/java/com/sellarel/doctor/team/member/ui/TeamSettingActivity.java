/*
 * Settings screen for one team service: it shows and toggles join verification, suspends or
 * resumes the service, and opens coupon settings. It needs a ServiceInfo and a TeamReferBean in
 * its intent, as start puts them there. Verification and suspension changes go to TeamServiceApi,
 * and the screen updates only from the server's reply. The coupon screen is started with request
 * code 101, and its result updates the coupon label.
 */
package com.sellarel.doctor.team.member.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.ServiceInfo;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.TeamSettingBinding;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.doctor.team.member.suspend.SuspendInfo;
import com.sellarel.doctor.team.member.ui.activity.CouponSettingActivity;
import com.sellarel.doctor.team.member.ui.fragment.SuspendDescEditFragment;
import com.sellarel.framework.task.TaskResult;

import org.greenrobot.eventbus.EventBus;

public class TeamSettingActivity extends BaseActivity {

    TeamSettingBinding binding;
    ServiceInfo serviceInfo;
    TeamReferBean teamRefer;

    /**
     * This mirrors the verification switch, which comes from joinVerification.
     */
    private boolean verifyOpen; // false: 关， true: 开

    /**
     * Both objects are put as serializable extras under their TAG keys, which onCreate reads back.
     */
    public static void start(Context context, ServiceInfo serviceInfo, TeamReferBean teamRefer) {
        Intent intent = new Intent(context, TeamSettingActivity.class);
        intent.putExtra(ServiceInfo.TAG, serviceInfo);
        intent.putExtra(TeamReferBean.TAG, teamRefer);
        context.startActivity(intent);
    }

    private void initToolbar() {
        binding.toolBar.tvTitle.setText("设置");
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_team_setting);

        // Both extras must be present, because onCreate reads fields from each without a null
        // check.
        serviceInfo = (ServiceInfo) getIntent().getSerializableExtra(ServiceInfo.TAG);
        teamRefer = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
        // Any nonzero joinVerification counts as open; for example, 1 and 2 both check the switch.
        verifyOpen = serviceInfo.joinVerification != 0;

        initToolbar();
        binding.rbVerify.setChecked(verifyOpen);

        binding.tvCouponOpen.setText(serviceInfo.isCouponOpen() ? R.string.sdt_doctor_team_coupon_setting_open : R.string.sdt_doctor_team_coupon_setting_not_open);
        binding.rlCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 is the one onActivityResult matches to update the coupon label.
                CouponSettingActivity.start(TeamSettingActivity.this, serviceInfo.serviceId,serviceInfo.isAdminOfService(), 101);
            }
        });

        // Non-admins see the switch state but cannot change it.
        if (!serviceInfo.isAdminOfService()) {
            binding.rbVerify.setEnabled(false);
            binding.rbVerify.setClickable(false);
        }
        binding.rbVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is made unclickable until the request answers, so a second tap cannot
                // send an overlapping toggle.
                binding.rbVerify.setClickable(false);
                requestToggle();
            }
        });

        // 是否暂停服务
        binding.ivSuspend.setSelected(teamRefer.isSuspended());
        binding.ivSuspend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected icon means suspended. Tapping it then resumes the service with no
                // description; otherwise a dialog first asks for a reason, prefilled with the last
                // one.
                if (binding.ivSuspend.isSelected()) {
                    updateSuspend(false, null);
                } else {
                    showInformationDialog(teamRefer.suspendDesc);
                }
            }
        });
    }

    private void showInformationDialog(String oldDesc) {
        final SuspendDescEditFragment suspendDescEditFragment = SuspendDescEditFragment.newInstance(oldDesc);
        suspendDescEditFragment.setOnDescConfirmListener(new SuspendDescEditFragment.OnDescConfirmListener() {
            @Override
            public void onDescConfirm(SuspendDescEditFragment dialog, String desc) {
                // Confirming this dialog is the only path that suspends with a description.
                updateSuspend(true, desc);
                dialog.dismiss();
            }
        });
        suspendDescEditFragment.show(getSupportFragmentManager(), "information");
    }

    private void updateSuspend(final boolean suspend, String desc) {
        // The flag is sent as Y or N. The icon is set from the server's SuspendInfo rather than
        // from the requested value, and the same object is posted on the default EventBus for
        // other listeners.
        addSubscription(TeamServiceApi.suspendService(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                serviceInfo.serviceId, suspend ? "Y" : "N", desc).subscribe(new ProgressDispatchSubscribe<SuspendInfo>(this, "") {
            @Override
            public void onNext(SuspendInfo suspendInfo) {
                super.onNext(suspendInfo);
                binding.ivSuspend.setSelected(suspendInfo.isSuspended());
                EventBus.getDefault().post(suspendInfo);
            }
        }));
    }

    /**
     * 更改认证方式
     */
    private void requestToggle() {
        // The request asks for the opposite of verifyOpen; the local flag flips only once the
        // request succeeds.
        addSubscription(TeamServiceApi.openServiceVerify(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                serviceInfo.serviceId, !verifyOpen ? "Y" : "N").subscribe(
                new ProgressDispatchSubscribe<TaskResult>(this, "") {
                    @Override
                    public void onNext(TaskResult taskResult) {
                        // On success the switch becomes clickable again, and toggleChecked flips
                        // both the flag and the switch.
                        super.onNext(taskResult);
                        binding.rbVerify.setClickable(true);
                        toggleChecked();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        super.onError(e);
                        // On failure the switch is set back to the last confirmed state in
                        // verifyOpen, undoing whatever the tap changed.
                        binding.rbVerify.setChecked(verifyOpen);
                        binding.rbVerify.setClickable(true);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Any non-OK result is ignored, so a cancelled coupon screen leaves the label unchanged.
        if (result != RESULT_OK) return;
        switch (request) {
            case 101:
                String open = data.getStringExtra("coupon");
                // The coupon screen returns Y in the coupon extra when coupons are open; any other
                // value, including a missing extra, shows the not-open text.
                binding.tvCouponOpen.setText(TextUtils.equals("Y", open)
                        ? R.string.sdt_doctor_team_coupon_setting_open :
                        R.string.sdt_doctor_team_coupon_setting_not_open);
                break;
        }
    }

    /**
     * This keeps verifyOpen and the switch in step after a successful request.
     */
    private void toggleChecked() {
        // Each call inverts the state: open becomes closed with the switch unchecked, and closed
        // becomes open with the switch checked.
        if (verifyOpen) {
            binding.rbVerify.setChecked(false);
            verifyOpen = false;
        } else {
            binding.rbVerify.setChecked(true);
            verifyOpen = true;
        }
    }
}
