/*
 * Renders a urinalysis result as a three-column table of name, measured value and reference value,
 * with a grey header row above the factor rows. Items come either from the Urinalysis passed to
 * the constructor or from setFactorItems. getCount and getView both index into that one list,
 * shifting every position down by one to make room for the header.
 */
package com.sellarel.cloud.measure.urinalysis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellarel.cloud.measure.urinalysis.UrinalysisModule;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;

import java.util.List;

public class FactorTableAdapter extends BaseAdapter {

    private Context context;
    private List<Urinalysis.FactorItem> factorItems;

    /**
     * A null urinalysis leaves the list null, so the table shows no rows, not even the header,
     * until setFactorItems supplies a list.
     */
    public FactorTableAdapter(Context context, Urinalysis urinalysis) {
        this.context = context;
        if (urinalysis != null)
            factorItems = urinalysis.getShowItemList();
    }

    public void setFactorItems(List<Urinalysis.FactorItem> factorItems) {
        this.factorItems = factorItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one row for the header, while a null or empty list gives 0 so a header is never
        // drawn on its own; for 3 items this returns 4.
        return (factorItems != null && factorItems.size() != 0) ? (factorItems.size() + 1) : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FactorRowHolder rowHolder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.uls_result, null);
            rowHolder = new FactorRowHolder();

            rowHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
            rowHolder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
            rowHolder.refValueView = (TextView) convertView.findViewById(R.id.tv_ref_value);

            convertView.setTag(rowHolder);
        } else {
            rowHolder = (FactorRowHolder) convertView.getTag();
        }

        // Every branch sets both text and color on all three views, because a recycled row may
        // previously have been the header or a factor row.
        if (position == 0) {
            rowHolder.nameView.setText("检测项目");
            rowHolder.nameView.setTextColor(Color.parseColor("#ababab"));

            rowHolder.valueView.setText("检测值");
            rowHolder.valueView.setTextColor(Color.parseColor("#ababab"));

            rowHolder.refValueView.setText("参考值");
            rowHolder.refValueView.setTextColor(Color.parseColor("#ababab"));
        } else {
            // Position 2 maps to the second item, index 1, because the header occupies position 0.
            Urinalysis.FactorItem factorItem = factorItems.get(position - 1);
            rowHolder.nameView.setText(factorItem.cname + "(" + factorItem.name + ")");
            rowHolder.nameView.setTextColor(Color.parseColor("#838383"));

            // State 1 keeps the value in the normal dark color; any other state draws it in
            // orange.
            if (factorItem.state == 1) {
                rowHolder.valueView.setTextColor(Color.parseColor("#1e1e1e"));
            } else {
                rowHolder.valueView.setTextColor(Color.parseColor("#eb7805"));
            }
            rowHolder.valueView.setText(factorItem.display);

            rowHolder.refValueView.setTextColor(Color.parseColor("#1e1e1e"));
            // The reference text is looked up by the item's short name, not by its display name.
            rowHolder.refValueView.setText(UrinalysisModule.getRefValue(factorItem.name));
        }

        return convertView;
    }

    private static class FactorRowHolder {

        public TextView nameView;
        public TextView valueView;
        public TextView refValueView;

    }
}
