/*
 * Header row holder that hands the whole DutyRosterItem to its data-bound layout as item. It
 * ignores type and position, so the layout decides what to show.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.databinding.DataBindingUtil;
import android.view.View;

import com.sellarel.doctor.kidney.databinding.ItemDutyRosterItemHeaderBinding;
import com.sellarel.doctor.team.msg.bean.DutyRosterItem;

public final class SimpleMsgViewHolder extends ListItemViewHolder {
  private final ItemDutyRosterItemHeaderBinding binding;

  public SimpleMsgViewHolder(View itemView) {
    super(itemView);
    this.binding = (ItemDutyRosterItemHeaderBinding) DataBindingUtil.bind(itemView);
  }

  @Override
  public void bind(int type, DutyRosterItem item, int position) {
    this.binding.setItem(item);
  }
}
