/*
 * Feeds an expandable list whose groups are MeasureStatistical summaries, each owning the list of
 * BloodOxygenLong records at the same index in children. setData swaps both lists and refreshes,
 * and any observed change also just refreshes. Views are recycled: a holder is created once per
 * inflated view and kept as its plain tag. Two keyed tags record the group and child position,
 * with child -1 for group rows. Child rows take one of two types from the record's health state,
 * which the child holder uses to pick the value colour.
 */
package com.sellarel.cloud.measure.bloodoxygenlong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sellarel.cloud.measure.bloodoxygenlong.holder.BloodOxygenLongChildHolder;
import com.sellarel.cloud.measure.bloodoxygenlong.holder.BloodOxygenLongGroupHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BloodOxygenLongExpandableListAdapter extends BaseExpandableListAdapter implements Observer {

    /**
     * Indexed in step with children: group i owns children.get(i).
     */
    private List<MeasureStatistical> groups = new ArrayList<MeasureStatistical>();

    /**
     * Must have at least as many entries as groups, because getChildrenCount and getChildView
     * index it by group position.
     */
    private List<List<BloodOxygenLong>> children = new ArrayList<List<BloodOxygenLong>>();

    private Context context;

    /**
     * Holds only the type computed on the latest getChildView call and is overwritten on every
     * call.
     */
    private int childType;

    public BloodOxygenLongExpandableListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Stores the given list references as they are and refreshes the view at once, so both lists
     * should already match in length.
     */
    public void setData(List<MeasureStatistical> groups, List<List<BloodOxygenLong>> children) {
        this.children = children;
        this.groups = groups;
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
        // Fails if no child list exists at this group index.
        return children.get(groupPosition).size();
    }

    /**
     * 健康状态返回0，否则返回1
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // A healthy record gives type 0 and any other gives 1. For example, an unhealthy record
        // yields 1, and the child holder paints its oxygen text in the highlight colour.
        BloodOxygenLong item = children.get(groupPosition).get(childPosition);
        return item.isHealthState() ? 0 : 1;
    }

    @Override
    public int getChildTypeCount() {
        // Must equal the number of distinct values getChildType returns, so recycled views stay
        // separated by type.
        return 2;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        View view = convertView;
        // A recycled convertView already carries its holder tag, so only fresh rows are inflated.
        if (view == null) {
            view = createChildView();
        }

        childType = getChildType(groupPosition, childPosition);

        // Keyed tags live alongside the plain holder tag without replacing it. The keys are view
        // ids from the layouts.
        view.setTag(R.id.oxygen_history_list_sum_times, groupPosition);
        view.setTag(R.id.oxygen_history_list_child_time, childPosition);

        bindChildView(view, childType, children.get(groupPosition).get(
                childPosition));

        return view;
    }

    private View createChildView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.fragment_oxygen_long_history_list_child_item, null);
        BloodOxygenLongChildHolder holder = new BloodOxygenLongChildHolder(view);
        view.setTag(holder);
        return view;
    }

    private void bindChildView(View view, int type, Object obj) {
        BloodOxygenLongChildHolder holder = (BloodOxygenLongChildHolder) view
                .getTag();
        holder.bindWithExtra(obj, type);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createGroupView();
        }

        view.setTag(R.id.oxygen_history_list_sum_times, groupPosition);
        // -1 in the child slot marks a group row, so tag readers can tell it from a child row.
        view.setTag(R.id.oxygen_history_list_child_time, -1);

        bindGroupView(view, isExpanded, groups.get(groupPosition));

        return view;
    }

    private View createGroupView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.fragment_oxygen_long_history_list_item, null);
        BloodOxygenLongGroupHolder holder = new BloodOxygenLongGroupHolder(view);
        view.setTag(holder);
        return view;
    }

    private void bindGroupView(View view, boolean isExpanded, Object obj) {
        BloodOxygenLongGroupHolder holder = (BloodOxygenLongGroupHolder) view
                .getTag();
        holder.bindWithExtra(obj, isExpanded);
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
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Refreshes on every notification, whatever the observable or data.
     */
    @Override
    public void update(Observable observable, Object data) {
        notifyDataSetChanged();
    }
}
