/*
 * Shows one team's public profile and lets the user apply to join it. The team id arrives as the
 * int "service_id" extra. onCreate loads the team through TeamServiceApi, and showTeamInfo fills
 * in the header, member counts and a horizontal avatar list. The apply button opens
 * ApplyReasonActivity with request code 303. An OK result from it closes this screen with
 * RESULT_OK, so the caller receives the OK.
 */
package com.sellarel.doctor.team.member;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityApplyAddTeamBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.doctor.team.member.adapter.DoctorAvatarAdapter;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

/**
 * @类名： 申请加入工作室
 */

public class TeamAddApplyActivity extends BaseActivity {
    ActivityApplyAddTeamBinding binding;

    /**
     * service_id is the team id used both for the lookup and for the application; requestCode
     * comes back in the caller's onActivityResult.
     */
    public static void start(Activity activity, int requestCode, int service_id) {
        Intent intent = new Intent(activity, TeamAddApplyActivity.class);
        intent.putExtra("service_id", service_id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_apply_add_team);
        serviceId = getIntent().getIntExtra("service_id", -1);
        // -1 is the default for a missing extra, so a negative id means no team was given.
        if (serviceId < 0) {
            finish();
        }
        bindClicks();
        loadTeamInfo();
    }

    /**
     * Holds the team id read from the extra; loadTeamInfo and openApplyReason both use it.
     */
    int serviceId = -1;

    private void bindClicks() {
        //返回键
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(binding.ibBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                }));
        //申请加入按钮点击事件
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(binding.tvApply).throttleFirst(1, TimeUnit.SECONDS).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        openApplyReason();
                    }
                }));
    }

    private void loadTeamInfo() {
        Account account = AccountProxy.getInstance().getCurrentAccount();
        // The current account's access token authenticates the request, and onNext renders the
        // returned team.
        addSubscription(TeamServiceApi.getTeamRefer(account.getAccessToken(), serviceId).subscribe(new DispatchSubscribe<TeamReferBean>(this) {
            @Override
            public void onNext(TeamReferBean teamReferBean) {
                super.onNext(teamReferBean);
                showTeamInfo(teamReferBean);
            }
        }));
    }

    DoctorAvatarAdapter memberAdapter;

    private void showTeamInfo(TeamReferBean teamReferBean) {
        ImageLoader.displayImage(teamReferBean.avatar, binding.ivHead);
        binding.tvTeamTitle.setText(teamReferBean.title);
        binding.tvTeamRecommend.setText(teamReferBean.description);
        binding.tvTeamCreateTime.setText(teamReferBean.createTime);
        // A null member list counts as zero members. With three doctors, for example, both labels
        // show 3.
        if (teamReferBean.doctors == null) {
            binding.tvTeamNo.setText("工作室成员（0人）");
            binding.tvTeamAll.setText("成员数：0人");
        } else {
            binding.tvTeamNo.setText("工作室成员（" + teamReferBean.doctors.size() + "人)");
            binding.tvTeamAll.setText("成员数：" + teamReferBean.doctors.size() + "人");
        }
        // The horizontal layout and the adapter are created once and reused if showTeamInfo runs
        // again; only the data is replaced each time.
        if (memberAdapter == null) {
            //成员头像列表的适配器
            binding.rlvTeamMember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));//横向
            memberAdapter = new DoctorAvatarAdapter(R.layout.item_team_menber_image);
            memberAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                    // Member avatars cannot be opened from this screen, so any tap only shows a
                    // no-permission toast.
                    ToastUtil.showToast(TeamAddApplyActivity.this,"暂无权限");
                }
            });
            binding.rlvTeamMember.setAdapter(memberAdapter);
        }
        // INVISIBLE instead of GONE keeps the badge's space in the layout whether or not it shows.
        binding.ivHot.setVisibility(teamReferBean.isDigestTeam() ? View.VISIBLE : View.INVISIBLE);
        memberAdapter.setData(teamReferBean.doctors);
    }

    private void openApplyReason() {
        // 303 is the code onActivityResult matches to recognise this child's result.
        ApplyReasonActivity.start(this, 303, serviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only an OK from ApplyReasonActivity closes this screen, and its data is not passed
            // to the caller.
            if (requestCode == 303) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
