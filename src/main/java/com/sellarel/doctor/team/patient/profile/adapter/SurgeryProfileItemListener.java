package com.sellarel.doctor.team.patient.profile.adapter;

import com.sellarel.profile.base.ProfileItem;
import com.sellarel.profile.base.ProfileItemListener;

/**
 * Writes what the user gives in a cell into the adapter's item, so saving sends the adapter's live list.
 */
class SurgeryProfileItemListener implements ProfileItemListener {

    private final SurgeryProfileAdapter adapter;

    SurgeryProfileItemListener(SurgeryProfileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onValueChanged(ProfileItem item, String value) {
        // The item is found with indexOf, so by equals; an item no longer in the list is ignored.
        int position = adapter.getItems().indexOf(item);
        if (position >= 0) {
            adapter.getItems().get(position).value = value;
        }
    }
}
