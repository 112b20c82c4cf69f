/*
 * Draws a weekly booking grid as 32 cells, read as 8 per row over 4 rows. The first row holds day
 * headers, the first column holds period headers, and the other 21 cells show one TimeSlot each.
 * The day columns cover the seven days starting tomorrow: each is found by adding the position to
 * today's Calendar day-of-week and wrapping the sum into 1 to 7. Each cell looks up its slot in
 * slots under the key weekday * 10 + period. Taps reach the OnSlotClickListener only while
 * editable, and getSelectedSlots collects the active slots.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.bean.TimeSlot;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.api.TeamServiceApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeTableAdapter extends RecyclerView.Adapter {

        public final static int CALENDAR_DATE_X_COUNT = 8;

        /**
         * Position of the last cell in the header row (7); positions 0 to 7 are day headers.
         */
        public final static int CALENDAR_DATE_X = CALENDAR_DATE_X_COUNT - 1;

        /**
         * Grid rows: the day-header row plus three periods, which gives 32 cells in all.
         */
        public final static int CALENDAR_DATE_Y_COUNT = 4;

        public static final int HEADER_X = 1;

        public static final int HEADER_Y = 2;

        public static final int CALENDAR_ITEM = 3;

        /**
         * Schedule keyed by weekday * 10 + period, with weekday 1 to 7 as in Calendar.DAY_OF_WEEK
         * and period 1 to 3. TimeSlotHolder.bind reads every such key and uses the result without
         * a null check, so each key must be present.
         */
        SparseArray<TimeSlot> slots;

        private OnSlotClickListener onSlotClickListener;

        /**
         * Day names loaded by the constructor and shared by all instances, because getWeekName is
         * static; entry day - 1 is shown for day value day.
         */
        private static String[] weekNames;
        /**
         * Calendar day-of-week for today, 1 for Sunday up to 7 for Saturday; it is read again on
         * each setSlots.
         */
        private int today = -1;

        private boolean editable = false;

        private Context context;

        public TimeTableAdapter(boolean editable, Context context) {
                // Starts from the schedule TeamServiceApi builds from null; this runs before
                // context and weekNames are assigned, while no cell has been bound yet.
                setSlots(TeamServiceApi.buildWeekSchedule(null));
                today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                this.editable = editable;
                this.context = context;
                weekNames = context.getResources().getStringArray(R.array.service_week);
        }

        public void setEditable(boolean value) {
                this.editable = value;
                notifyDataSetChanged();
        }

        public void setSlots(SparseArray<TimeSlot> value) {
                slots = value;
                // today is read again here so that a new schedule lines up with the current date
                // even if the day has changed since construction.
                today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                notifyDataSetChanged();
        }

        public void setOnSlotClickListener(OnSlotClickListener listener) {
                onSlotClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder viewHolder;
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());

                switch (viewType) {
                        case HEADER_X:
                                View viewX = inflater.inflate(R.layout.item_face_time_table_head_x, parent, false);
                                viewHolder = new WeekHeaderHolder(viewX);
                                break;
                        case HEADER_Y:
                                View viewY = inflater.inflate(R.layout.item_face_time_table_head_y, parent, false);
                                viewHolder = new TimeFrameHeaderHolder(viewY);
                                break;
                        case CALENDAR_ITEM:
                        default:
                                View view = inflater.inflate(R.layout.item_face_time_table, parent, false);
                                viewHolder = new TimeSlotHolder(view);
                        break;
                }

                return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof TimeFrameHeaderHolder) {
                        
                        ((TimeFrameHeaderHolder) holder).bind(position);
                        
                } else if (holder instanceof WeekHeaderHolder) {
                        
                        ((WeekHeaderHolder) holder).bind(position);
                        
                } else if (holder instanceof TimeSlotHolder) {
                        
                        ((TimeSlotHolder) holder).bind(position);
                        
                }
        }

        /**
         * Walks the slots in key order, which SparseArray keeps sorted, so results run by weekday
         * and then by period; null entries and inactive slots are skipped.
         */
        public List<TimeSlot> getSelectedSlots() {
                List<TimeSlot> results = new ArrayList<>();
                for (int i = 0; i < slots.size(); i++) {
                        int key = slots.keyAt(i);
                        TimeSlot slot = slots.get(key);
                        if (slot != null && slot.active) {
                                results.add(slot);
                        }
                }
                return results;
        }

        @Override
        public int getItemViewType(int position) {
                //x轴表头
                if (position <= CALENDAR_DATE_X) {
                        return HEADER_X;
                }
                //y轴,表头
                if (position % CALENDAR_DATE_X_COUNT == 0) {
                        return HEADER_Y;
                }
                return CALENDAR_ITEM;
        }

        @Override
        public int getItemCount() {
                return CALENDAR_DATE_X_COUNT * CALENDAR_DATE_Y_COUNT;
        }

        public static String getWeekName(int day) {
                // Wraps a day value above 7 back into 1 to 7, with multiples of 7 mapping to 7.
                // For example, today 6 plus position 3 gives 9, which becomes 2 and reads
                // weekNames[1]. Values 1 to 7 pass through unchanged; the header passes values
                // from 2 to 14.
                int weekDay = day % 7 == 0 ? 7 : day % 7;
                day = (day > 7) ? weekDay : day;
                return weekNames[day - 1];
        }

        public static String formatDate(int interval) {
                // Adds interval days to today's date, and the lenient Calendar rolls past the
                // month end. For example, January 30 plus 3 gives month 2, day 2, formatted as
                // "2-02", with the month unpadded and the day padded to two digits.
                Calendar c = Calendar.getInstance();
                int day = c.get(Calendar.DAY_OF_MONTH);
                c.set(Calendar.DAY_OF_MONTH, day + interval);
                day = c.get(Calendar.DAY_OF_MONTH);
                int month = c.get(Calendar.MONTH) + 1;
                return String.format("%d-%02d", month, day);
        }

        public static String getPeriodName(int section) {
                // Sections 1 to 3 name the morning, afternoon and evening periods; any other value
                // gives an empty string.
                String name = "";
                switch (section) {
                        case 1:
                                name = "上午";
                                break;
                        case 2:
                                name = "下午";
                                break;
                        case 3:
                                name = "晚上";
                                break;
                }
                return name;
        }

        /**
         * Header
         */
        public class WeekHeaderHolder extends RecyclerView.ViewHolder {
                public TextView weekView;
                public TextView dateView;

                public WeekHeaderHolder(View itemView) {
                        super(itemView);
                        weekView = (TextView) itemView.findViewById(R.id.tv_week);
                        dateView = (TextView) itemView.findViewById(R.id.tv_date);
                }

                public void bind(int position) {
                        // Position 0 is the corner above the period column and stays blank;
                        // positions 1 to 7 show the day name and date for today plus that many
                        // days.
                        if (position == 0) {
                                weekView.setText("");
                                dateView.setText("");
                        } else {
                                String week = TimeTableAdapter.getWeekName(today + position);
                                String date = TimeTableAdapter.formatDate(position);
                                weekView.setText(week);
                                dateView.setText(date);
                        }
                }
        }


        public class TimeFrameHeaderHolder extends RecyclerView.ViewHolder {
                TextView timeFrameView;

                public TimeFrameHeaderHolder(View itemView) {
                        super(itemView);
                        timeFrameView = (TextView) itemView.findViewById(R.id.tv_time_frame);
                }

                public void bind(int position) {
                        // Period rows start at positions 8, 16 and 24, so dividing by 8 gives
                        // periods 1, 2 and 3.
                        int period = position / 8;
                        String section = TimeTableAdapter.getPeriodName(period);
                        timeFrameView.setText(section);
                }
        }

        /**
         * Item
         */
        public class TimeSlotHolder extends RecyclerView.ViewHolder {

                RelativeLayout slotLayout;
                TextView countView;
                TimeSlot slot;
                CheckBox checkBox;
                ProgressBar progressBar;
                public TimeSlotHolder(View itemView) {
                        super(itemView);
                        slotLayout = (RelativeLayout) itemView.findViewById(R.id.ll_1);
                        checkBox = (CheckBox) itemView.findViewById(R.id.cb_1);
                        // The user cannot toggle the box; its checked state comes only from bind.
                        checkBox.setClickable(false);
                        // Reports the slot last bound to this holder. Nothing happens unless the
                        // adapter is editable, and a listener must already be set, because it is
                        // called without a null check.
                        slotLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        if(editable) {
                                                onSlotClickListener.onSlotClick(slot);
                                        }
                                }
                        });
                        countView = (TextView) itemView.findViewById(R.id.max_book_num);
                        countView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        if(editable) {
                                                onSlotClickListener.onSlotClick(slot);
                                        }
                                }
                        });
                        progressBar = (ProgressBar) itemView.findViewById(R.id.progress_book);
                        progressBar.setVisibility(View.GONE);
                }

                /**
                 * Maps the cell to its slot. For example, today 6 and position 11 give column 3
                 * and row 1; 3 + 6 = 9 wraps to 2, so the key is 21, Monday's first period.
                 */
                public void bind(int position) {
                        //列
                        int column = position % CALENDAR_DATE_X_COUNT;
                        //行
                        int row = position / CALENDAR_DATE_X_COUNT;
                        //日期 当前是1-7的数字
                        column = column + today;
                        int weekDay = column % 7 == 0 ? 7 : column % 7;
                        column = (column > 7) ? weekDay : column;
                        int key = column * 10 + row;
                        slot = slots.get(key);
                        // An active slot with a positive num shows the count: grey on the content
                        // shape when read-only, white on the number shape when editable. An active
                        // slot with num 0 or less shows a ticked box instead.
                        if (slot.active) {
                                countView.setVisibility(View.VISIBLE);
                                countView.setText("" + slot.num);
                                if (slot.num > 0) {
                                        if(!editable ){
                                                countView.setTextColor(Color.GRAY);
                                                countView.setBackground(context.getResources().getDrawable(R.drawable.face_time_content_shape));
                                        }else {
                                                countView.setTextColor(Color.WHITE);
                                                countView.setBackground(context.getResources().getDrawable(R.drawable.face_time_number_shape));
                                        }
                                        checkBox.setVisibility(View.INVISIBLE);
                                } else {
                                        checkBox.setChecked(true);
                                        checkBox.setVisibility(View.VISIBLE);
                                        countView.setVisibility(View.GONE);
                                }
                        } else {
                                // Inactive slots hide the count and show an unticked box only when
                                // editable. Every branch sets the visibility of both views, so a
                                // reused holder never keeps the visibility of its last cell.
                                countView.setVisibility(View.GONE);
                                checkBox.setChecked(false);
                                if(!editable) {
                                        checkBox.setVisibility(View.INVISIBLE);
                                }else checkBox.setVisibility(View.VISIBLE);
                        }
                }
        }

        /**
         * Called with the TimeSlot bound to the tapped cell, and only while the adapter is
         * editable.
         */
        public interface OnSlotClickListener {
                void onSlotClick(TimeSlot slot);
        }
}
