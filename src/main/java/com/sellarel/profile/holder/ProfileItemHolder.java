package com.sellarel.profile.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.profile.base.ProfileItem;
import com.sellarel.profile.base.ProfileItemListener;

/**
 * A profile form cell's holder: shows one {@link ProfileItem} and tells the listener what the user changes.
 */
public abstract class ProfileItemHolder extends RecyclerView.ViewHolder {

    protected ProfileItemListener itemListener;
    protected ProfileItem item;

    public ProfileItemHolder(View itemView) {
        super(itemView);
    }

    public void setItemListener(ProfileItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * item is set before onBind, so a change fired during binding is reported for the new item.
     */
    public void bind(ProfileItem item) {
        this.item = item;
        onBind(item);
    }

    protected abstract void onBind(ProfileItem item);

    /** Hands a value the user gave to the listener. */
    protected void changed(String value) {
        // Dropped when no listener is set or nothing is bound.
        if (itemListener != null && item != null) {
            itemListener.onValueChanged(item, value);
        }
    }
}
