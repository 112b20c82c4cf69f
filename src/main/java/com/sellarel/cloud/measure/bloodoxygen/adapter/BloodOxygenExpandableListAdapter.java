/*
 * Feeds an expandable history list in which each group row is a monthly summary and each child row
 * is one blood oxygen reading. The groups and children lists are index-aligned: children.get(g)
 * holds the readings for groups.get(g), and every count and bind looks rows up by that shared
 * index. setData swaps both lists in and refreshes, and as an Observer the adapter refreshes again
 * on any notification. Row views are inflated once, carry their view holder as the plain tag and
 * are rebound on reuse.
 */
package com.sellarel.cloud.measure.bloodoxygen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sellarel.cloud.measure.bloodoxygen.viewholder.BloodOxygenChildViewHolder;
import com.sellarel.cloud.measure.bloodoxygen.viewholder.BloodOxygenGroupViewHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 血氧仪历史数据列表适配器
 */
public class BloodOxygenExpandableListAdapter extends BaseExpandableListAdapter implements Observer {

	/**
	 * Parallel to children; both start empty, so the list shows nothing before setData.
	 */
	private List<MeasureStatistical> groups = new ArrayList<MeasureStatistical>();
	private List<List<BloodOxygen>> children = new ArrayList<List<BloodOxygen>>();
	private Context context;
	/**
	 * Scratch value overwritten by each getChildView call; it holds the type of the last child
	 * bound.
	 */
	private int childType;

	public BloodOxygenExpandableListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the given lists themselves, not copies; children must have at least as many entries
	 * as groups, or getChildrenCount throws for the missing group.
	 */
	public void setData(List<MeasureStatistical> groups, List<List<BloodOxygen>> children) {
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
		return children.get(groupPosition).size();
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Healthy readings are type 0 and the rest type 1; with two child types declared, a
		// recycled view is only reused for a child of the same type.
		return children.get(groupPosition).get(childPosition).isHealthState() ? 0 : 1;
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = createChildView();
		}

		childType = getChildType(groupPosition, childPosition);
		// Keyed tags record this row's group and child index alongside the holder tag; group rows
		// store -1 as the child index, so a reader of these tags can tell the two kinds of row
		// apart.
		convertView.setTag(R.id.oxygen_history_list_sum_times, groupPosition);
		convertView.setTag(R.id.oxygen_history_list_child_time, childPosition);
		bindChildView(convertView, childType, children.get(groupPosition).get(childPosition));
		return convertView;
	}

	private View createChildView() {
		View convertView = LayoutInflater.from(context).inflate(R.layout.fragment_oxygen_history_list_child_item, null);
		BloodOxygenChildViewHolder holder = new BloodOxygenChildViewHolder(convertView);
		convertView.setTag(holder);
		return convertView;
	}

	private void bindChildView(View view, int childType, Object extra) {
		BloodOxygenChildViewHolder vh = (BloodOxygenChildViewHolder) view.getTag();
		vh.bindWithExtra(extra, childType);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createGroupView();
		}

		convertView.setTag(R.id.oxygen_history_list_sum_times, groupPosition);
		convertView.setTag(R.id.oxygen_history_list_child_time, -1);

		bindGroupView(convertView, isExpanded, groups.get(groupPosition));

		return convertView;
	}

	private View createGroupView() {
		View convertView = LayoutInflater.from(context).inflate(R.layout.fragment_oxygen_history_list_item, null);
		BloodOxygenGroupViewHolder holder = new BloodOxygenGroupViewHolder(convertView);
		convertView.setTag(holder);
		return convertView;
	}

	private void bindGroupView(View view, boolean isExpanded, Object extra) {
		BloodOxygenGroupViewHolder vh = (BloodOxygenGroupViewHolder) view.getTag();
		vh.bindWithExtra(extra, isExpanded);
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

	@Override
	public void update(Observable observable, Object data) {
		// Ignores the payload and rebinds from the current lists.
		this.notifyDataSetChanged();
	}
}
