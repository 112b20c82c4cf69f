/*
 * Lists pairs of string resource ids as rows showing an event name and its description. Index 0 of
 * each inner array holds the name id and index 1 the description id. A null array yields an empty
 * list, and rows are recycled through a ViewHolder kept in the view tag.
 */
package com.sellarel.cloud.measure.electrocardiogram.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class EcgHeartOddAdapter extends BaseAdapter {
    private Context context;
    private int[][] items;

    public EcgHeartOddAdapter(Context context, int[][] items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reads items without a null check. That is reached only for positions below getCount,
        // which is 0 when items is null.
        int[] item = items[position];

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ecg_heart_odd_item, null);
            holder = new ViewHolder();
            holder.eventName = (TextView) convertView.findViewById(R.id.tv_event);
            holder.eventDescription = (TextView) convertView.findViewById(R.id.tv_event_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both values are resolved as string resources through the Context, so each must be a
        // valid string resource id.
        holder.eventName.setText(context.getString(item[0]));
        holder.eventDescription.setText(context.getString(item[1]));

        return convertView;
    }

    public class ViewHolder {
        public TextView eventName = null;
        public TextView eventDescription = null;
    }

}
