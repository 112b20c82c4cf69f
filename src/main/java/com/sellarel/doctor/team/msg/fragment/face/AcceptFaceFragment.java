/*
 * Lets the doctor accept a face-consultation booking: choose a time, set an address and optional
 * notes, then send an HTML reply through the host activity. The time comes from a wheel dialog
 * shown by FaceContainerActivity. Address and notes are each edited on
 * RemarkOrAddressSettingActivity and come back through onActivityResult under separate request
 * codes. submit checks the fields and builds the reply, and once the host's requestFace call
 * succeeds it finishes the host with RESULT_OK. The fragment casts getActivity() to
 * FaceContainerActivity, so it works only inside that activity.
 */
package com.sellarel.doctor.team.msg.fragment.face;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentAcceptFaceBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.msg.FaceContainerActivity;
import com.sellarel.doctor.team.msg.RemarkOrAddressSettingActivity;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.ToastUtil;

import java.util.Arrays;

/**
 * 接受面诊：选择面诊时间，填写面诊地址和注意事项后回复患者。
 */
public class AcceptFaceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which text view an edited value belongs to.
     */
    private static final int REQUEST_ADDRESS = 1;
    private static final int REQUEST_README = 2;

    FragmentAcceptFaceBinding binding;
    TeamMessageContainer.HtmlMessage message;

    public static AcceptFaceFragment newInstance(TeamMessageContainer.HtmlMessage message) {
        AcceptFaceFragment fragment = new AcceptFaceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TeamMessageContainer.HtmlMessage.TAG, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_accept_face, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        message = (TeamMessageContainer.HtmlMessage) getArguments().getSerializable(TeamMessageContainer.HtmlMessage.TAG);
        binding.tvFaceTime.setOnClickListener(this);
        binding.rlAddress.setOnClickListener(this);
        binding.rlReadme.setOnClickListener(this);
        binding.btnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog opens on the current text so the picked slot stays selected, and the
            // callback writes the choice back into the same view.
            case R.id.tv_face_time:
                ((FaceContainerActivity) getActivity()).showWheelDialog(getString(R.string.face_time),
                        Arrays.asList(getResources().getStringArray(R.array.face_time_slots)),
                        binding.tvFaceTime.getText().toString(), new TaskCallback() {
                            @Override
                            public void onResult(int taskId, Object result) {
                                binding.tvFaceTime.setText((String) result);
                            }
                        });
                break;
            case R.id.rl_address:
                // The current text is handed to the edit screen as its starting value. The 0 here
                // and the 1 for the notes, with the request codes, are the only differences
                // between the two launches.
                startActivityForResult(RemarkOrAddressSettingActivity.createIntent(getContext(), message, 0,
                        binding.tvAddressContent.getText().toString()), REQUEST_ADDRESS);
                break;
            case R.id.rl_readme:
                startActivityForResult(RemarkOrAddressSettingActivity.createIntent(getContext(), message, 1,
                        binding.tvReadmeContent.getText().toString()), REQUEST_README);
                break;
            case R.id.btn_send:
                submit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or a missing result intent leaves the shown text unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        // Both edit screens return their text under the same extra key, so the request code
        // decides where it goes.
        String value = data.getStringExtra("key:edit_data");
        if (requestCode == REQUEST_ADDRESS) {
            binding.tvAddressContent.setText(value);
        } else if (requestCode == REQUEST_README) {
            binding.tvReadmeContent.setText(value);
        }
    }

    /**
     * Time and address are required; the notes line is added only when notes were chosen.
     */
    private void submit() {
        String time = binding.tvFaceTime.getText().toString();
        String address = binding.tvAddressContent.getText().toString();
        String readme = binding.tvReadmeContent.getText().toString();
        if (TextUtils.isEmpty(time)) {
            ToastUtil.showToast(getContext(), getString(R.string.face_time_empty));
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(getContext(), getString(R.string.face_address_empty));
            return;
        }
        // User text is HTML-escaped so characters such as < or & cannot break the markup: an
        // address "A&B" goes out as "A&amp;B". With the notes empty, the reply ends right after
        // the address.
        String content = "<html>医生已接受您的面诊预约。<br>"
                + "<font color='#999999'>面诊时间：</font>" + TextUtils.htmlEncode(time) + "<br>"
                + "<font color='#999999'>面诊地址：</font>" + TextUtils.htmlEncode(address)
                + (TextUtils.isEmpty(readme) ? "" : "<br><font color='#999999'>注意事项：</font>" + TextUtils.htmlEncode(readme))
                + "</html>";
        // Drops any request still running from an earlier tap before starting a new one, so this
        // fragment has at most one reply in flight.
        unsubscribeAll();
        // requestFace gets false here, while the refuse and cancel screens pass true.
        addSubscription(((FaceContainerActivity) getActivity()).requestFace(content, false)
                .subscribe(new DispatchSubscribe<TaskResult>(getContext(), new CustomDialogProgress(getContext())) {
                    @Override
                    public void onNext(TaskResult taskResult) {
                        super.onNext(taskResult);
                        // RESULT_OK tells whatever started the host activity that the booking was
                        // answered.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }));
    }
}
