/*
 * Binds one TypeValueItem to a row of the follow-up report's core data list. The constructor
 * attaches the data binding to the inflated row once, and each bind call only swaps the bound
 * item.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.doctor.kidney.databinding.FollowUpReportCoreDataItemBinding;
import com.sellarel.doctor.team.msg.bean.TypeValueItem;

import kotlin.jvm.internal.Intrinsics;

public final class CoreDataViewHolder extends RecyclerView.ViewHolder {
    private final FollowUpReportCoreDataItemBinding binding;

    public CoreDataViewHolder(View itemView) {
        super(itemView);
        ViewDataBinding viewBinding = DataBindingUtil.bind(itemView);
        // The check throws if the view has no data-binding layout, so the row must be inflated
        // from that layout.
        Intrinsics.checkExpressionValueIsNotNull((Object) viewBinding, "DataBindingUtil.bind(itemView)");
        binding = (FollowUpReportCoreDataItemBinding) viewBinding;
    }

    public final void bind(TypeValueItem bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        binding.setCoreDataItem(bean);
    }
}
