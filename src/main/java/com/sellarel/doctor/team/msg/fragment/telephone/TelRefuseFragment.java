/*
 * Sends a refusal reply to a phone-consultation message. The text is a fixed apology line, a
 * newline, and then either the doctor's typed note or a default suggestion when the box is empty,
 * posted through sendTeamMessageBasic. The message comes from the arguments in onViewCreated. The
 * back button and the send button both go through onClick by view id. On success the activity
 * finishes with RESULT_OK.
 */
package com.sellarel.doctor.team.msg.fragment.telephone;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentTelRefuseBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;

/**
 * 拒绝电话预约 通知页面
 */
public class TelRefuseFragment extends BaseFragment implements View.OnClickListener {

    FragmentTelRefuseBinding binding;
    TeamMessageContainer.TeamMessageBase message;

    public static TelRefuseFragment newInstance(TeamMessageContainer.TeamMessageBase message) {
        TelRefuseFragment fragment = new TelRefuseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TeamMessageContainer.TeamMessageBase.TAG, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        TextView centerName = (TextView) getActivity().findViewById(R.id.cc_icon_pause);
        centerName.setText("拒绝电话咨询");
        ImageButton backBtn = (ImageButton) getActivity().findViewById(R.id.btn_back);
        backBtn.setImageResource(R.drawable.public_ic_back);
        // Back is routed to this fragment's onClick, which matches on btn_back and finishes the
        // activity.
        backBtn.setOnClickListener(this);
        ImageButton addBtn = (ImageButton) getActivity().findViewById(R.id.btn_right);
        addBtn.setOnClickListener(null);
        // The right-hand button is hidden and its listener removed, because this screen has no
        // action for it.
        addBtn.setVisibility(View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tel_refuse, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        message = (TeamMessageContainer.TeamMessageBase) getArguments().getSerializable(TeamMessageContainer.TeamMessageBase.TAG);
        binding.tvSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.tv_send:
                submit();
                break;
        }
    }

    private void submit() {
        // Cancels subscriptions added earlier with addSubscription, which in this class is only a
        // previous send request, before a new one is added.
        unsubscribeAll();
        StringBuilder sb = new StringBuilder("十分抱歉，现在无法处理您的电话咨询");
        sb.append("\n");

        // The input is not trimmed before the empty check, so whitespace counts as text. "  " is
        // appended, then trimmed away below, leaving only the apology line.
        String info = binding.messageInput.getText().toString();
        if (TextUtils.isEmpty(info)) {
            sb.append("感谢您对我的医生工作室的支持。如您仍需服务，可发起图文语音咨询或改日发起电话咨询。");
        } else {
            sb.append(info);
        }


        CustomDialogProgress dialog = new CustomDialogProgress(getContext());
        // The whole text is trimmed before sending, so trailing whitespace or a trailing newline
        // from the note is dropped.
        addSubscription(TeamMessageApi.sendTeamMessageBasic(
                AccountProxy.getInstance().getCurrentAccount().getAccessToken(), message.messageId,
                sb.toString().trim(), null, true).subscribe(new DispatchSubscribe<TaskResult>(this.getContext(), dialog) {
            @Override
            public void onNext(TaskResult taskResult) {
                super.onNext(taskResult);
                // Runs after the base handler and only on a successful send, so the caller sees
                // RESULT_OK only when the refusal went out.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }));
    }

}
