package com.sellarel.doctor.team.msg.fragment.face;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentRefuseFaceBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.msg.FaceContainerActivity;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.ToastUtil;

import java.util.Arrays;

/**
 * 拒绝面诊：选择拒绝原因，可补充其他说明后回复患者并关闭该预约。
 */
public class RefuseFaceFragment extends BaseFragment implements View.OnClickListener {

    FragmentRefuseFaceBinding binding;
    TeamMessageContainer.HtmlMessage message;

    public static RefuseFaceFragment newInstance(TeamMessageContainer.HtmlMessage message) {
        RefuseFaceFragment fragment = new RefuseFaceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TeamMessageContainer.HtmlMessage.TAG, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_refuse_face, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        message = (TeamMessageContainer.HtmlMessage) getArguments().getSerializable(TeamMessageContainer.HtmlMessage.TAG);
        binding.tvReason.setOnClickListener(this);
        binding.btnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reason:
                ((FaceContainerActivity) getActivity()).showWheelDialog(getString(R.string.face_reason),
                        Arrays.asList(getResources().getStringArray(R.array.face_refuse_reasons)),
                        binding.tvReason.getText().toString(), new TaskCallback() {
                            @Override
                            public void onResult(int taskId, Object result) {
                                binding.tvReason.setText((String) result);
                            }
                        });
                break;
            case R.id.btn_send:
                submit();
                break;
        }
    }

    /**
     * A reason is required, either chosen or typed; a typed one follows the chosen one.
     */
    private void submit() {
        String reason = binding.tvReason.getText().toString();
        String other = binding.etOtherReason.getText().toString().trim();
        if (TextUtils.isEmpty(reason) && TextUtils.isEmpty(other)) {
            ToastUtil.showToast(getContext(), getString(R.string.face_reason_empty));
            return;
        }
        StringBuilder sb = new StringBuilder("<html>十分抱歉，医生拒绝了您的面诊预约。");
        if (!TextUtils.isEmpty(reason)) {
            sb.append("<br><font color='#999999'>原因：</font>").append(TextUtils.htmlEncode(reason));
        }
        if (!TextUtils.isEmpty(other)) {
            sb.append("<br>").append(TextUtils.htmlEncode(other));
        }
        sb.append("</html>");
        unsubscribeAll();
        addSubscription(((FaceContainerActivity) getActivity()).requestFace(sb.toString(), true)
                .subscribe(new DispatchSubscribe<TaskResult>(getContext(), new CustomDialogProgress(getContext())) {
                    @Override
                    public void onNext(TaskResult taskResult) {
                        super.onNext(taskResult);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }));
    }
}
