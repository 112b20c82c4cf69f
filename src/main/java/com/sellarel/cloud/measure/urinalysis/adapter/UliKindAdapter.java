/*
 * Lists a fixed set of nine urine test kinds as text rows and marks the row at selectedIndex with
 * a distinct background.
 */
package com.sellarel.cloud.measure.urinalysis.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class UliKindAdapter extends BaseAdapter {

    private String[] kindNames = new String[]{"蛋白质", "葡萄糖", "酮体", "尿比重", "白细胞", "潜血", "胆红素", "尿胆原", "PH值"};
    private Context context;
    /**
     * Index of the highlighted row; it starts at the first kind.
     */
    private int selectedIndex = 0;

    public UliKindAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return kindNames.length;
    }

    @Override
    public Object getItem(int position) {
        return kindNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_urinalysis_kind_item, null);
        }
        // The text view id comes from the widget library's R class, not this app's, so the item
        // layout must use that id.
        TextView tv = (TextView) convertView.findViewById(com.sellarel.widget.R.id.tv);
        tv.setText(kindNames[position]);
        // A recycled row keeps its old background, so both branches set it explicitly on every
        // bind.
        if (selectedIndex == position) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.uri_back));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.uri_white));
        }

        return convertView;
    }
}
