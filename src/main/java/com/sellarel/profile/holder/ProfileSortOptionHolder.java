package com.sellarel.profile.holder;

import android.view.View;

/** A choice among options, picked here like {@link ProfileSortHolder}. */
public class ProfileSortOptionHolder extends ProfileSortHolder {

    /**
     * Behaves exactly as ProfileSortHolder.
     */
    public ProfileSortOptionHolder(View itemView) {
        super(itemView);
    }
}
