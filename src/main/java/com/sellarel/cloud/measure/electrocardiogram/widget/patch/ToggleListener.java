/*
 * Callback that receives the new checked state when something is toggled.
 */
package com.sellarel.cloud.measure.electrocardiogram.widget.patch;

public interface ToggleListener {
    public void onToggled(boolean isChecked);
}
