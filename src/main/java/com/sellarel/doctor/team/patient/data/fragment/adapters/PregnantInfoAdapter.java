/*
 * Lays out an ordered map two entries per row. setLabels stores the map, copies its keys in
 * insertion order into keys, and redraws. Each row then reads the keys at 2*row and 2*row+1 and
 * shows each one as a string resource followed by its mapped text.
 */
package com.sellarel.doctor.team.patient.data.fragment.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PregnantInfoAdapter extends RecyclerView.Adapter {
    List<Integer> keys = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, which decides which entries share a row.
     */
    LinkedHashMap<Integer, String> labels;

    public void setLabels(LinkedHashMap<Integer, String> labels) {
        this.labels = labels;
        rebuildKeys();
        notifyDataSetChanged();
    }

    private void rebuildKeys() {
        keys.clear();
        if (labels != null) {
            for (Integer key:labels.keySet()) {
                keys.add(key);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PregnantInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pregnant_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Refills keys from labels when it is empty at bind time, so a map assigned straight to
        // the field still yields keys.
        if (keys.isEmpty()) {
            rebuildKeys();
        }
        ((PregnantInfoViewHolder) holder).bindRow(position);
    }

    @Override
    public int getItemCount() {
        // Rounds up: 5 entries give 2 full rows plus 1 row with only a left cell, so 3.
        return labels == null ? 0 : (labels.size() % 2 == 0) ? (labels.size()/2) :  ((labels.size()/2) + 1);
    }

    public class PregnantInfoViewHolder extends RecyclerView.ViewHolder {

        private TextView leftText;
        private TextView rightText;

        public PregnantInfoViewHolder(View itemView) {
            super(itemView);
            leftText = (TextView) itemView.findViewById(R.id.tv_content1);
            rightText = (TextView) itemView.findViewById(R.id.tv_content2);
        }

        public void bindRow(int row) {
            Integer leftKey = keys.get(row*2);
            Integer rightKey = -1;
            // Only the last key of an odd count sits alone; e.g. with 5 keys, row 2 reads index 4,
            // which equals size-1, so the right cell stays blank.
            if (row*2 != keys.size()-1) {
                rightKey = keys.get(row * 2 + 1);
            }
            // The Integer unboxes to setText(int), so the key is read as a string resource id;
            // append then adds the mapped text after it.
            leftText.setText(leftKey);
            leftText.append(labels.get(leftKey));

            // -1 marks the empty right cell.
            if (rightKey == -1) {
                rightText.setText("");
            } else {
                rightText.setText(rightKey);
                rightText.append(labels.get(rightKey));
            }
        }
    }
}
