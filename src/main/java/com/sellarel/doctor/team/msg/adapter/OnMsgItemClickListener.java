/*
 * Callback for a tapped duty-roster member row; it passes the row view, the whole DutyRosterItem
 * and the chosen UserItem.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.view.View;

import com.sellarel.doctor.team.msg.bean.DutyRosterItem;
import com.sellarel.doctor.team.msg.bean.UserItem;

public interface OnMsgItemClickListener {
  void onItemClick(View itemView, DutyRosterItem item, UserItem member);
}
