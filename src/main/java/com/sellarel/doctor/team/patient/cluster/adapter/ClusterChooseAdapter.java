/*
 * Shows a checkable list of cluster choices, one row per ClusterChoiceItem, and writes each row's
 * tick back into that item as "Y" or "N". The adapter keeps the caller's list by reference, so
 * after taps the caller can read selections straight from the same item objects. setClusters swaps
 * in a new list and redraws every row.
 */
package com.sellarel.doctor.team.patient.cluster.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemChooseClusterBinding;
import com.sellarel.doctor.team.patient.cluster.bean.ClusterChoiceItem;

import java.util.ArrayList;
import java.util.List;

public class ClusterChooseAdapter extends RecyclerView.Adapter<ClusterChooseAdapter.ClusterChooseViewHolder> {
    /**
     * Holds the caller's list itself rather than a copy, so toggles made in onBindViewHolder
     * change the caller's items.
     */
    List<ClusterChoiceItem> clusters = new ArrayList<>();
    Context context;
    public ClusterChooseAdapter(List<ClusterChoiceItem> clusters, Context context) {
        this.clusters = clusters;
        this.context = context;
    }

    /**
     * There is no diffing here, so every visible row is rebound against the new list.
     */
    public void setClusters(List<ClusterChoiceItem> clusters) {
        this.clusters = clusters;
        notifyDataSetChanged();
    }

    @Override
    public ClusterChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the view to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_cluster,parent, false);
        return new ClusterChooseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClusterChooseViewHolder holder, int position) {
        ClusterChoiceItem choiceItem = clusters.get(position);
        holder.binding.tvText.setText(choiceItem.getLabel());
        // The box is ticked only when selected is exactly "Y". A null value or any other string
        // shows unticked, and TextUtils.equals accepts null without throwing.
        holder.binding.cbCheck.setChecked(TextUtils.equals("Y", choiceItem.getSelected()));
        // A new listener is set on every bind, so a recycled holder always acts on the item at its
        // current position.
        holder.binding.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state is read from the checkbox, which was set from the item just
                // above, so the box and the item stay in agreement.
                if(holder.binding.cbCheck.isChecked()){
                    holder.binding.cbCheck.setChecked(false);
                    choiceItem.setSelected("N");
                }else{
                    holder.binding.cbCheck.setChecked(true);
                    choiceItem.setSelected("Y");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return clusters.size();
    }

    class ClusterChooseViewHolder extends RecyclerView.ViewHolder {

        ItemChooseClusterBinding binding;
        public ClusterChooseViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
