/*
 * Backs an expandable ECG history list in which each group is a monthly statistic and each child
 * is a measurement record. The two lists are parallel: children.get(i) holds the records for
 * groups.get(i), and setData replaces both together. Group rows are drawn by MonthStatHolder and
 * child rows by EcgChildViewHolder, and each holder is created once per inflated view and kept in
 * its tag. As an Observer, the adapter refreshes the list whenever the observed object notifies
 * it.
 */
package com.sellarel.cloud.measure.electrocardiogram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.measure.electrocardiogram.c.MonthStatHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.Record;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class EcgListExpandableAdapter extends BaseExpandableListAdapter implements Observer {
    private List<MeasureStatistical> groups = new ArrayList<MeasureStatistical>();

    /**
     * Once non-empty, this list needs an entry for every group index; getChildrenCount guards only
     * the completely empty case.
     */
    private List<List<Record>> children = new ArrayList<>();
    /**
     * There are two child view types, chosen by warning count: normalType 0 and abnormalType 1.
     */
    private int childTypeCount = 2;
    private int normalType = 0;
    private int abnormalType = 1;
    private int childType;
    private Context context;

    public EcgListExpandableAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MeasureStatistical> parents, List<List<Record>> children) {
        this.children = children;
        this.groups = parents;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no child lists set, every group reports zero children; otherwise the group index is
        // looked up directly.
        return children.size() == 0 ? 0 : children.get(groupPosition).size();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // A record with zero warnings is type 0 and any other count is type 1; the type is also
        // passed to the child holder as its extra.
        return children.get(groupPosition).get(childPosition).getWarningTimes() == 0 ? normalType : abnormalType;
    }

    @Override
    public int getChildTypeCount() {
        return childTypeCount;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createChildView();
        }
        // Recomputed on every bind, this field only carries the type into bindChildView.
        childType = getChildType(groupPosition, childPosition);
        // Stores the group and child positions as tags under two resource ids, so code holding the
        // row view can recover which record it shows.
        view.setTag(R.id.oxygen_history_list_sum_times, groupPosition);
        view.setTag(R.id.oxygen_history_list_child_time, childPosition);
        bindChildView(view, childType, children.get(groupPosition).get(childPosition));

        return view;
    }

    private View createChildView() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_ecg_history_list_child_item, null);
        ItemViewHolder viewHolder = new EcgChildViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    private void bindChildView(View view, int childType, Object data) {
        // Reuses the holder attached in createChildView, so the view tree is searched only once
        // per inflated row.
        EcgChildViewHolder viewHolder = (EcgChildViewHolder) view.getTag();
        viewHolder.bindWithExtra(data, childType);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createGroupView();
        }
        // Passes the group's expanded state to the holder as its extra.
        bindGroupView(view, isExpanded, groups.get(groupPosition));
        return view;
    }

    private View createGroupView() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_ecg_history_list_item, null);
        MonthStatHolder viewHolder = new MonthStatHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    private void bindGroupView(View view, boolean isExpanded, Object data) {
        MonthStatHolder viewHolder = (MonthStatHolder) view.getTag();
        viewHolder.bindWithExtra(data, isExpanded);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves and are reported as stable.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Ignores both arguments and redraws from the current lists.
        notifyDataSetChanged();
    }

}
