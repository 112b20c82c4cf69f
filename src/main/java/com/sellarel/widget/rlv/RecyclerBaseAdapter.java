package com.sellarel.widget.rlv;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.widget.rlv.holder.ViewHolder;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.function.Supplier;

/**
 * A list adapter whose rows are data-bound layouts chosen by view type. Subclasses give the layout of a type
 * and bind a position; the views whose ids {@link #getViewIds} names (the row itself when it names none)
 * report clicks to the {@link OnItemClickListener}.
 */
public abstract class RecyclerBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is read on every click, not when a row is created, so it can be set or replaced at any
     * time.
     */
    protected OnItemClickListener onItemClickListener;

    public abstract int getLayoutRes(int viewType);

    @SuppressWarnings("rawtypes")
    public abstract void bindItem(ViewHolder holder, int position);

    /** Ids of the row views that report clicks; null for the whole row. */
    public int[] getViewIds() {
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** The binding of a row's root view. */
    protected ViewDataBinding getBinding(View view) {
        return DataBindingUtil.getBinding(view);
    }

    /** The binding as the subclass's binding class. */
    @SuppressWarnings("unchecked")
    protected <B extends ViewDataBinding> B toBinding(ViewDataBinding binding) {
        // The cast is unchecked. A binding of another class fails with ClassCastException where
        // the caller first uses it, not here.
        return (B) binding;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                getLayoutRes(viewType), parent, false);
        final ViewHolder<ViewDataBinding> holder = new ViewHolder<>(binding);
        // Same lazy lookup as onItemClickListener: rows created before setOnItemClickListener
        // still report clicks.
        reportClicks(holder, getViewIds(), () -> onItemClickListener);
        return holder;
    }

    /** Makes the views with these ids (the row itself when none) report clicks to the adapter's listener. */
    static void reportClicks(final RecyclerView.ViewHolder holder, int[] ids, final Supplier<OnItemClickListener> listenerOf) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is NO_POSITION while the row is being removed or the data changed without a
                // layout yet. Such clicks are dropped, so listeners never get it.
                int position = holder.getAdapterPosition();
                OnItemClickListener listener = listenerOf.get();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, holder, position);
                }
            }
        };
        // An empty array is the same as null: the whole row takes the click.
        if (ids == null || ids.length == 0) {
            holder.itemView.setOnClickListener(click);
        } else {
            for (int id : ids) {
                View view = holder.itemView.findViewById(id);
                // Ids that this row's layout does not contain are skipped, so one id list can
                // serve layouts that lack some of the views.
                if (view != null) {
                    view.setOnClickListener(click);
                }
            }
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is a ViewHolder, so this cast holds for its own rows.
        bindItem((ViewHolder) holder, position);
    }
}
