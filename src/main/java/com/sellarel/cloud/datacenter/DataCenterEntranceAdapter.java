/*
 * Shows data-center entrance modules as list rows, each with an icon, a name and an extra label
 * for modules that are not public. setItems swaps in a new list and redraws. getView inflates a
 * row once, tags it with an EntranceViewHolder, and binds the module at each position into it.
 */
package com.sellarel.cloud.datacenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.doctor.kidney.R;

import java.util.ArrayList;
import java.util.List;

public class DataCenterEntranceAdapter extends BaseAdapter {

    /**
     * setItems replaces this by reference, so later changes to the caller's list appear after the
     * next notifyDataSetChanged.
     */
    private List<BaseModule<?>> items = new ArrayList<>();

    private Context context;

    public DataCenterEntranceAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<BaseModule<?>> items) {
        this.items = items;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new views get a holder; recycled rows reuse the one already in their tag.
            convertView = createView(0, position);
        }

        bindView(convertView, getItem(position));
        return convertView;
    }

    /**
     * The type and position arguments do not affect the result; every row uses the same layout.
     */
    private View createView(final int type, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_records_page, null);
        view.setTag(new EntranceViewHolder(view));
        return view;
    }


    public void bindView(View view, Object object) {
        // A null view is ignored rather than failing on getTag.
        if (view == null) {
            return;
        }
        EntranceViewHolder entranceViewHolder = (EntranceViewHolder) view.getTag();
        entranceViewHolder.bind(object);
    }

    /**
     * Holds the row's three views, found once in initViews and then filled by bind for each
     * module.
     */
    protected class EntranceViewHolder extends ItemViewHolder {

        private ImageView iconView;

        private TextView nameView;

        private TextView undocumentedView;

        public EntranceViewHolder(View view) {
            super(view);
        }

        @Override
        public void initViews(View view) {
            iconView = (ImageView) view.findViewById(R.id.iv_module);
            nameView = (TextView) view.findViewById(R.id.tv_module_name);
            undocumentedView = (TextView) view.findViewById(R.id.tv_undocumented);
        }

        @SuppressLint("NewApi")
        @Override
        public void bind(Object object) {
            // The superclass bind runs first. A null object then leaves the row's previous content
            // in place.
            super.bind(object);

            if (object != null) {
                BaseModule<?> module = (BaseModule<?>) object;
                nameView.setText(module.getName());

                // Above API 16 this calls setBackground; older devices call setBackgroundDrawable.
                if (Build.VERSION.SDK_INT > 16) {
                    iconView.setBackground(module.getDisplayDrawable());
                } else {
                    iconView.setBackgroundDrawable(module.getDisplayDrawable());
                }
                // The label is hidden for public modules and shown for all others.
                undocumentedView.setVisibility(module.isPublic() ? View.GONE : View.VISIBLE);

            }

        }

    }

}
