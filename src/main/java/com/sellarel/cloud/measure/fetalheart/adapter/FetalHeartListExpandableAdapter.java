/*
 * Feeds an expandable list in which each group is one MeasureStatistical summary, and its children
 * are the records in the list at the same index in childrenData. setData replaces both lists and
 * redraws, and as an Observer the adapter also redraws whenever the observed source notifies. Rows
 * are inflated once, keep their holder in the plain view tag and are rebound on reuse. Each row
 * also stores its group and child positions as keyed tags, with -1 as the child position on a
 * group row.
 */
package com.sellarel.cloud.measure.fetalheart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sellarel.cloud.measure.fetalheart.holder.FetalHeartChildHolder;
import com.sellarel.cloud.measure.fetalheart.holder.FetalHeartGroupHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class FetalHeartListExpandableAdapter extends
		BaseExpandableListAdapter implements Observer {

	private Context context;

	private int currentChildType;
	private List<MeasureStatistical> groups = new ArrayList<MeasureStatistical>();
	/**
	 * Must hold one list per group, in group order, because getChildrenCount and getChildView
	 * index it by group position.
	 */
	private List<List<BaseMeasureData>> childrenData = new ArrayList<List<BaseMeasureData>>();
	// 子布局有两种样式
	private int childTypeCount = 2;
	// 父布局显示类型
	private int groupViewType = 0;

	// 子布局显示类型
	private int childViewType = 1;

	public FetalHeartListExpandableAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置分组数据和子项数据并刷新列表
	 * 
	 * @param groups 分组数据
	 * @param childrenItems 每个分组的子项数据
	 */
	public void setData(List<MeasureStatistical> groups, Object childrenItems) {
		// The cast expects a list that holds one list of records per group, in the same order as
		// groups.
		this.childrenData = (List<List<BaseMeasureData>>) childrenItems;
		this.groups = groups;
		this.notifyDataSetChanged();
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
		// Throws if there is no child list for groupPosition, so setData must supply one for every
		// group.
		return childrenData.get(groupPosition).size();
	}

	/** 子布局有几种样式 */
	@Override
	public int getChildTypeCount() {
		return childTypeCount;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createChildView();
		}
		// 当前子布局的类型
		currentChildType = getChildType(groupPosition, childPosition);

		convertView.setTag(R.id.tv_fhr_history_list_sum_times, groupPosition);
		convertView.setTag(R.id.tv_fhr_history_list_child_time, childPosition);
		BaseMeasureData item = childrenData.get(groupPosition).get(
				childPosition);
		// getChildType is not overridden here, so the base class supplies the type (0 by default),
		// and the holder receives it as its extra value.
		bindChild(convertView, currentChildType, item);

		return convertView;
	}

	private View createChildView() {
		View root = LayoutInflater.from(context).inflate(
				R.layout.fragment_fhr_history_list_child_item, null);
		// The holder goes in the plain tag, so the keyed setTag calls made during binding do not
		// replace it, and bindChild can read it back on reuse.
		root.setTag(new FetalHeartChildHolder(root));
		return root;
	}


	private void bindChild(View convertView, int childType, Object item) {
		FetalHeartChildHolder holder = (FetalHeartChildHolder) convertView
				.getTag();
		holder.bindWithExtra(item, childType);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createGroupView();
		}

		convertView.setTag(R.id.tv_fhr_history_list_sum_times, groupPosition);
		// A child position of -1 tells a group row apart from child rows, which carry the same
		// keyed tags.
		convertView.setTag(R.id.tv_fhr_history_list_child_time, -1);
		bindGroup(convertView, isExpanded, groups.get(groupPosition));

		return convertView;
	}

	private View createGroupView() {
		View root = LayoutInflater.from(context).inflate(
				R.layout.fragment_fhr_history_list_group_item, null);
		root.setTag(new FetalHeartGroupHolder(root));
		return root;
	}

	private void bindGroup(View convertView, boolean isExpanded, Object item) {
		FetalHeartGroupHolder holder = (FetalHeartGroupHolder) convertView
				.getTag();
		holder.bindWithExtra(item, isExpanded);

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
		// Group and child ids are plain positions, so they stay stable only while items keep their
		// positions between refreshes.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void update(Observable observable, Object data) {
		this.notifyDataSetChanged();
	}

}
