/*
 * Shows FollowUpItemBean rows in an editable list, where each holder is wired to two click
 * listeners and one of them also receives the view. Callers set both listeners and then call
 * setItems. createHolder inflates the edit row and passes both listeners to
 * FollowUpSummaryViewHolder. bindHolder writes the row's position into the bean as its order
 * before binding it. getItems exposes the same list the adapter draws from.
 */
package com.sellarel.doctor.team.patient.followup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpItemBean;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListenerWithView;
import com.sellarel.doctor.team.patient.followup.viewholder.FollowUpSummaryViewHolder;
import com.sellarel.framework.util.CollectionUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class QuestionnaireEditAdapter extends RecyclerView.Adapter<FollowUpSummaryViewHolder> {
    /**
     * These fields are public and can be set directly or through the setters below. createHolder
     * reads them each time it builds a holder, so a holder keeps whatever listeners were in place
     * when it was created.
     */
    public OnItemClickListener<FollowUpItemBean> onClickListener;
    public OnItemClickListenerWithView<FollowUpItemBean> onClickListenerWithView;
    private ArrayList<FollowUpItemBean> items = new ArrayList<>(0);

    @Override
    public FollowUpSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FollowUpSummaryViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NotNull
    public final ArrayList<FollowUpItemBean> getItems() {
        // This returns the live list, not a copy. Changing it alters what the adapter shows, but
        // RecyclerView learns of the change only through a notify call, which this getter does not
        // make.
        return this.items;
    }

    public final void setItems(@NotNull ArrayList<FollowUpItemBean> value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // A null value has already been rejected by the check above. A list that
        // CollectionUtils.isEmpty reports as empty leaves the old rows; any other list replaces
        // them and redraws every row.
        if (!CollectionUtils.isEmpty(value)) {
            this.items.clear();
            this.items.addAll(value);
            notifyDataSetChanged();
        }
    }

    public final void setOnClickListener(@NotNull OnItemClickListener<FollowUpItemBean> onItemClickListener) {
        Intrinsics.checkParameterIsNotNull(onItemClickListener, "<set-?>");
        this.onClickListener = onItemClickListener;
    }

    public final void setOnClickListenerWithView(@NotNull OnItemClickListenerWithView<FollowUpItemBean> onItemClickListenerWithView) {
        Intrinsics.checkParameterIsNotNull(onItemClickListenerWithView, "<set-?>");
        this.onClickListenerWithView = onItemClickListenerWithView;
    }

    /**
     * Both listeners must be set before the first holder is created; each null one is reported
     * through Intrinsics.throwUninitializedPropertyAccessException.
     */
    public FollowUpSummaryViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.recycler_item_follow_up_questionnaire_records_edit, parent, false
        );
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…ords_edit, parent, false)");
        OnItemClickListener<FollowUpItemBean> listener = this.onClickListener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
        }
        OnItemClickListenerWithView<FollowUpItemBean> listenerWithView = this.onClickListenerWithView;
        if (listenerWithView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListenerWithView");
        }
        // Both listener objects are handed to the holder as they are now, so later setter calls do
        // not reach this holder.
        return new FollowUpSummaryViewHolder(view, listener, listenerWithView);
    }

    public void bindHolder(@NotNull FollowUpSummaryViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Each bind stores the row's position as the bean's order. With four items, the bean at
        // index 2 gets order 2 when drawn, while a bean not yet bound keeps its earlier order.
        items.get(position).setOrder(position);
        FollowUpItemBean item = items.get(position);
        Intrinsics.checkExpressionValueIsNotNull(item, "content[position]");
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
