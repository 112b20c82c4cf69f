/*
 * Binds a section heading: only the item's title is shown, in the single text view; no other field
 * of the item is used.
 */
package com.sellarel.profile.holder;

import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.profile.base.ProfileItem;

/** A section's title. */
public class ProfileTitleHolder extends ProfileItemHolder {

    private final TextView titleView;

    public ProfileTitleHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
    }

    @Override
    protected void onBind(ProfileItem item) {
        titleView.setText(item.title);
    }
}
