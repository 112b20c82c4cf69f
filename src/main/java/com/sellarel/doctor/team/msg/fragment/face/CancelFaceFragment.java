/*
 * Reuses the refuse flow for cancelling a booking, changing only the layout, the reason list and
 * the verb spliced into the reply.
 */
package com.sellarel.doctor.team.msg.fragment.face;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.CancelFaceFragmentBinding;

/**
 * 取消面诊：选择取消原因，可补充其他说明后回复患者并关闭该预约。
 */
public class CancelFaceFragment extends RefuseFaceFragment {

    public static CancelFaceFragment newInstance(TeamMessageContainer.HtmlMessage message) {
        return withMessage(new CancelFaceFragment(), message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills the parent's reasonView and otherView from this layout's own ids, since the
        // parent's onViewCreated attaches listeners to them. This layout's tv_reason_select id is
        // why the parent's onClick also handles that id.
        CancelFaceFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cancel_face, container, false);
        reasonView = binding.tvReasonSelect;
        otherView = binding.etReason;
        return binding.getRoot();
    }

    @Override
    int reasons() {
        return R.array.face_cancel_reasons;
    }

    @Override
    String verb() {
        return "取消";
    }
}
