package com.sellarel.widget.rlv;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.widget.rlv.holder.ViewHolder;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of items of type T whose rows are one data-bound layout. Subclasses bind an item to its row;
 * the row views whose ids {@link #getClickableIds} names (the row itself when it names none) report clicks to
 * the {@link OnItemClickListener}.
 */
public abstract class BindingRecyclerAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter<ViewHolder<B>> {

    private final int layoutId;

    private List<T> data = new ArrayList<>();

    protected OnItemClickListener onItemClickListener;

    public BindingRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public abstract void bindItem(ViewHolder<B> holder, B binding, T item);

    /** Ids of the row views that report clicks; null for the whole row. */
    public int[] getClickableIds() {
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> items) {
        data = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void addItem(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (items != null) {
            data.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder<B> onCreateViewHolder(ViewGroup parent, int viewType) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        final ViewHolder<B> holder = new ViewHolder<>(binding);
        RecyclerBaseAdapter.reportClicks(holder, getClickableIds(), () -> onItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder<B> holder, int position) {
        bindItem(holder, holder.getBinding(), data.get(position));
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
