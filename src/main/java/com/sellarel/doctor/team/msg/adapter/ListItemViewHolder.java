/*
 * Base holder that every duty roster row uses, bound with the adapter's mode, the row's group and
 * a row index.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.doctor.team.msg.bean.DutyRosterItem;

public abstract class ListItemViewHolder extends RecyclerView.ViewHolder {
    public ListItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int type, DutyRosterItem item, int position);
}
