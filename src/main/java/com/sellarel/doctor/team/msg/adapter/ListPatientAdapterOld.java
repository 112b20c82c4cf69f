/*
 * Expandable list adapter that shows patients grouped under named headers. Group counts, group
 * names, child counts and child objects all come from the data returned by groupSource.getData(),
 * and both row kinds are bound through view holders kept in each view's tag. Ids are plain
 * positions. The overridden notifyDataSetChanged refreshes the list and, when a listener is set,
 * logs whether the patients list is empty.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sellarel.cloud.base.BaseViewHolder;
import com.sellarel.cloud.base.sort.PatientSorter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.fragment.PatientChildSource;
import com.sellarel.doctor.team.msg.fragment.PatientGroupSource;
import com.sellarel.doctor.team.msg.viewholder.PatientChildViewHolder;
import com.sellarel.doctor.team.msg.viewholder.PatientSupListViewHolder;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ListPatientAdapterOld extends BaseExpandableListAdapter implements Observer {

	protected Context		context;

	private PatientGroupSource	groupSource	= new PatientGroupSource();
	private PatientChildSource	childSource	= new PatientChildSource();

	private PatientSorter	sorter		= new PatientSorter();

	private PatientListener	listener;

	private List<Patient>	patients	= new ArrayList<Patient>();

	public ListPatientAdapterOld(Context context) {
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupSource.getData().getChild(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is its position within the group, so the same position in two groups gives
		// the same id.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		PatientChildViewHolder holder;
		// Only a null convertView is inflated; the holder stored in its tag is read back below for
		// both new and recycled rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_patient_list_item_adapter, null);
			holder = new PatientChildViewHolder(convertView);
			convertView.setTag(holder);
		}

		Object innerData = getChild(groupPosition, childPosition);
		holder = (PatientChildViewHolder) convertView.getTag();
		holder.bind(innerData);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupSource.getData().getGroup(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupSource.getData().getGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupSource.getData().getGroupCount();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Start time for the debug log of how long building a group header takes.
		long start = System.currentTimeMillis();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_patient_sup_list_bar, null);
			convertView.setTag(new PatientSupListViewHolder(convertView));
			convertView.setClickable(true);
		}

		// The group name from the data source is cast to String, so a name of any other type
		// throws ClassCastException here.
		String groupName = (String) groupSource.getData().getGroupName(groupPosition);
		((BaseViewHolder) convertView.getTag()).bind(groupName);

		long end = System.currentTimeMillis();

		// Logs the elapsed milliseconds, for example 3 when start is 1000 and end is 1003.
		Log.d(this.getClass().getSimpleName(), "getGroupView:" + (end - start));
		return convertView;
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
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Nothing is logged unless a listener has been set.
		if (listener != null) {
			// Empty means the patients list has no elements; the flag is only logged.
			boolean empty = patients.size() > 0 ? false : true;
			Log.d(this.getClass().getSimpleName(), "isEmpty:" + empty);
		}
	}
}
