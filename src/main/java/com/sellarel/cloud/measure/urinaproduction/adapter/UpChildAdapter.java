/*
 * Expandable-list adapter that turns a TreeMap of group records, each mapped to its child records,
 * into two index-aligned lists in the map's key order. Group rows are drawn by
 * UrinaryProductionItemHolder and child rows by UrinaryProductionValueHolder. Both recycle views
 * through the holder stored as the view's tag. Each row view also stores its group position and
 * child position under two resource-id tag keys, using -1 as the child position on group rows, so
 * code holding a view can read back where it sits.
 */
package com.sellarel.cloud.measure.urinaproduction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.cloud.measure.urinaproduction.view.UrinaryProductionItemHolder;
import com.sellarel.cloud.measure.urinaproduction.view.UrinaryProductionValueHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.UrinaryProduction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UpChildAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * groups.get(i) is the key whose children are childProductions.get(i). setData keeps the two
     * lists the same length.
     */
    private List<UrinaryProduction> groups = new ArrayList<>();
    private List<List<UrinaryProduction>> childProductions = new ArrayList<>();

    public UpChildAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Replaces all content. The child lists are added as the map's own list objects, so later
     * changes to those lists show after the next refresh.
     */
    public void setData(TreeMap<UrinaryProduction, List<UrinaryProduction>> tempMap) {
        groups.clear();
        childProductions.clear();
        for (Map.Entry<UrinaryProduction, List<UrinaryProduction>> group : tempMap.entrySet()) {
            groups.add(group.getKey());
            childProductions.add(group.getValue());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // An out-of-range group index, or a null child list, is logged and counted as 0 children
        // instead of throwing.
        int count = 0;
        try {
            count = childProductions.get(i).size();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return count;
    }

    @Override
    public Object getGroup(int i) {
        return groups.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return childProductions.get(i).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are simply positions, so they change whenever setData reorders or replaces the
        // groups.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        UrinaryProductionItemHolder holder;
        // A new view is inflated only when there is none to recycle. Otherwise the holder created
        // with it is reused.
        if (view == null) {
            view = View.inflate(context, R.layout.up_history_child_group, null);
            holder = new UrinaryProductionItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (UrinaryProductionItemHolder) view.getTag();
        }
        view.setTag(R.id.tv_up_history_value, i);
        // A child position of -1 marks this view as a group row, not a child.
        view.setTag(R.id.tv_all_up_history_list_child, -1);
        holder.bindData(getGroup(i), b);
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        UrinaryProductionValueHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_up_oneday, null);
            holder = new UrinaryProductionValueHolder(view);
            view.setTag(holder);
        } else {
            holder = (UrinaryProductionValueHolder) view.getTag();
        }
        view.setTag(R.id.tv_up_history_value, i);
        view.setTag(R.id.tv_all_up_history_list_child, i1);
        holder.bindData(getChild(i, i1));
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
