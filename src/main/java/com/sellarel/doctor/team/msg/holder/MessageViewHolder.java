package com.sellarel.doctor.team.msg.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.doctor.team.msg.remark.ValueListener;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Listener handed in by the adapter; it stays null until setListener is called.
     */
    protected ValueListener listener;

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    public MessageViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Does nothing here; each message type overrides it to cast item to its own bean and fill the
     * row.
     */
    public void bind(Object item,int position){
        
    }
}
