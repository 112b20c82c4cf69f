/*
 * Shows an array of strings as a tappable list, with each row reporting its position to one
 * OnPopItemClickListener. bindItem writes the listener and position into each holder, and the
 * holder's click handler reads those fields when tapped.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class PopWindowAdapter extends RecyclerView.Adapter {


    public Context context;
    private String[] items;
    private OnPopItemClickListener listener;

    public void setListener(OnPopItemClickListener listener) {
        this.listener = listener;
    }

    public PopWindowAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(String[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public PopWindowViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from pop_window_item, and its text view is found by the widget
        // library's tv id.
        return new PopWindowViewHolder(View.inflate(context, R.layout.pop_window_item, null));
    }

    public void bindItem(PopWindowViewHolder holder, int position) {
        holder.textView.setText(items[position]);
        // Copied into the holder on each bind, so a listener passed to setListener reaches rows
        // only when they are bound again. setListener alone does not notify.
        holder.listener = listener;
        // The click reports this bind-time position, not getAdapterPosition.
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        // A null array gives an empty list.
        return items == null ? 0 : items.length;
    }

    public static class PopWindowViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public int position;
        public OnPopItemClickListener listener;

        public PopWindowViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(com.sellarel.widget.R.id.tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    public interface OnPopItemClickListener {

        public void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PopWindowViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }
}
