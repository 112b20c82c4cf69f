/*
 * Expandable-list adapter with one group per MeasureStatistical and at most one child row per
 * group. That child row hosts a UrinaryProductionListController that draws the group's whole
 * TreeMap of records. Statistics and child maps are supplied together as index-aligned lists. As
 * an Observer, the adapter refreshes whenever an observed object notifies it. The public listener
 * is handed to each controller when its view is first created.
 */
package com.sellarel.cloud.measure.urinaproduction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.cloud.measure.urinaproduction.view.MonthStatisticHolder;
import com.sellarel.cloud.measure.urinaproduction.view.UrinaryProductionListController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.UrinaryProduction;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

public class UpGroupAdapter extends BaseExpandableListAdapter implements Observer {

    private Context context;
    private List<MeasureStatistical> statistics = new ArrayList<MeasureStatistical>();
    /**
     * childMaps.get(i) holds the records for statistics.get(i), so both lists must have the same
     * length and order.
     */
    private List<TreeMap<UrinaryProduction, List<UrinaryProduction>>> childMaps = new ArrayList<>();
    /**
     * Must be set before child views are first created. A recycled view keeps the controller, and
     * with it the listener it was given at creation.
     */
    public UrinaryProductionListController.OnProductionSelectedListener listener;

    public UpGroupAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MeasureStatistical> statistics, List<TreeMap<UrinaryProduction, List<UrinaryProduction>>> childMaps) {
        // Stores the caller's lists directly, not copies, so later changes by the caller show on
        // the next refresh.
        this.childMaps = childMaps;
        this.statistics = statistics;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return statistics.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group shows exactly one child when its map has entries, and none when the map is
        // empty, null or missing.
        boolean show = false;
        try {
            if (childMaps.get(i).size() > 0) {
                show = true;
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return show ? 1 : 0;
    }

    @Override
    public Object getGroup(int i) {
        return statistics.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return childMaps.get(i).get(i1);
    }

    @Override
    public long getGroupId(int i) {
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
        MonthStatisticHolder monthStatisticHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.group_up_month_measure_day, null);
            monthStatisticHolder = new MonthStatisticHolder(view);
            view.setTag(monthStatisticHolder);
        } else {
            monthStatisticHolder = (MonthStatisticHolder) view.getTag();
        }
        monthStatisticHolder.bindData(statistics.get(i), b);
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        UrinaryProductionListController controller;
        if (view == null) {
            view = View.inflate(context, R.layout.weight_data_group_list, null);
            // The controller is created once per inflated view and kept in its tag. Scrolling
            // reuses it for other groups.
            controller = new UrinaryProductionListController(view);
            controller.setListener(listener);
            view.setTag(controller);
        } else {
            controller = (UrinaryProductionListController) view.getTag();
        }
        // Rebinds the reused controller to this group's map, so it shows this group's records and
        // not those of the group it last held.
        controller.setData(childMaps.get(i));
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Any notification from an observed object simply redraws the list with the data already
        // held.
        notifyDataSetChanged();
    }

}
