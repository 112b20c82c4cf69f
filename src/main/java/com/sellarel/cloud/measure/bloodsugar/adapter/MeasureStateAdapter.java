/*
 * Lists measurement states, one row each, showing the StateItem's label in a single text view.
 * Views come from getView: a recycled convertView is reused as is, and a new one is inflated with
 * a StateViewHolder stored as its tag. bindItem then casts that tag, so every row view must have
 * been created by createItemView.
 */
package com.sellarel.cloud.measure.bloodsugar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.measure.bloodsugar.BloodSugarConfigDialog.StateItem;
import com.sellarel.doctor.kidney.R;

import java.util.List;

/**
 * 测量状态的Adapter
 */
public class MeasureStateAdapter extends BaseAdapter {

    /**
     * Keeps the caller's list reference itself, so count and items always reflect that list's
     * current contents.
     */
    private List<StateItem> items;
    private Context context;

    public MeasureStateAdapter(Context context, List<StateItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow order rather than identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only inflate when there is nothing to recycle; a recycled view already carries its
        // holder tag.
        if (convertView == null) {
            convertView = createItemView();
        }

        bindItem(convertView, getItem(position));

        return convertView;
    }

    private View createItemView() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.list_item_measure_state_configuration, null);
        // bindItem relies on this tag; a view without a StateViewHolder tag would fail the cast
        // there.
        view.setTag(new StateViewHolder(view));

        return view;
    }

    private void bindItem(View view, Object object) {

        ((StateViewHolder) view.getTag()).bind(object);
    }

    public class StateViewHolder extends ItemViewHolder {

        public TextView stateText;

        public StateViewHolder(View view) {
            super(view);
        }

        @Override
        public void initViews(View view) {
            stateText = (TextView) view.findViewById(R.id.tv_state);
        }

        @Override
        public void bind(Object object) {

            // Items must be StateItem instances; any other object throws ClassCastException here.
            StateItem stateItem = (StateItem) object;
            stateText.setText(stateItem.getLabel());
        }
    }

}
