/*
 * Shows one record inside an expandable list, as one group row bound through WeightRecordHolder
 * and one child row bound through WeightFactorsHolder. Both rows are bound to the same data
 * object. The two positions given to setPosition are written into every row view under two keyed
 * tags, so code that gets a row back can find which record of the outer list it came from.
 */
package com.sellarel.cloud.measure.weight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sellarel.cloud.measure.weight.view.WeightFactorsHolder;
import com.sellarel.cloud.measure.weight.view.WeightRecordHolder;
import com.sellarel.doctor.kidney.R;

/**
 * Shows one weight record of the history as a single group (day, time, weight, state) whose
 * single child holds its body factors (BMI, body fat ...).
 */
public class WeightHistoryDataAdapter extends BaseExpandableListAdapter {

	private Context context;

	private Object data;

	/** The record's positions in the outer (month) list, written into each view's tags. */
	private int groupPosition;
	private int childPosition;

	public WeightHistoryDataAdapter(Context context) {
		this.context = context;
	}

	/** Call before setData, whose refresh writes the positions into the tags. */
	public void setPosition(int groupPosition, int childPosition) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	/** The WeightEntity to show. */
	public void setData(Object data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// Null data gives no group at all, so the child count of 1 never applies to an empty
		// adapter.
		return data == null ? 0 : 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group, whatever the position.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves; with at most one group holding one child, they stay
		// the same across refreshes, which is what hasStableIds promises.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		WeightRecordHolder holder;
		// Reuses a recycled row when one is given. The holder sits in the plain tag, and the
		// positions go in keyed tags so they do not replace it.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.weight_history_record_item, null);
			holder = new WeightRecordHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (WeightRecordHolder) convertView.getTag();
		}
		// The tag under the sum_times id carries the stored groupPosition and the tag under the
		// month id carries childPosition, not the positions of this inner list.
		convertView.setTag(R.id.weight_history_list_sum_times, this.groupPosition);
		convertView.setTag(R.id.weight_history_list_month, this.childPosition);
		// isExpanded is passed so the group row can show whether its factors are open.
		holder.bind(data, isExpanded);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		WeightFactorsHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.weight_history_factors_item, null);
			holder = new WeightFactorsHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (WeightFactorsHolder) convertView.getTag();
		}
		convertView.setTag(R.id.weight_history_list_sum_times, this.groupPosition);
		convertView.setTag(R.id.weight_history_list_month, this.childPosition);
		holder.bind(data);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
