/*
 * Shows one recent-measurement entry of a follow-up report as an underlined type name that opens
 * the entry's URL in a web screen when tapped. The click listener is set once in the constructor
 * and reads the bean held by the binding at tap time, so it follows the last bind call.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.kidney.databinding.FollowUpReportDataRecentItemBinding;
import com.sellarel.doctor.team.msg.bean.FollowUpReportRecentBean;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class RecentDataViewHolder extends RecyclerView.ViewHolder {


    private final FollowUpReportDataRecentItemBinding binding;

    public RecentDataViewHolder(final View itemView) {
        super(itemView);
        ViewDataBinding viewBinding = DataBindingUtil.bind(itemView);
        Intrinsics.checkExpressionValueIsNotNull((Object) viewBinding, "DataBindingUtil.bind(itemView)");
        this.binding = (FollowUpReportDataRecentItemBinding) viewBinding;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = itemView.getContext();
                FollowUpReportRecentBean recentBean = binding.getMessageBean();
                // Before any bind the binding holds no bean, so the web screen starts with a null
                // URL; the title string and both boolean flags are the same for every entry.
                WebActivity.launchWithOptions(context, "数据", recentBean != null ? recentBean.getUrl() : null, false, true);
            }
        });
    }

    public final void bind(FollowUpReportRecentBean bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        this.binding.setMessageBean(bean);
        TextView textView = binding.recentMeasureText;
        TextPaint paint = textView.getPaint();
        // Both flags are set on the TextView's own paint, so they stay in effect across later
        // binds of this holder.
        paint.setAntiAlias(true);
        paint.setUnderlineText(true);
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Locale locale = Locale.CHINA;
        Intrinsics.checkExpressionValueIsNotNull((Object) locale, "Locale.CHINA");
        Object[] objArr = new Object[]{bean.getTypeName()};
        // "%s" with one argument yields the type name itself, and a null type name shows as
        // "null".
        String format = String.format(locale, "%s", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(locale, format, *args)");
        textView.setText((CharSequence) format);
    }


}
