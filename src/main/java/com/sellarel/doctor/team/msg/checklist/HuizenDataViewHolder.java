/*
 * Shows a patient's reply in a message list: its text, its images in a five-column grid, and an
 * optional tagged user name that opens that patient's data screen. The grid's layout manager is
 * set once in the constructor, while a fresh image adapter is made on every bind.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.adapter.MsgImgAdapter;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;
import com.sellarel.doctor.team.patient.PatientDataActivity;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.FullyGridLayoutManager;

/**
 * 患者回答
 */
public class HuizenDataViewHolder extends MessageViewHolder {

    private TextView dataView;
    private RecyclerView imageList;
    private MsgImgAdapter imageAdapter;
    private TextView attachNameView;

    public HuizenDataViewHolder(View view) {
        super(view);
        dataView = (TextView) view.findViewById(R.id.tv_data);
        imageList = (RecyclerView) view.findViewById(R.id.rlv_imgs);
        attachNameView = (TextView) view.findViewById(R.id.tv_attach_name);
        imageList.setHasFixedSize(false);
        // Fixed size is off so the list's height can change with the number of images, laid out
        // five per row.
        imageList.setLayoutManager(new FullyGridLayoutManager(view.getContext(), 5));
    }

    @Override
    public void bind(Object item, int position) {
        // The item must be a ReplyStatusMessage; other types fail the cast.
        final TeamMessageContainer.ReplyStatusMessage reply = (TeamMessageContainer.ReplyStatusMessage) item;
        dataView.setText(reply.content);
        imageAdapter = new MsgImgAdapter(itemView.getContext());
        imageAdapter.setImages(reply.images);
        imageList.setAdapter(imageAdapter);
        if (TextUtils.isEmpty(reply.user)) {
            // With no user name the tag is hidden; a listener from an earlier bind stays attached,
            // but a gone view receives no taps.
            attachNameView.setVisibility(View.GONE);
        } else {
            attachNameView.setVisibility(View.VISIBLE);
            // For a user "X" the tag reads "#X#".
            attachNameView.setText("#" + reply.user + "#");

            attachNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Patient patient = new Patient();
                    String user = reply.user;
                    // A name starting with the two-character prefix "患者" loses it, so "患者X" is
                    // sent as "X"; other names pass unchanged.
                    if (!TextUtils.isEmpty(user) && user.startsWith("患者")) {
                        user = user.substring(2, user.length());
                    }
                    patient.setUserName(user);
                    patient.setServiceId(reply.serviceId);
                    patient.setId(reply.patientId);
                    // The screen gets the reply's message type and a Patient built only from the
                    // name, service id and patient id.
                    PatientDataActivity.startForMsgType(view.getContext(), patient, reply.msgType);
                }
            });
        }
    }
}
