/*
 * Backs an expandable history list in which each group header shows a period summary and its
 * children show that period's single fetal-movement records. The two lists given to setData are
 * read in parallel by index: header i comes from statistics and its children from childrenByGroup
 * at i. Views are inflated once, carry a holder as their default tag and are rebound on reuse.
 * Observer updates only trigger a redraw.
 */
package com.sellarel.cloud.measure.fetalmovement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sellarel.cloud.measure.fetalmovement.c.FetalMovementChildHolder;
import com.sellarel.cloud.measure.fetalmovement.c.FetalMovementGroupHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class FetalMovementListExpandableAdapter extends BaseExpandableListAdapter implements Observer {

	/**
	 * Both lists start empty, so the group count is zero before setData is called.
	 */
	private List<MeasureStatistical> statistics = new ArrayList<MeasureStatistical>();
	private List<List<FetalMovement>> childrenByGroup = new ArrayList<List<FetalMovement>>();

	private Context context;

	private int childTypeCount = 2;

	@SuppressWarnings("unused")
	private int groupTypeId = 0;
	private int childTypeId = 1;

	private int currentChildType;// 当前子项类型

	public FetalMovementListExpandableAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Both lists are kept by reference and must have the same length, since getChildrenCount reads
	 * childrenByGroup at every group index that statistics yields.
	 */
	public void setData(List<MeasureStatistical> statistics, List<List<FetalMovement>> childrenByGroup) {
		this.childrenByGroup = childrenByGroup;
		this.statistics = statistics;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int position, int arg1) {
		return null;
	}

	@Override
	public long getChildId(int position, int arg1) {
		// The child position doubles as its id; getGroupId does the same for groups.
		return arg1;
	}

	@Override
	public int getChildrenCount(int position) {
		return childrenByGroup.get(position).size();
	}

	@Override
	public int getChildTypeCount() {
		return childTypeCount;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean arg2, View convertView, ViewGroup arg4) {
		View view = convertView;
		if (view == null) {
			view = createChildView();
		}
		// The type comes from getChildType, which this class does not override, and reaches the
		// holder as its extra.
		currentChildType = getChildType(groupPosition, childPosition);
		// These keyed tags record the group and child position beside the holder kept as the
		// default tag; the resource ids serve only as unique keys.
		view.setTag(R.id.tv_fhr_history_list_sum_times, groupPosition);
		view.setTag(R.id.tv_fhr_history_list_child_time, childPosition);
		bindChildView(view, currentChildType, childrenByGroup.get(groupPosition).get(childPosition));

		return view;
	}

	private View createChildView() {
		View view;
		view = LayoutInflater.from(context).inflate(R.layout.fragment_fhr_history_list_child_item, null);
		FetalMovementChildHolder childHolder = new FetalMovementChildHolder(view);
		view.setTag(childHolder);
		return view;
	}

	private void bindChildView(View view, int childType, Object o) {
		FetalMovementChildHolder holder = (FetalMovementChildHolder) view.getTag();
		holder.bindWithExtra(o, childType);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup arg3) {
		View view = convertView;
		if (view == null) {
			view = createGroupView();
		}
		view.setTag(R.id.tv_fhr_history_list_sum_times, groupPosition);
		// Headers store -1 as the child position, which sets them apart from child rows, whose
		// index is 0 or more.
		view.setTag(R.id.tv_fhr_history_list_child_time, -1);
		bindGroupView(view, isExpanded, statistics.get(groupPosition));
		return view;
	}

	private View createGroupView() {
		View view;
		view = LayoutInflater.from(context).inflate(R.layout.fragment_fhr_history_list_group_item, null);
		FetalMovementGroupHolder mHolder = new FetalMovementGroupHolder(view);
		view.setTag(mHolder);
		return view;
	}

	private void bindGroupView(View view, boolean isExpanded, Object o) {
		FetalMovementGroupHolder holder = (FetalMovementGroupHolder) view.getTag();
		holder.bindWithExtra(o, isExpanded);
	}

	@Override
	public long getGroupId(int arg0) {
		return arg0;
	}

	@Override
	public Object getGroup(int arg0) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return statistics.size();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	/**
	 * Any observed change redraws the list from the lists already held; it does not reload them.
	 */
	@Override
	public void update(Observable observable, Object data) {
		notifyDataSetChanged();
	}
}
