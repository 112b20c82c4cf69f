/*
 * Callback that hands one untyped value; receivers must cast it to use it.
 */
package com.sellarel.doctor.team.msg.remark;

public interface ValueListener {

    void onValue(Object object);
}
