/*
 * Binds a choice item to a row of two text views: the title, and either the chosen value or, when
 * nothing is chosen, the whole option list.
 */
package com.sellarel.profile.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.profile.base.ProfileItem;

/** A choice's title with all its options listed, the chosen one as its value. */
public class ProfileSortListHolder extends ProfileItemHolder {

    private final TextView titleView;
    private final TextView valueView;

    public ProfileSortListHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        valueView = (TextView) itemView.findViewById(R.id.tv_value);
    }

    @Override
    protected void onBind(ProfileItem item) {
        titleView.setText(item.title);
        // An empty or null value falls back to the options joined by " / ", so options A, B and C
        // show as "A / B / C".
        valueView.setText(TextUtils.isEmpty(item.value) ? TextUtils.join(" / ", item.options) : item.value);
    }
}
