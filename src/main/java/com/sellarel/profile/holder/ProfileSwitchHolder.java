/*
 * Shows a yes/no item as a title and a switch, and reports each user toggle back through changed
 * as "Y" or "N"; any stored value other than "Y" shows as unchecked.
 */
package com.sellarel.profile.holder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.profile.base.ProfileItem;

/** A yes/no cell: checked is "Y", unchecked "N". */
public class ProfileSwitchHolder extends ProfileItemHolder implements CompoundButton.OnCheckedChangeListener {

    private final TextView titleView;
    private final CompoundButton switchView;

    public ProfileSwitchHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        switchView = (CompoundButton) itemView.findViewById(R.id.cb_value);
    }

    @Override
    protected void onBind(ProfileItem item) {
        titleView.setText(item.title);
        // The listener is detached while the stored value is applied, so binding a recycled row
        // does not report a change the user never made; it is attached again afterwards.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked("Y".equals(item.value));
        switchView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        changed(isChecked ? "Y" : "N");
    }
}
