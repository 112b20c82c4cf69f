/*
 * Shows a cell's title as the heading of a group of choices. It has no value to edit, so it never
 * reports a change to the listener.
 */
package com.sellarel.profile.holder;

import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.profile.base.ProfileItem;

/** The heading of a group of choices. */
public class ProfileSortGroupHolder extends ProfileItemHolder {

    private final TextView titleView;

    public ProfileSortGroupHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
    }

    @Override
    protected void onBind(ProfileItem item) {
        titleView.setText(item.title);
    }
}
