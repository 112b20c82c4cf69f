/*
 * Lets the doctor decline a face-consultation booking with a picked reason, typed text or both,
 * and sends the HTML reply through FaceContainerActivity. onCreateView binds reasonView and
 * otherView, onViewCreated attaches listeners to them, and submit reads them. Subclasses override
 * the view binding plus reasons() and verb() to change the layout, the choices and the wording. A
 * successful send finishes the host with RESULT_OK.
 */
package com.sellarel.doctor.team.msg.fragment.face;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
 * 拒绝面诊：选择拒绝原因，可补充其他说明后回复患者并关闭该预约。取消面诊（CancelFaceFragment）同此。
 */
public class RefuseFaceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView by this class or a subclass. onViewCreated and submit dereference them,
     * so an override must assign both.
     */
    TextView reasonView;
    EditText otherView;
    TeamMessageContainer.HtmlMessage message;

    public static RefuseFaceFragment newInstance(TeamMessageContainer.HtmlMessage message) {
        return withMessage(new RefuseFaceFragment(), message);
    }

    /**
     * Shared by the factories so each subclass gets the message under the argument key that
     * onViewCreated reads.
     */
    static <T extends RefuseFaceFragment> T withMessage(T fragment, TeamMessageContainer.HtmlMessage message) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TeamMessageContainer.HtmlMessage.TAG, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentRefuseFaceBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_refuse_face, container, false);
        reasonView = binding.tvReason;
        otherView = binding.etOtherReason;
        return binding.getRoot();
    }

    /** The reasons offered, and the word the reply uses. */
    int reasons() {
        return R.array.face_refuse_reasons;
    }

    String verb() {
        return "拒绝";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        message = (TeamMessageContainer.HtmlMessage) getArguments().getSerializable(TeamMessageContainer.HtmlMessage.TAG);
        reasonView.setOnClickListener(this);
        // The send button is looked up by id, so every layout used here must contain btn_send.
        view.findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids open the same picker because the refuse layout and the cancel layout name
            // their reason view differently.
            case R.id.tv_reason:
            case R.id.tv_reason_select:
                ((FaceContainerActivity) getActivity()).showWheelDialog(getString(R.string.face_reason),
                        Arrays.asList(getResources().getStringArray(reasons())),
                        reasonView.getText().toString(), new TaskCallback() {
                            @Override
                            public void onResult(int taskId, Object result) {
                                reasonView.setText((String) result);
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
        String reason = reasonView.getText().toString();
        // Only the typed text is trimmed, so whitespace alone counts as empty. The picked reason
        // is used exactly as the resource array gives it.
        String other = otherView.getText().toString().trim();
        if (TextUtils.isEmpty(reason) && TextUtils.isEmpty(other)) {
            ToastUtil.showToast(getContext(), getString(R.string.face_reason_empty));
            return;
        }
        // For example, an empty reason with typed text "busy" gives the opening sentence and then
        // "<br>busy". With both set, the reason line comes first. Both texts are HTML-escaped.
        StringBuilder sb = new StringBuilder("<html>十分抱歉，医生" + verb() + "了您的面诊预约。");
        if (!TextUtils.isEmpty(reason)) {
            sb.append("<br><font color='#999999'>原因：</font>").append(TextUtils.htmlEncode(reason));
        }
        if (!TextUtils.isEmpty(other)) {
            sb.append("<br>").append(TextUtils.htmlEncode(other));
        }
        sb.append("</html>");
        // Cancels any earlier send still pending before this one is added.
        unsubscribeAll();
        // The true flag is the only argument that differs from the accept screen's call.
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
