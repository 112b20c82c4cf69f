/*
 * Supplies the rows of one patient category to a `RecyclerView`. `viewType`, replaced on each
 * `setData`, selects the row layout and the binding class for every row. `items` collects all the
 * pages delivered so far. `bindItem` casts each stored object to the model class that matches the
 * current code.
 */
package com.sellarel.doctor.team.home.adapter;

import android.widget.ImageView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemDrugOffBinding;
import com.sellarel.doctor.kidney.databinding.ItemMonthMeasureBinding;
import com.sellarel.doctor.kidney.databinding.ItemMonthNoMeasureBinding;
import com.sellarel.doctor.kidney.databinding.MonthAddItemBinding;
import com.sellarel.doctor.team.home.model.JoinMember;
import com.sellarel.doctor.team.home.model.MeasureRecord;
import com.sellarel.doctor.team.home.model.NoRecordMember;
import com.sellarel.doctor.team.home.model.OffDateMember;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.RecyclerBaseAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PatientActiveAdapter extends RecyclerBaseAdapter {

    /**
     * This is a raw list that only grows, because nothing in the adapter removes or clears items.
     */
    List items = new ArrayList();
    private int viewType;

    /**
     * Null data still updates `viewType` and redraws; non-null data is appended after the existing
     * rows.
     */
    public void setData(int type, List data) {
        if (data != null) {
            items.addAll(data);
        }
        viewType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int position) {
        // A type outside 1 to 4 leaves the layout id at 0.
        int layoutId = 0;
        switch (viewType) {
            case 1:
                layoutId = R.layout.item_month_measure;
                break;
            case 2:
                layoutId = R.layout.item_month_add;
                break;
            case 3:
                layoutId = R.layout.item_drug_off;
                break;
            case 4:
                layoutId = R.layout.item_month_no_measure;
                break;
        }
        return layoutId;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Object item = items.get(position);
        switch (viewType) {
            case 1:
                ItemMonthMeasureBinding measureBinding = (ItemMonthMeasureBinding) getBinding(holder.getItemView());
                measureBinding.setItem((MeasureRecord) item);
                break;
            case 2:
                MonthAddItemBinding binding = (MonthAddItemBinding) getBinding(holder.getItemView());
                binding.setItem((JoinMember) item);
                break;
            case 3:
                ItemDrugOffBinding offBinding = (ItemDrugOffBinding) getBinding(holder.getItemView());
                offBinding.setItem((OffDateMember) item);
                break;
            case 4:
                ItemMonthNoMeasureBinding noMeasureBinding = (ItemMonthNoMeasureBinding) getBinding(holder.getItemView());
                noMeasureBinding.setItem((NoRecordMember) items.get(position));
                break;
        }
    }

    /**
     * All rows report the same type, so they all share one layout and recycle among themselves.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // This gives 0 for an empty list; `setData` never sets `items` to null.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    /**
     * This forwards to `ImageLoader.displayImage`, which takes the URL first and the view second.
     */
    public static void loadImage(ImageView imageView, String url) {
        ImageLoader.displayImage(url, imageView);
    }
}
