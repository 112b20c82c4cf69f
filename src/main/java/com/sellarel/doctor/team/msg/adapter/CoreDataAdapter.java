/*
 * Shows a list of TypeValueItem entries, one row per entry, each built from the core-data item
 * layout. setContent copies the given list into the adapter's own list and redraws. RecyclerView
 * then reaches createHolder and bindHolder through the overridden callbacks, and each
 * CoreDataViewHolder fills its row from one entry.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.bean.TypeValueItem;
import com.sellarel.doctor.team.msg.checklist.CoreDataViewHolder;
import com.sellarel.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class CoreDataAdapter extends RecyclerView.Adapter {

    /**
     * Adapter-owned list read by getItemCount and bindHolder; it changes only through setContent.
     */
    private final ArrayList<TypeValueItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CoreDataViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final void setContent(List<TypeValueItem> content) {
        // An empty list is ignored, so the rows already shown stay; this method cannot clear the
        // list.
        if (!CollectionUtils.isEmpty(content)) {
            this.items.clear();
            this.items.addAll(content);
            notifyDataSetChanged();
        }
    }

    public CoreDataViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_up_report_core_data_item,
                parent,
                false);
        return new CoreDataViewHolder(itemView);
    }

    public void bindHolder(CoreDataViewHolder holder, int position) {
        TypeValueItem typeValueItem = this.items.get(position);
        holder.bind(typeValueItem);
    }
}
