/*
 * Shows FollowUpItemBean rows with two layouts. Every row except the last uses the record layout
 * and a FollowUpNestedViewHolder; the last row uses the footer layout and a
 * FollowUpItemViewHolder. getItemViewType picks the type from the position, createHolder inflates
 * the matching layout, and bindHolder numbers each bean by its position before binding it. Both
 * holder kinds share the single onClickListener.
 */
package com.sellarel.doctor.team.patient.followup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpItemBean;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener;
import com.sellarel.doctor.team.patient.followup.viewholder.FollowUpItemViewHolder;
import com.sellarel.doctor.team.patient.followup.viewholder.FollowUpNestedViewHolder;
import com.sellarel.doctor.team.patient.followup.adapter.holder.BaseFollowUpViewHolder;
import com.sellarel.framework.util.CollectionUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class QuestionnaireRecordAdapter extends RecyclerView.Adapter<BaseFollowUpViewHolder> {

    /**
     * These codes are read through Companion. They only need to differ from each other so that
     * createHolder can tell record rows from the footer.
     */
    private static int recordViewType = 1000;
    private static int footerViewType = 1001;
    /**
     * This instance is built with a null marker. Its getters chain down to the static getters
     * below, so both paths yield the same two codes.
     */
    public static final Companion Companion = new Companion(null);
    public OnItemClickListener<FollowUpItemBean> onClickListener;
    private ArrayList<FollowUpItemBean> items = new ArrayList<>(0);

    public static final int getRecordViewType() {
        return recordViewType;
    }

    public static final int getFooterViewType() {
        return footerViewType;
    }

    @Override
    public BaseFollowUpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseFollowUpViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public final void setItems(ArrayList<FollowUpItemBean> value) {
        // A non-empty list is copied in and every row is redrawn, which also recomputes which row
        // is the footer. A list that CollectionUtils.isEmpty reports as empty changes nothing.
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

    public void bindHolder(BaseFollowUpViewHolder holder, int position) {
        FollowUpItemBean item = items.get(position);
        // The order follows the row's current position; with three items, the beans get 0, 1 and 2
        // as they are bound.
        item.setOrder(position);
        holder.bind(item);
    }

    /**
     * With three items, positions 0 and 1 get 1000 and position 2 gets 1001, and a single item is
     * itself the footer. Because the result depends on getItemCount, growing the list turns the
     * old last row into a record row; setItems handles this by redrawing everything.
     */
    @Override
    public int getItemViewType(int position) {
        // The last row is shown with the footer layout.
        return position == this.getItemCount() - 1 ? Companion.getFooterViewType(Companion) : Companion.getRecordViewType(Companion);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public BaseFollowUpViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        BaseFollowUpViewHolder holder;
        // Only the record code takes this branch; any other code, not only 1001, builds a footer
        // holder.
        if (viewType == Companion.getRecordViewType(Companion)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recycler_item_follow_up_questionnaire_records, parent, false
            );
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…e_records, parent, false)");
            // The click listener must be set before the first holder is created; a null one is
            // reported through Intrinsics.throwUninitializedPropertyAccessException.
            OnItemClickListener<FollowUpItemBean> listener = this.onClickListener;
            if (listener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            }
            holder = new FollowUpNestedViewHolder(view, listener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recycler_item_follow_up_questionnaire_footer, parent, false
            );
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…re_footer, parent, false)");
            OnItemClickListener<FollowUpItemBean> listener = this.onClickListener;
            if (listener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            }
            // The footer holder receives the same listener object as the record rows.
            holder = new FollowUpItemViewHolder(view, listener);
        }

        return holder;
    }

    /**
     * Companion holds no state. Its public static getters take an instance only to reach the
     * private getters, which read the outer class's static fields.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker is ignored, and this constructor only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final int getRecordViewType(Companion instance) {
            return instance.getRecordViewType();
        }

        public static final int getFooterViewType(Companion instance) {
            return instance.getFooterViewType();
        }

        private final int getRecordViewType() {
            return QuestionnaireRecordAdapter.getRecordViewType();
        }

        private final int getFooterViewType() {
            return QuestionnaireRecordAdapter.getFooterViewType();
        }
    }
}
