/*
 * Backs an expandable list of blood pressure history. Each group is a MeasureStatistical summary
 * and each child is a BloodPressure record, held as parallel lists where children.get(i) holds the
 * records of groups.get(i). setData swaps both lists and refreshes, and as an Observer any update
 * simply refreshes the views. Rows are inflated once, tagged with their holder, and rebound on
 * reuse. Children take one of two view types by health state, so recycled rows keep a matching
 * style.
 */
package com.sellarel.cloud.measure.bloodpressure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sellarel.cloud.measure.bloodpressure.holder.BloodPressureHistoryChildHolder;
import com.sellarel.cloud.measure.bloodpressure.holder.BloodPressureHistoryGroupHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BloodPressureExpandableListAdapter extends BaseExpandableListAdapter implements
		Observer
{
	private List<MeasureStatistical> groups = new ArrayList<MeasureStatistical>();
	/**
	 * Must hold one inner list per group at the same index; getChildrenCount and getChildType
	 * index it by group position and throw if it is shorter than groups.
	 */
	private List<List<BloodPressure>> children = new ArrayList<List<BloodPressure>>();
	private Context                   context;

	private int                       childTypeCount;
	private int                       normalChildType;
	private int                       abnormalChildType;
	private int                       lastChildType;

	public BloodPressureExpandableListAdapter(Context context)
	{
		this.context = context;
		// Two child types, normal 0 and abnormal 1; getChildType must only return values below
		// this count.
		this.childTypeCount = 2;
		this.normalChildType = 0;
		this.abnormalChildType = 1;
	}

	public void setData(List<MeasureStatistical> groups, List<List<BloodPressure>> children)
	{
		// Both lists are stored as given, not copied, so later changes by the caller show up on
		// the next refresh.
		this.children = children;
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public void update(Observable observable, Object data)
	{
		notifyDataSetChanged();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return null;
	}

	@Override
	public int getGroupCount()
	{
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = newGroupView();
		}
		// Group rows record their group position and -1 as the child position under these keys; -1
		// never matches a real child index.
		convertView.setTag(R.id.pressure_history_list_sum_times, groupPosition);
		convertView.setTag(R.id.pressure_history_list_child_time, -1);
		// Binding reads the holder that newGroupView stored under the default tag; the keyed tags
		// above don't replace it.
		bindGroupView(convertView, isExpanded, groups.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition)
	{
		// A healthy record maps to normalChildType (0) and any other record maps to
		// abnormalChildType (1).
		return children.get(groupPosition).get(childPosition).isHealthState() ? normalChildType : abnormalChildType;
	}

	@Override
	public int getChildTypeCount()
	{
		return childTypeCount;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return children.get(groupPosition).size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Recycled views keep the holder set by newChildView; only the data and type are bound
			// again below.
			convertView = newChildView(parent);
		}

		lastChildType = getChildType(groupPosition, childPosition);

		convertView.setTag(R.id.pressure_history_list_sum_times, groupPosition);
		convertView.setTag(R.id.pressure_history_list_child_time, childPosition);
		bindChildView(
				convertView,
				lastChildType,
				children.get(groupPosition).get(childPosition));
		return convertView;
	}

	private View newGroupView()
	{
		// Inflated without a parent, while child rows pass the parent with attachToRoot false, so
		// only child layouts get layout params from the list.
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.fragment_pressure_history_list_item,
				null);
		BloodPressureHistoryGroupHolder holder = new BloodPressureHistoryGroupHolder(convertView);
		convertView.setTag(holder);
		return convertView;
	}

	private View newChildView(ViewGroup parent)
	{
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.fragment_pressure_history_list_child_item,
				parent,
				false);
		BloodPressureHistoryChildHolder holder = new BloodPressureHistoryChildHolder(convertView);
		convertView.setTag(holder);
		return convertView;
	}

	private void bindChildView(View rootView, int childType, Object object)
	{
		BloodPressureHistoryChildHolder holder = (BloodPressureHistoryChildHolder) rootView.getTag();
		// The child type is passed along so the holder can style healthy and abnormal records
		// apart.
		holder.bindWithExtra(object, childType);
	}

	private void bindGroupView(View rootView, boolean isExpanded, Object object)
	{
		BloodPressureHistoryGroupHolder holder = (BloodPressureHistoryGroupHolder) rootView.getTag();
		holder.bindWithExtra(object, isExpanded);
	}
}
