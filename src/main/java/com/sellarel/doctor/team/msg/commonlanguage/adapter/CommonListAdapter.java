/*
 * RecyclerView adapter that shows FrequentWord rows and passes taps and long presses back to its
 * owner. setItems swaps the whole list and refreshes every row. Each holder sets up its view's
 * click and long-click handlers once, when it is created. onBindViewHolder then gives the holder
 * its current item and the adapter's current listeners. The handlers read these fields when a
 * click happens, so a recycled view always reports the item it shows now.
 */
package com.sellarel.doctor.team.msg.commonlanguage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.commonlanguage.model.FrequentWord;

import java.util.List;

public class CommonListAdapter extends RecyclerView.Adapter<CommonListAdapter
        .CommonItemHolder> {

    /**
     * May be null before the first setItems; getItemCount treats that as an empty list.
     */
    private List<FrequentWord>  items;
    private Context             context;
    /**
     * Copied onto each holder at bind time; holders bound before a change keep the old listener
     * until they are bound again.
     */
    public ItemClickListener   itemClickListener;
    public View.OnLongClickListener longClickListener;

    public CommonListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<FrequentWord> items) {
        // The list passed in is stored as given; notifyDataSetChanged then rebinds every visible
        // row.
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(CommonItemHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override

    public CommonListAdapter.CommonItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CommonItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is not attached to the RecyclerView at inflation
        // time.
        View inflate = View.inflate(context, R.layout.common_item, null);
        return new CommonItemHolder(inflate);
    }

    public void bindItemHolder(CommonItemHolder holder, int position) {
        // The item is set before the listeners, and the holder's click handlers need both.
        holder.bind(items.get(position));
        holder.clickListener = itemClickListener;
        holder.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(String content);
    }

    /**
     * Holds the row's text view, the item it shows now and the listeners that bind assigned to it.
     */
    static class CommonItemHolder extends RecyclerView.ViewHolder {
        public TextView             textView;
        public ItemClickListener    clickListener;
        public View.OnLongClickListener longClickListener;
        FrequentWord item;

        public CommonItemHolder(View inflate) {
            super(inflate);
            // The text view id comes from the com.sellarel.widget resources, not the app's own R.
            textView = (TextView) inflate.findViewById(com.sellarel.widget.R.id.tv);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both checks are needed: a holder has no item before its first bind, and no
                    // listener if the adapter's listener was never set.
                    if (clickListener != null && item != null) {
                        clickListener.onItemClick(item.content);
                    }
                }
            });
            inflate.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // When the check fails, false is returned, so the long press is left
                    // unconsumed.
                    if (longClickListener != null && item != null) {
                        // the item id is passed to the listener through the view tag
                        v.setTag(item.id);
                        longClickListener.onLongClick(v);
                        return true;
                    }
                    return false;
                }
            });
        }

        public void bind(FrequentWord frequentWord) {
            // The click handlers read this reference, so it must change every time the row is
            // bound to a different phrase.
            this.item = frequentWord;
            textView.setText(frequentWord.content);
        }
    }
}
