/*
 * Shows an editable questionnaire item. bind stores the item in the binding and writes the
 * frequency text as the times count followed by a unit suffix chosen from freq. There are two
 * click paths: tapping the frequency text reports the item to the plain listener, while tapping
 * the row reports the row view and the item to the view-aware listener.
 */
package com.sellarel.doctor.team.patient.followup.viewholder;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.kidney.databinding.RecyclerItemFollowUpQuestionnaireRecordsEditBinding;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpItemBean;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListenerWithView;

import kotlin.jvm.internal.Intrinsics;

public final class FollowUpSummaryViewHolder extends RecyclerView.ViewHolder {

    private final RecyclerItemFollowUpQuestionnaireRecordsEditBinding binding;

    public FollowUpSummaryViewHolder(final View itemView, final OnItemClickListener<FollowUpItemBean> listener, final OnItemClickListenerWithView<FollowUpItemBean> listenerWithView) {
        super(itemView);

        final ViewDataBinding binding = DataBindingUtil.bind(itemView);
        Intrinsics.checkExpressionValueIsNotNull(binding, "DataBindingUtil.bind(itemView)");

        this.binding = (RecyclerItemFollowUpQuestionnaireRecordsEditBinding) binding;

        ((RecyclerItemFollowUpQuestionnaireRecordsEditBinding) binding).tvItemEditFrequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                listener.onItemClick(FollowUpSummaryViewHolder.this.binding.getItem());
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Passes itemView itself rather than a clicked child, so the receiver gets the
                // whole row.
                listenerWithView.onItemClick(itemView, FollowUpSummaryViewHolder.this.binding.getItem());
            }
        });
    }

    public final void bind(FollowUpItemBean followUpBean) {
        Intrinsics.checkParameterIsNotNull(followUpBean, "followUpBean");

        binding.setItem(followUpBean);

        TextView frequencyView = binding.tvItemEditFrequency;

        // times must be non-null here, because intValue on a null Integer throws
        // NullPointerException.
        StringBuilder builder = new StringBuilder()
                .append(String.valueOf(followUpBean.getTimes().intValue()));
        String freq = followUpBean.getFreq();

        // The suffix stays empty for a null freq or any value other than day, week, month and
        // year, leaving just the number.
        String unit = "";

        if (freq != null) {
            switch (freq) {
                case "day":
                    unit = "天后";
                    break;

                case "week":
                    unit = "周后";
                    break;
                case "month":
                    unit = "月后";
                    break;
                case "year":
                    unit = "年后";
                    break;
                default:
                    unit = "";
                    break;
            }
        }

        // For example, times 3 with freq "week" produces "3周后", and times 2 with freq "hour"
        // produces "2".
        frequencyView.setText(builder.append(unit).toString());
    }
}
