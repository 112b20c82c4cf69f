package com.sellarel.widget.rlv.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A plain list row holder for adapters that bind their own views.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only the row view. Adapters using it find and hold their own child views.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
