/*
 * Feeds an ExpandableListView with one group per month summary and one child per weight record in
 * that month. setData stores two index-aligned lists. monthStatistics supplies each group header,
 * bound through WeightStatisticsHolder, and groupedEntities supplies the children, each bound
 * through its own WeightDataHolder. Every row view also carries its group and child positions as
 * tags keyed by view ids. As an Observer, the adapter redraws the list whenever an Observable it
 * is registered with notifies.
 */
package com.sellarel.cloud.measure.weight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sellarel.cloud.measure.weight.view.WeightDataHolder;
import com.sellarel.cloud.measure.weight.view.WeightStatisticsHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class WehigtMonHisotryListAdapter extends BaseExpandableListAdapter implements Observer {

    private Context context;
    private ExpandableListView.OnChildClickListener childClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private WeightDataHolder.OnDeleteCallback deleteCallback;
    private List<MeasureStatistical> monthStatistics;
    private List<List<WeightEntity>> groupedEntities;

    public WehigtMonHisotryListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both lists are assigned before notifyDataSetChanged, because the refresh reads headers from
     * monthStatistics and children from groupedEntities.
     */
    public void setData(List<MeasureStatistical> monthStatistics, List<List<WeightEntity>> groupedEntities) {
        this.groupedEntities = groupedEntities;
        this.monthStatistics = monthStatistics;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // monthStatistics and groupedEntities start out null, so this throws until setData sets
        // them. The two lists must stay index-aligned, one entry per group.
        return monthStatistics.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty inner list gives a month header with no children. A group index past the end of
        // groupedEntities throws IndexOutOfBoundsException.
        return groupedEntities.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the month's record list, not its MeasureStatistical, which is read only in
        // getGroupView.
        return groupedEntities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupedEntities.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the position itself, so the third month has id 2.
        return groupPosition;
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

        WeightStatisticsHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.weight_mon_group_list, null);
            holder = new WeightStatisticsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WeightStatisticsHolder) convertView.getTag();
        }

        // Header rows store -1 as the child position and child rows store their index, so a tag of
        // -1 marks a header.
        convertView.setTag(R.id.weight_history_list_sum_times, groupPosition);
        convertView.setTag(R.id.weight_history_list_month, -1);
        // isExpanded lets the holder choose between the pull-up and pull-down arrow.
        holder.bind(monthStatistics.get(groupPosition), isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        WeightDataHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.weight_data_group_list, null);
            holder = new WeightDataHolder(convertView, context);

            // The listeners and delete callback are handed over only when a row is first inflated,
            // so a recycled row keeps the ones it received then.
            holder.setChildClickListener(childClickListener);
            holder.setItemLongClickListener(itemLongClickListener);
            holder.setDeleteCallback(deleteCallback);

            convertView.setTag(holder);
        } else {
            holder = (WeightDataHolder) convertView.getTag();
        }

        convertView.setTag(R.id.weight_history_list_sum_times, groupPosition);
        convertView.setTag(R.id.weight_history_list_month, childPosition);
        holder.bind(getChild(groupPosition, childPosition), groupPosition, childPosition);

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
