/*
 * Placeholder row holder whose bind does nothing, so the row shows only its inflated layout.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.view.View;

import com.sellarel.doctor.team.msg.bean.DutyRosterItem;

public final class EmptyMsgViewHolder extends ListItemViewHolder {
  public EmptyMsgViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void bind(int type, DutyRosterItem item, int position) {
  }
}
