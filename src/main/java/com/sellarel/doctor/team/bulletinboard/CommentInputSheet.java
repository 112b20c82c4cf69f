/*
 * Shows a bottom-sheet text box for writing a comment or reply on a notice, and hands the result
 * to a listener. newInstance stores the notice, the comment being replied to and the person being
 * replied to as fragment arguments, and onViewCreated reads them back to pick the hint. The sheet
 * asks for the soft keyboard as soon as a layout pass allows it. Tapping commit trims and checks
 * the text, then passes it to the listener with the three stored objects.
 */
package com.sellarel.doctor.team.bulletinboard;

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
import com.sellarel.doctor.kidney.databinding.BulletinBottomSheetDialogBinding;
import com.sellarel.doctor.team.bulletinboard.model.AtComment;
import com.sellarel.doctor.team.bulletinboard.model.CommentWithReplies;
import com.sellarel.doctor.team.bulletinboard.model.Notice;
import com.sellarel.framework.util.ToastUtil;

public class CommentInputSheet extends BottomSheetDialogFragment {

    /**
     * Inflated in onCreateView and used by every later callback, so it is only valid once the view
     * exists.
     */
    BulletinBottomSheetDialogBinding mBinding;

    /**
     * Restored from the arguments in onViewCreated together with comment and atComment; which of
     * the three are null decides the reply target and the hint.
     */
    Notice notice;

    CommentWithReplies comment;

    AtComment atComment;

    /**
     * Stays true once showSoftInput has reported success, so later layout passes do not ask for
     * the keyboard again.
     */
    boolean keyboardShown = false;

    public void setListener(CommentSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Not stored in the arguments, so it must be set by the caller through setListener; while it
     * is null, a valid submission does nothing.
     */
    CommentSubmitListener listener;

    /**
     * Any of the three values may be null: notice alone means a top-level comment, notice plus
     * comment means a reply to that comment, and adding atComment means a reply to that person.
     */
    public static CommentInputSheet newInstance(Notice notice, CommentWithReplies comment,
                                                AtComment atComment) {
        CommentInputSheet instance = new CommentInputSheet();
        Bundle bundle = new Bundle();
        bundle.putSerializable("notice", notice);
        bundle.putSerializable("comment", comment);
        bundle.putSerializable("at_comment", atComment);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_bulletin_bottom_sheet_dialog, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notice = (Notice) getArguments().getSerializable("notice");
        comment = (CommentWithReplies) getArguments().getSerializable("comment");
        atComment = (AtComment) getArguments().getSerializable("at_comment");
        // Any other mix of nulls, such as a null notice, leaves the layout's own hint in place.
        if (notice != null && comment == null && atComment == null) {
            mBinding.etContent.setHint("说点什么：");
        } else if (notice != null && comment != null && atComment == null) {
            mBinding.etContent.setHint("回复 " + comment.getUsername() + "：");
        } else if (notice != null && comment != null && atComment != null) {
            mBinding.etContent.setHint("回复 " + atComment.getUsername() + "：");
        }

        mBinding.tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitContent(mBinding.etContent.getText().toString().trim());
            }
        });

        // The listener is never removed, so it runs on every layout pass; until showSoftInput
        // returns true, each pass asks for the keyboard again.
        mBinding.etContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!keyboardShown) {
                    if (((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mBinding.etContent, 0)) {
                        keyboardShown = true;
                    }
                }
            }
        });
        mBinding.etContent.requestFocus();
    }

    /**
     * Gets the trimmed text; empty or whitespace-only input shows a toast and stops there.
     */
    private void submitContent(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getContext(), "发布内容不能为空");
            return;
        }
        // The limit is checked against the untrimmed text, so surrounding spaces count: 498
        // characters plus 3 trailing spaces is 501 and is rejected.
        if (mBinding.etContent.getText().toString().length() > 500) {
            ToastUtil.showToast(getContext(), "最多发表500字");
            return;
        }
        if (notice != null && listener != null) {
            listener.onSubmit(notice, content, comment, atComment);
        }
    }

    public interface CommentSubmitListener{
        void onSubmit(Notice notice, String content,CommentWithReplies comment,AtComment atComment);
    }
}
