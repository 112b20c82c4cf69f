/*
 * Shows the signed-in doctor's profile on the "me" screen and turns its rows into entry points for
 * other screens. The view is inflated, the host activity's toolbar is set up, and row clicks are
 * routed to one onClick. The account held by AccountProxy is then rendered at once. A detail
 * refresh is requested both when the view is created and on every start, and each successful
 * result re-renders from the same account field. The authentication status decides the badge and
 * which rows stay visible.
 */
package com.sellarel.doctor.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.questionnaire.QuestionnaireEditActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.MeDetailsBinding;
import com.sellarel.doctor.setting.share.InvitationDoctorShare;
import com.sellarel.doctor.team.member.AddTeamSelectActivity;
import com.sellarel.doctor.team.msg.cons.AlinicSettingActivity;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.widget.image.ImageLoader;

public class MeDetailsFragment extends BaseFragment implements View.OnClickListener {

    MeDetailsBinding binding;
    private MeActivity activity;
    private Account account;

    /**
     * Stores the given bundle as the fragment's arguments, so the framework can hand it back when
     * it recreates the fragment.
     */
    public static MeDetailsFragment newInstance(Bundle data) {
        MeDetailsFragment fragment = new MeDetailsFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a MeActivity, so this fragment can
        // only be attached to that activity.
        activity = (MeActivity) context;
    }

    /**
     * Looks the toolbar views up in the host activity rather than in parentView. The activity
     * layout must therefore contain titleView, backButton and rightMainImageButton, or these calls
     * fail with a NullPointerException.
     */
    public void setupToolbar(View parentView) {
        // 初始化标题
        TextView textview = (TextView) getActivity().findViewById(R.id.titleView);
        textview.setText(R.string.me);

        ImageButton left_main = (ImageButton) getActivity().findViewById(R.id.backButton);
        left_main.setImageResource(R.drawable.public_ic_back);
        // Back clicks reach onClick below, which finishes the host activity.
        left_main.setOnClickListener(this);

        ImageButton right_main = (ImageButton) getActivity().findViewById(R.id.rightMainImageButton);
        right_main.setOnClickListener(null);
        right_main.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_me_details, container, false);

        View root = binding.getRoot();

        // Toolbar and row listeners are wired before any data arrives, so clicks work even while
        // the account refresh is pending.
        setupToolbar(root);
        bindClickListeners();

        // updateViews reads this field, so it must be set before the first render below; a null
        // current account would make updateViews throw.
        account = AccountProxy.getInstance().getCurrentAccount();
        AccountProxy.getInstance().refreshAccountDetail(new TaskCallback() {
            @Override
            public void onResult(int taskId, Object taskResult) {
                // The callback may arrive after the fragment has left its activity. Views are
                // touched only while it is still attached, and only for task id 0.
                if (!isDetached() && getActivity() != null)
                    if (taskId == 0)
                        updateViews();
            }
        });
        // Renders the cached account immediately, so the screen is filled before the refresh
        // completes.
        updateViews();
        return root;
    }

    @Override
    public void onStart() {

        // Requests another refresh each time the fragment starts, so returning from the profile or
        // settings screens re-renders. On first show this follows the request already made in
        // onCreateView.
        AccountProxy.getInstance().refreshAccountDetail(new TaskCallback() {
            @Override
            public void onResult(int taskId, Object taskResult) {
                if (!isDetached() && getActivity() != null)
                    if (taskId == 0)
                        updateViews();
            }
        });
        super.onStart();
    }

    /**
     * Fills the header from the account and picks the badge and visible rows from the
     * authentication status; it can run several times, once per refresh result.
     */
    public void updateViews() {
        if (!TextUtils.isEmpty(account.getHeadPortRait()))
            ImageLoader.displayImage(account.getHeadPortRait(), binding.ivDoctorIcon);
        binding.tvDoctorName.setText(account.getRealName());
        binding.tvHospitalDepartment.setText(account.getHospital() + " " + account.getDepartment());
        binding.tvDcotorNum.setText(account.getPhone());
        binding.tvDcotorTitle.setText(account.getTitle());

        int identificationId = account.getAuthenticated();
        // Status 0 maps to the unverified badge, 1 to verified and 2 to under review. Any other
        // value leaves 0, and setImageResource(0) clears the badge.
        int authResId = 0;
        if (identificationId == 0) { // 未认证
            authResId = R.drawable.ic_weirenzheng;
        } else if (identificationId == 1) { // 已经认证
            authResId = R.drawable.ic_yirenzheng;
        } else if (identificationId == 2) { // 认证中
            authResId = R.drawable.ic_shenhezhong;
        }

        // An unverified, in-review or unknown status hides the team, consultation, invite and
        // feedback rows with their dividers. Status 1 still hides the team and invite rows,
        // leaving consultation and feedback as laid out.
        if (identificationId != 1) {
            binding.dvdTeam.setVisibility(View.GONE);
            binding.rlTeam.setVisibility(View.GONE);
            binding.dvdHuizhen.setVisibility(View.GONE);
            binding.rlHuizen.setVisibility(View.GONE);
            binding.dvdInvite.setVisibility(View.GONE);
            binding.rlInvite.setVisibility(View.GONE);
            binding.rlFeedback.setVisibility(View.GONE);
        } else {
            binding.rlTeam.setVisibility(View.GONE);
            binding.dvdInvite.setVisibility(View.GONE);
            binding.rlInvite.setVisibility(View.GONE);
        }

        binding.ivAuthorState.setImageResource(authResId);
    }

    /**
     * All rows share this fragment as their listener, and onClick tells them apart by view id.
     */
    private void bindClickListeners() {
        binding.rlTeam.setOnClickListener(this);
        binding.rlHuizen.setOnClickListener(this);
        binding.rlKefu.setOnClickListener(this);
        binding.rlSetting.setOnClickListener(this);
        binding.rlDetail.setOnClickListener(this);
        binding.rlInvite.setOnClickListener(this);
        binding.rlFeedback.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;
            case R.id.rl_detail:
                PersonalInfoActivity.start(getActivity());
                break;
            case R.id.rl_team:
                AddTeamSelectActivity.start(getContext());
                break;
            case R.id.rl_huizen:
                AlinicSettingActivity.start(getContext());
                break;
            case R.id.rl_invite:
                showInvitationShare();
                break;
            case R.id.rl_kefu:
                showKefuDialog();
                break;
            case R.id.rl_feedback:
                // Opens the questionnaire editor with fixed literal arguments; nothing from the
                // account is passed.
                QuestionnaireEditActivity.start(v.getContext(), "887", "MAKE", "Hello World!", null);
                break;
            case R.id.rl_setting:
                SettingActivity.start(getContext());
                break;
        }
    }

    public void showKefuDialog() {
        // Asks for confirmation before contacting customer service; the negative button only
        // closes the dialog.
        new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(R.string.me_kefu_call_hint).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number comes from a string resource and gets the tel: scheme prefix that the
                // dialer expects.
                Uri data = Uri.parse("tel:" + getString(R.string.kefu_phone));
                intent.setData(data);
                startActivity(intent);
                dialog.dismiss();
            }
        }).show();
    }

    private void showInvitationShare() {
        // A new share dialog is built on every click; nothing is kept between shows.
        InvitationDoctorShare shareDialog = new InvitationDoctorShare(getContext());
        shareDialog.show();
    }

}
