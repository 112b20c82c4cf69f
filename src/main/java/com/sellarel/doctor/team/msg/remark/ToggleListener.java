/*
 * Callback that hands a single on-or-off state to its listener.
 */
package com.sellarel.doctor.team.msg.remark;

public interface ToggleListener {

    void onToggle(boolean toggle);

}
