/*
 * Shows one urinalysis record as a single expandable entry: a group row with a summary and a child
 * row with details, both bound to the same record. The record comes from setUrinalysis and the
 * outer list positions from setPositions. Those positions, not the local group and child indices,
 * are stamped on every row as tags. setPositions does not redraw, so positions set after
 * setUrinalysis appear only on the next bind.
 */
package com.sellarel.cloud.measure.urinalysis.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sellarel.cloud.measure.urinalysis.view.HistoryChildViewHolder;
import com.sellarel.cloud.measure.urinalysis.view.UrinalysisListController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;

public class UlsHistoryChildGroupAdapter extends BaseExpandableListAdapter {

    private Context context;

    private Urinalysis urinalysis;

    /**
     * Position of the record in the outer history list, copied onto this adapter's rows.
     */
    int groupPosition;
    int childPosition;

    public UlsHistoryChildGroupAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * The argument is cast to Urinalysis, so any other type throws ClassCastException; null passes
     * the cast and is handed to the holders.
     */
    public void setUrinalysis(Object urinalysis) {
        this.urinalysis = (Urinalysis) urinalysis;
        notifyDataSetChanged();
    }

    public void setPositions(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public int getGroupCount() {
        // Always one group with one child, whatever the record holds, so the entry keeps its child
        // row even when urinalysis is null.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HistoryChildViewHolder historyChildViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_uls_list_child_group, null);
            historyChildViewHolder = new HistoryChildViewHolder(convertView);
            convertView.setTag(historyChildViewHolder);
        } else {
            historyChildViewHolder = (HistoryChildViewHolder) convertView.getTag();
        }

        // These tag ids match the ones UlsGroupAdapter sets on its child rows, so the nested rows
        // carry the same outer positions.
        convertView.setTag(R.id.weight_history_list_sum_times, this.groupPosition);
        convertView.setTag(R.id.weight_history_list_month, this.childPosition);
        historyChildViewHolder.bindData(urinalysis, isExpanded);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        UrinalysisListController urinalysisListController = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_uls_list_child_child, null);
            // A null listener still makes the row clickable in Android, so taps on the detail row
            // are taken by the row instead of reaching the list's child click handling.
            convertView.setOnClickListener(null);

            urinalysisListController = new UrinalysisListController(convertView);
            convertView.setTag(urinalysisListController);
        } else {
            urinalysisListController = (UrinalysisListController) convertView.getTag();
        }

        convertView.setTag(R.id.weight_history_list_sum_times, this.groupPosition);
        convertView.setTag(R.id.weight_history_list_month, this.childPosition);
        urinalysisListController.bindData(urinalysis);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
