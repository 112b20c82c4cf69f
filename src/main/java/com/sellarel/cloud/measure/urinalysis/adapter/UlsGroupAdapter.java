/*
 * Feeds an expandable history list whose group rows show statistics summaries and whose child rows
 * each show one urinalysis record. groups and childrenByGroup are parallel: group i's children are
 * childrenByGroup.get(i), so setData must receive lists of equal length. Group rows are bound
 * through a StatisticsViewHolder, and child rows through a UrinalysisHistoryController that also
 * carries the click, long-click, expand and delete listeners. As an Observer it redraws on any
 * notification from the observable it is registered with.
 */
package com.sellarel.cloud.measure.urinalysis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sellarel.cloud.measure.urinalysis.view.StatisticsViewHolder;
import com.sellarel.cloud.measure.urinalysis.view.UrinalysisHistoryController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 历史趋势中二级列表的适配器
 */
public class UlsGroupAdapter extends BaseExpandableListAdapter implements Observer {

    private Context context;

    private List<MeasureStatistical> groups;
    private List<List<Urinalysis>> childrenByGroup;

    private ExpandableListView.OnChildClickListener childClickListener;
    private AdapterView.OnItemLongClickListener childLongClickListener;

    private UrinalysisHistoryController.ExpandListener expandListener;

    private UrinalysisHistoryController.DeleteListener deleteListener;

    public UlsGroupAdapter(Context context) {
        // Starting with empty lists lets the list query counts before setData without a null
        // check.
        groups = new ArrayList<MeasureStatistical>();
        childrenByGroup = new ArrayList<List<Urinalysis>>();
        this.context = context;
    }

    public void setData(List<MeasureStatistical> groups, List<List<Urinalysis>> childrenByGroup) {
        this.childrenByGroup = childrenByGroup;
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Relies on childrenByGroup having an entry for every group index.
        return childrenByGroup.get(groupPosition).size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenByGroup.get(groupPosition).get(childPosition);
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

    /**
     * 绑定一级视图数据
     */
    private void bindGroupData(View convertView, boolean isExpanded, Object group) {
        // The tag must be the StatisticsViewHolder set in createGroupView, so only views made
        // there may reach this method.
        StatisticsViewHolder holder = (StatisticsViewHolder) convertView.getTag();
        holder.bindWithExtra(group, isExpanded);
    }

    private View createGroupView() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.fragment_uls_history_list_group_item, null);
        StatisticsViewHolder holder = new StatisticsViewHolder(convertView);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = createGroupView();
        }

        // Group rows are tagged with their group index and a child index of -1, so code reading
        // these tags can tell a group row from a child row.
        convertView.setTag(R.id.uls_history_list_sum_times, groupPosition);
        convertView.setTag(R.id.uls_history_list_child_time, -1);

        bindGroupData(convertView, isExpanded, groups.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        UrinalysisHistoryController urinalysisHistoryController = null;

        // Listeners are handed to the controller only when a row is first inflated, so later
        // changes to these fields do not reach rows already created.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.weight_data_group_list, null);
            urinalysisHistoryController = new UrinalysisHistoryController(convertView, context);
            urinalysisHistoryController.bindChildClick(childClickListener);
            urinalysisHistoryController.bindLongClick(childLongClickListener);
            urinalysisHistoryController.setExpandListener(expandListener);
            urinalysisHistoryController.setDeleteListener(deleteListener);

            convertView.setTag(urinalysisHistoryController);
        } else {
            urinalysisHistoryController = (UrinalysisHistoryController) convertView.getTag();
        }

        // Stamped on every bind, not only on creation, because a recycled row may now show a
        // different record.
        convertView.setTag(R.id.weight_history_list_sum_times, Integer.valueOf(groupPosition));
        convertView.setTag(R.id.weight_history_list_month, Integer.valueOf(childPosition));
        urinalysisHistoryController.bindItem(getChild(groupPosition, childPosition), groupPosition, childPosition);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void update(Observable observable, Object data) {
        notifyDataSetChanged();
    }
}
