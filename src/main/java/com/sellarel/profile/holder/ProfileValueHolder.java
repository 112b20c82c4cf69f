/*
 * Shows a read-only item as its title and its value, with the unit appended.
 */
package com.sellarel.profile.holder;

import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.profile.base.ProfileItem;

/** A value shown, not edited: title, value and unit. */
public class ProfileValueHolder extends ProfileItemHolder {

    private final TextView titleView;
    private final TextView valueView;

    public ProfileValueHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        valueView = (TextView) itemView.findViewById(R.id.tv_value);
    }

    @Override
    protected void onBind(ProfileItem item) {
        titleView.setText(item.title);
        String value = item.value == null ? "" : item.value;
        // The unit is added only when a unit exists and the value is not empty: value "72" with
        // unit "bpm" shows "72 bpm", while a null value shows nothing rather than a lone unit.
        valueView.setText(item.unit == null || value.isEmpty() ? value : value + " " + item.unit);
    }
}
