package com.sellarel.widget.rlv.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Told when a row of a list, or a clickable view inside it, is clicked.
 */
public interface OnItemClickListener {

    /**
     * view is the view clicked, the row or one inside it. position is the adapter position at the
     * moment of the click.
     */
    void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
}
