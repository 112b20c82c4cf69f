/*
 * Shows an ECG reply message in a team message list and opens its report screen on tap. The
 * patient and service ids are fixed when the holder is built, while the record id comes from the
 * item last bound.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;

import com.sellarel.cloud.measure.electrocardiogram1Channel.Dcg1ReportActivity;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.databinding.ReplyItemEcgBinding;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;

public class Dcg1ReportHolder extends MessageViewHolder {
    ReplyItemEcgBinding binding;
    private Context context;
    private int serviceId;
    private TeamMessageContainer.BulletinReply messageBean;
    private int patientId;

    public Dcg1ReportHolder(View view, Context context, int serviceId, int patientId) {
        super(view);
        binding = (ReplyItemEcgBinding) DataBindingUtil.bind(view);
        this.serviceId = serviceId;
        this.context = context;
        this.patientId = patientId;

    }

    @Override
    public void bind(Object item, int position) {
        super.bind(item, position);
        // A null item returns here, leaving the click listener and bound data from any earlier
        // bind in place.
        if (item == null) {
            return;
        }

        binding.llReplayContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // messageBean is read when the tap happens, not when the listener is made, so the
                // tap uses the item assigned just below in this same bind.
                int recordId = messageBean.ecgData.recordId;
                Dcg1ReportActivity.start(context, patientId, Integer.valueOf(recordId), Integer.valueOf(serviceId));
            }
        });
        // The item must be a BulletinReply; any other non-null type fails this cast after the
        // listener has already been replaced.
        messageBean = (TeamMessageContainer.BulletinReply) item;
        binding.setItem(messageBean);
    }
}
