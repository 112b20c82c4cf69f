/*
 * Bottom sheet for editing a suspension notice. newInstance puts the previous text into the
 * arguments, and onViewCreated pre-fills the input with it and raises the keyboard. The commit
 * button passes the trimmed text to the OnDescConfirmListener set through
 * setOnDescConfirmListener. If no listener is set, commit only closes the sheet, and cancel always
 * closes it without reporting anything.
 */
package com.sellarel.doctor.team.member.ui.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentSuspendDescEditBinding;
import com.sellarel.framework.util.ToastUtil;

/**
 * 编辑暂停营业公告
 *
 */
public class SuspendDescEditFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    FragmentSuspendDescEditBinding binding;
    OnDescConfirmListener listener;
    /**
     * The global layout listener fires on every layout pass, so this flag stops the keyboard
     * requests once showSoftInput reports success. If a request fails, the flag stays false and
     * the next layout pass tries again.
     */
    boolean inputShown = false;

    /**
     * The old text goes into the arguments Bundle under "old_desc", so it is still there when the
     * fragment is recreated. A null or empty value leaves the input blank.
     */
    public static SuspendDescEditFragment newInstance(String oldDesc) {
        SuspendDescEditFragment fragment = new SuspendDescEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("old_desc", oldDesc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because onViewCreated, the layout listener and submit all
        // reach the views through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_suspend_desc_edit, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners();

        Bundle bundle = getArguments();
        String oldDesc = bundle.getString("old_desc");
        if (!TextUtils.isEmpty(oldDesc)) {
            binding.etContent.setText(oldDesc);
        }

        // Show the soft keyboard once the input has been laid out
        binding.etContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!inputShown) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            // showSoftInput can return false while the input cannot yet take
                            // focus. This is why the result decides whether later layout passes
                            // keep trying.
                            boolean shown = imm.showSoftInput(binding.etContent, 0);
                            if (shown) {
                                inputShown = true;
                            }

                        }
                    }
                });
    }

    public void setOnDescConfirmListener(OnDescConfirmListener listener) {
        this.listener = listener;
    }

    private void bindClickListeners() {
        binding.tvCancel.setOnClickListener(this);
        binding.tvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_commit:
                submit();
                break;
        }
    }

    private void submit() {
        // Trimming first means input made only of spaces counts as empty. That input is rejected
        // with a toast, and the sheet stays open for another try.
        String desc = binding.etContent.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.showToast(getContext(), "请输入暂停营业公告");
            return;
        }

        // When a listener exists, the sheet is not dismissed here. The listener receives this
        // fragment and can close it, for example after the new notice has been saved.
        if (listener != null) {
            listener.onDescConfirm(this, desc);
        } else {
            dismiss();
        }
    }

    /**
     * Receives the sheet together with the non-empty, trimmed notice text.
     */
    public interface OnDescConfirmListener {
        void onDescConfirm(SuspendDescEditFragment fragment, String desc);
    }


}
