package com.sellarel.doctor.team.msg.remark;

/**
 * Lets a host claim a message id: true when it shows that message itself, so the caller opens no
 * new message screen.
 */
public interface PositionFilter {

    boolean accept(int messageId);

}
