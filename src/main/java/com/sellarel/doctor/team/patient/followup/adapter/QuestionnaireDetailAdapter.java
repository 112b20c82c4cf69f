/*
 * Shows FollowUpNoteBean rows in a RecyclerView using the questionnaire detail layout.
 * RecyclerView's callbacks forward to createHolder, which inflates the row and wraps it in a
 * FollowUpNoteViewHolder, and to bindHolder, which binds the bean at the given position from the
 * adapter's own list. Kotlin's Intrinsics checks turn a null parent, holder, inflated view or list
 * element into an immediate exception instead of a later failure.
 */
package com.sellarel.doctor.team.patient.followup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpNoteBean;
import com.sellarel.doctor.team.patient.followup.viewholder.FollowUpNoteViewHolder;
import com.sellarel.framework.util.CollectionUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Read-only list of notes with no click handling; setItems fills it.
 */
public final class QuestionnaireDetailAdapter extends RecyclerView.Adapter<FollowUpNoteViewHolder> {
    /**
     * The adapter owns this list. setItems copies into it, so later edits to the caller's list are
     * not shown until setItems runs again.
     */
    private ArrayList<FollowUpNoteBean> items = new ArrayList<>(0);

    @Override
    public FollowUpNoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FollowUpNoteViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public FollowUpNoteViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.recycler_item_follow_up_questionnaire_detail, parent, false
        );
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…re_detail, parent, false)");
        return new FollowUpNoteViewHolder(view);
    }

    public void bindHolder(@NotNull FollowUpNoteViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Indexing by position relies on RecyclerView passing a value below getItemCount.
        FollowUpNoteBean item = items.get(position);
        Intrinsics.checkExpressionValueIsNotNull(item, "content[position]");
        holder.bind(item);
    }

    /**
     * As QuestionnaireRecordAdapter.setItems: a null or empty list is ignored and the old rows
     * remain; otherwise items are copied, not shared.
     */
    public final void setItems(ArrayList<FollowUpNoteBean> value) {
        if (!CollectionUtils.isEmpty(value)) {
            this.items.clear();
            this.items.addAll(value);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // This stays zero until setItems receives a list that CollectionUtils.isEmpty does not
        // report as empty.
        return items.size();
    }
}
