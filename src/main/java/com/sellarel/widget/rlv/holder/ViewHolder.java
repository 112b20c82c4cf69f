package com.sellarel.widget.rlv.holder;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row holder that keeps the data binding of its row.
 */
public class ViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private final B binding;

    public ViewHolder(B binding) {
        // The binding's root is the row view, so itemView and getBinding().getRoot() are the same
        // view.
        super(binding.getRoot());
        this.binding = binding;
    }

    public B getBinding() {
        return binding;
    }

    /**
     * itemView is a field of RecyclerView.ViewHolder. This getter returns that same view.
     */
    public View getItemView() {
        return itemView;
    }
}
