/*
 * Binds one member of a DutyRosterItem into a data-bound row. The position picks a UserItem from
 * item.getUsers(), the binding receives it as member, and the area text is a tag string followed
 * by one user field chosen by type. Type 0 shows the bed-area tag with the address; any other type
 * shows the check-item tag with the user's type. A tap passes the view, the item and that same
 * user to the listener.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.DutyRosterItemUserBinding;
import com.sellarel.doctor.team.msg.bean.DutyRosterItem;
import com.sellarel.doctor.team.msg.bean.UserItem;

public final class OrderItemViewHolder extends ListItemViewHolder {
    private final DutyRosterItemUserBinding binding;

    /**
     * May be null, in which case taps are ignored.
     */
    private final OnMsgItemClickListener listener;

    public OrderItemViewHolder(View itemView, OnMsgItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        this.binding = (DutyRosterItemUserBinding) DataBindingUtil.bind(itemView);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void bind(int type, final DutyRosterItem item, final int position) {
        // The position indexes the item's users, not the adapter, so it must be below
        // getUsers().size().
        final UserItem user = item.getUsers().get(position);
        binding.setMember(user);
        View root = binding.getRoot();
        Context context = root.getContext();
        if (type == 0) {
            TextView areaView = binding.tvArea;
            // The empty appends add nothing, so the text is just the tag followed by the value. A
            // null address shows the tag alone.
            StringBuilder builder = (new StringBuilder()).append("")
                    .append(context.getString(R.string.order_bed_area_tag)).append("");
            String address = user.getAddress();
            areaView.setText(builder.append(address != null ? address : "").toString());
        } else {
            TextView areaView = binding.tvArea;
            StringBuilder builder = (new StringBuilder()).append("")
                    .append(context.getString(R.string.order_check_item_tag)).append("");
            String itemType = user.getType();
            areaView.setText(builder.append(itemType != null ? itemType : "").toString());
        }

        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                OnMsgItemClickListener target = listener;
                if (target != null) {
                    // Reads the user from the item again, using the position captured at bind
                    // time.
                    UserItem clicked = item.getUsers().get(position);
                    target.onItemClick(it, item, clicked);
                }

            }
        });
    }
}
