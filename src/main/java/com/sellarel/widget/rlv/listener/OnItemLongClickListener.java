package com.sellarel.widget.rlv.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Told when a row of a list is long-pressed; returns whether it used the press.
 */
public interface OnItemLongClickListener {

    /**
     * view is the view pressed. position is the row's adapter position.
     */
    boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
}
