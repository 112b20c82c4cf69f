/*
 * Sets up the history ExpandableListView inside a MeasureDataActivity with an UpChildAdapter,
 * which gets its data as a TreeMap through setData. Tapping a child row opens the single-record
 * detail fragment for that record's measureUID, after the activity hides its history entry.
 * Long-pressing a child row hands the child object to an optional listener. Both paths find the
 * group and child indices in tags stored on the row view, and a null or -1 child tag means the row
 * is not a child.
 */
package com.sellarel.cloud.measure.urinaproduction.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.urinaproduction.UrinaryProductionModule;
import com.sellarel.cloud.measure.urinaproduction.controller.UrinaryProductionCacheController;
import com.sellarel.cloud.measure.urinaproduction.adapter.UpChildAdapter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.UrinaryProduction;

import java.util.TreeMap;

/**
 * 查看尿量记录界面，ExpandableListView的controller
 */
public class UrinaryProductionListController {

    private ExpandableListView listView;

    private UpChildAdapter adapter;

    private MeasureDataActivity activity;

    private UrinaryProductionModule module;

    private UrinaryProductionCacheController cacheController;

    private OnProductionSelectedListener listener;

    public void setListener(OnProductionSelectedListener listener) {
        this.listener = listener;
    }

    private void initViews(View view) {
        // The view must belong to a MeasureDataActivity, or the cast throws ClassCastException.
        activity = ((MeasureDataActivity) view.getContext());
        // The module is looked up by DeviceType2.UP; its obtainSingleDetail builds the detail
        // fragments.
        module = (UrinaryProductionModule) ModuleManager.getInstance().getModule(DeviceType2.UP);
        cacheController = module.getCacheController();
        listView = (ExpandableListView) view.findViewById(R.id.myexp);
        listView.setGroupIndicator(null); //去掉ExpandableListView默认的分组指示器
        adapter = new UpChildAdapter(view.getContext());
        listView.setAdapter(adapter);
    }

    public UrinaryProductionListController(View view) {
        // initViews must run first, because the listeners are attached to the listView it creates.
        initViews(view);
        bindListeners();
    }

    /**
     * 给尿量记录的数据适配器设置数据
     *
     * @param data
     */
    public void setData(Object data) {
        // The data must be a TreeMap; the raw cast passes it to the adapter unchecked.
        adapter.setData((TreeMap) data);
    }

    private void bindListeners() {
        // 设置ExpandableListView的长按事件
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The child index is stored under one view id and the group index under another.
                Integer child = (Integer) view.getTag(R.id.tv_all_up_history_list_child); // 获取子视图的tag值
                Integer group = (Integer) view.getTag(R.id.tv_up_history_value); // 获取父项的tag值
                if (child != null && child != -1) {
                    if (listener != null) {
                        listener.onProductionSelected(adapter.getChild(group, child));
                    }
                }
                // Returning true consumes every long press, including those on group rows where
                // nothing happens.
                return true;
            }
        });
        // 设置ExpandableListView子项的点击事件
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                UrinaryProduction data = (UrinaryProduction) adapter.getChild(groupPosition, childPosition);
                String measureUID = data.getMeasureUID();
                // The history entry is hidden before the detail fragment is added.
                activity.setHideHistoryEntry(true);
                activity.addFragment(module.obtainSingleDetail(measureUID));
                // Returning true marks the child click as handled.
                return true;
            }
        });
        // 设置ExpandableListView的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Follows the same path as onChildClick, but takes the indices from the row's tags
                // instead of the callback arguments.
                Integer child = (Integer) view.getTag(R.id.tv_all_up_history_list_child);
                Integer group = (Integer) view.getTag(R.id.tv_up_history_value);
                if (child != null && child != -1) {
                    UrinaryProduction data = (UrinaryProduction) adapter.getChild(group, child);
                    String measureUID = data.getMeasureUID();
                    activity.setHideHistoryEntry(true);
                    activity.addFragment(module.obtainSingleDetail(measureUID));
                }
            }
        });
    }

    public interface OnProductionSelectedListener {
        /**
         * Receives the object adapter.getChild returns for the long-pressed row.
         */
        void onProductionSelected(Object data);
    }
}
