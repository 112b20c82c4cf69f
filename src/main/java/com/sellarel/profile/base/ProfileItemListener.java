package com.sellarel.profile.base;

/**
 * Told when the user changes a profile cell's value (typed text, switch "Y"/"N", chosen option).
 */
public interface ProfileItemListener {

    /**
     * value is the new value; the holders do not write it into the item.
     */
    void onValueChanged(ProfileItem item, String value);
}
