package com.sellarel.doctor.team.msg.remark;

/**
 * Decides per adapter position whether an item is included.
 */
public interface PositionFilter {

    boolean accept(int position);

}
