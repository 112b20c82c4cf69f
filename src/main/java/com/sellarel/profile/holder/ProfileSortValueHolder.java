package com.sellarel.profile.holder;

import android.view.View;

/** A choice shown with its options but not changed here: the options are disabled. */
public class ProfileSortValueHolder extends ProfileSortHolder {

    public ProfileSortValueHolder(View itemView) {
        super(itemView);
        // Set before any binding, so every button it creates is disabled too.
        optionsView.setEnabled(false);
    }
}
