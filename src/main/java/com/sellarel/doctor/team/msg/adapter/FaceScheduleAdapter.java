/*
 * Flattens a list of appointments into one list in which each appointment's group row is followed
 * by one row per user of that appointment. Each item reports its own view type: 1 for a group and
 * 2 for a user. onCreateViewHolder picks the layout from that type, and onBindViewHolder casts the
 * item to the matching class. A tap on a user row passes that user's messageId to openTeamMessage
 * on the context, which must be a FaceScheduleActivity.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarel.doctor.bean.Appointment;
import com.sellarel.doctor.bean.Appointment.AppointmentUser;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.member.ui.activity.FaceScheduleActivity;
import com.sellarel.doctor.util.DateFormatUtil;
import com.sellarel.framework.view.RoundedImageView;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FaceScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds group and user rows in display order. Positions in this list are adapter positions.
     */
    private List<ScheduleItem> items = new ArrayList<>();
    private Context context;

    public FaceScheduleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every row and redraws. Example: two appointments with 2 users and 0 users give
     * Group, User, User, Group, which is 4 rows.
     */
    public void setSchedules(List<Appointment> schedules) {
        items.clear();
        for (Appointment schedule : schedules) {
            items.add(new GroupItem(schedule));
            for (AppointmentUser user : schedule.getUsers()) {
                AddressItem item = new AddressItem(user);
                // The appointment's address is stored on the user row but is never read when
                // binding.
                item.setAddress(schedule.getAddress());
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The cases match getItemType: 1 from GroupItem and 2 from AddressItem.
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.face_schedule_group, parent, false);
                holder = new GroupViewHolder(view);
                break;

            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.face_schedule_item, parent, false);
                holder = new AddressViewHolder(view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class follows the view type, and the view type came from the item at the same
        // position, so the casts of items.get(position) match.
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).bind((GroupItem) items.get(position), position == 0);
        } else if (holder instanceof AddressViewHolder) {
            ((AddressViewHolder) holder).bind((AddressItem) items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Gives each row its view type, so the flattened list can mix the two row kinds.
     */
    private interface ScheduleItem {
        int getItemType();
    }

    private class GroupItem implements ScheduleItem {

        Appointment schedule;

        GroupItem(Appointment schedule) {
            this.schedule = schedule;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        /**
         * Builds the group title as the formatted date followed by the week name in parentheses.
         */
        String getTitle() {
            return DateFormatUtil.formatChineseDate(schedule.getDate()) + "(" + schedule.getWeekName() + ")";
        }

        String getDurationText() {
            return schedule.getDurationText();
        }

        String getStartText() {
            return "开始时间：" + schedule.getTime();
        }

        String getCount() {
            return schedule.getCount();
        }
    }

    public class AddressItem implements ScheduleItem {

        private AppointmentUser user;
        private String address;

        public AddressItem(AppointmentUser user) {
            this.user = user;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        @Override
        public int getItemType() {
            return 2;
        }

        String getAvatar() {
            return user.getAvatar();
        }

        String getNickname() {
            return user.getNickname();
        }

        String getDetailText() {
            // Reads the user's own address field and puts a label in front of it.
            return "面诊地址：" + user.address;
        }

        String getMessageId() {
            return user.messageId;
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView dayView;
        private TextView timeView;
        private TextView periodView;
        private TextView numberView;

        public GroupViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;

            dayView = (TextView) itemView.findViewById(com.sellarel.base.R.id.day);
            periodView = (TextView) itemView.findViewById(R.id.period);
            timeView = (TextView) itemView.findViewById(com.sellarel.base.R.id.time);
            numberView = (TextView) itemView.findViewById(R.id.number);
        }

        public void bind(GroupItem item, boolean first) {
            dayView.setText(item.getTitle());
            periodView.setText(item.getDurationText());
            timeView.setText(item.getStartText());
            numberView.setText(item.getCount());

            // Only the row at position 0 is passed first == true, so the top separator is hidden
            // only above the first group.
            if (first) {
                itemView.findViewById(R.id.head_seperater).setVisibility(View.GONE);
            }
        }
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private RoundedImageView icon;
        private TextView nameView;
        private TextView noteView;
        private AddressItem item;

        public AddressViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;

            icon = (RoundedImageView) itemView.findViewById(com.sellarel.base.R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.name);
            noteView = (TextView) itemView.findViewById(R.id.note);

            // The listener is set once per holder. It reads the item field that bind replaces, so
            // a tap uses the row that is currently bound.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Requires the adapter to have been built with a FaceScheduleActivity context.
                    // Any other Context throws ClassCastException on a tap.
                    FaceScheduleActivity activity = (FaceScheduleActivity) context;
                    activity.openTeamMessage(item.getMessageId());
                }
            });
        }

        public void bind(AddressItem item) {
            this.item = item;
            nameView.setText(item.getNickname());
            noteView.setText(item.getDetailText());
            ImageLoader.displayImage(item.getAvatar(), icon);
        }
    }
}
