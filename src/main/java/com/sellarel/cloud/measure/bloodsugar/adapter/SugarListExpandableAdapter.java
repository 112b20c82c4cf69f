/*
 * Shows blood sugar history as an expandable list, with one group row per month
 * (MeasureStatistical) and its readings (BloodSugar) as child rows. groups and children are
 * parallel lists replaced together by setData, so group g's readings are children.get(g). Group
 * and child views are inflated once and reused, with a holder as the plain tag. The group and
 * child positions are also written under two id keys, and a group row stores -1 as its child
 * position. As an Observer, update only redraws from the lists it already holds.
 */
package com.sellarel.cloud.measure.bloodsugar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sellarel.cloud.measure.bloodsugar.holder.SugarHistoryHolder;
import com.sellarel.cloud.measure.bloodsugar.holder.SugarMonthHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SugarListExpandableAdapter extends BaseExpandableListAdapter implements Observer {

    private Context context;
    /**
     * Must stay the same length as children, because both are read with the same group index.
     */
    private List<MeasureStatistical> groups = new ArrayList<MeasureStatistical>();
    private List<List<BloodSugar>> children = new ArrayList<List<BloodSugar>>();

    private int currentChildType;
    /**
     * Two child types are declared, but getChildType returns defaultChildType for every child, so
     * only type 0 is produced.
     */
    private int childTypeCount = 2;
    private int defaultChildType = 0; // 默认加载方式 : 0

    public SugarListExpandableAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both lists are stored by reference and views are rebuilt at once, so they must already be
     * aligned by index when passed in.
     */
    public void setData(List<MeasureStatistical> groups, List<List<BloodSugar>> children) {
        this.children = children;
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Callers get no child object here; rows are bound straight from the children list in
        // getChildView.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if children has no entry for this group, or NPE if that entry is null.
        return children.get(groupPosition).size();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {

        BloodSugar bloodSugar = children.get(groupPosition).get(childPosition);

        // Every child gets the same type regardless of the record, so the holder is always bound
        // with 0.
        return defaultChildType;
    }

    @Override
    public int getChildTypeCount() {
        return childTypeCount;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = createChildView();
        } else {
            view = convertView;
        }
        // currentChildType is shared state overwritten on each call; it is only meaningful while
        // this row is being bound.
        currentChildType = getChildType(groupPosition, childPosition);

        // Example: the child at group 2, position 5 carries 2 and 5 under these keys, so a
        // listener can find its record in children.
        view.setTag(R.id.sugar_history_list_sum_times, groupPosition);
        view.setTag(R.id.sugar_history_list_child_time, childPosition);

        bindChild(view, currentChildType, children.get(groupPosition).get(childPosition));

        return view;
    }

    /**
     * 创建子项视图
     */
    private View createChildView() {
        // 获取子视图
        View view = LayoutInflater.from(context).inflate(
                R.layout.fragment_sugar_history_list_child_item, null);
        // 获取子项holder
        view.setTag(new SugarHistoryHolder(view));
        // The SugarHistoryHolder tag set here is what bindChild casts.
        return view;
    }

    /**
     * 为子项绑定数据
     */
    private void bindChild(View view, int type, Object object) {

        // 为convertView绑定数据
        ((SugarHistoryHolder) view.getTag()).bindWithExtra(object, type);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = createGroupView();
        } else {
            view = convertView;
        }
        // 绑定父项与子项数据用子父项来取
        view.setTag(R.id.sugar_history_list_sum_times, groupPosition);
        // -1 as the child position marks this view as a group row and not a reading.
        view.setTag(R.id.sugar_history_list_child_time, -1);

        bindGroup(view, isExpanded, groups.get(groupPosition));

        return view;
    }

    /**
     * 创建父项视图
     */
    private View createGroupView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.fragment_sugar_history_list_group_item, null);
        // 获取父项holder
        view.setTag(new SugarMonthHolder(view));

        // bindGroup casts this SugarMonthHolder tag, so group views must come from here.
        return view;
    }

    /**
     * 为父项绑定数据
     */
    private void bindGroup(View view, boolean isExpanded, Object object) {

        // 为convertView绑定数据
        ((SugarMonthHolder) view.getTag()).bindWithExtra(object, isExpanded);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, as with child ids.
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

        // Every reading row can be selected, so child clicks reach the list's listener.
        return true;
    }

    @Override
    public void update(Observable observable, Object data) {
        onDataChanged();
        // Only redraws the current groups and children; new data must arrive through setData.
        notifyDataSetChanged();
    }

    private void onDataChanged() {

    }

}
