/*
 * Shows the booking details of one weekly time slot in a dialog and lets the user change its time,
 * address and note. The caller builds it with newInstance, hands over the slot and service id
 * through the chained setters, and onViewCreated then fills the views from that slot. The time is
 * picked from a wheel dialog whose options depend on the slot's period. Address and note are
 * edited in RemarkOrAddressSettingActivity, started for result, and onActivityResult writes the
 * returned text into both the slot and its view. The slot is the same object the caller passed in,
 * not a copy.
 */
package com.sellarel.doctor.team.member.ui.fragment.serviceitem;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellarel.doctor.bean.TimeSlot;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.RemarkOrAddressSettingActivity;
import com.sellarel.doctor.team.msg.adapter.TimeTableAdapter;
import com.sellarel.framework.base.ButtonDialogFragment;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookScheduleFragment extends ButtonDialogFragment {

    /**
     * The slot being edited, held by reference. When it is null, bindBookInfo returns at once, so
     * no views are filled and no click listeners are set.
     */
    private TimeSlot schedule;
    /**
     * Passed to RemarkOrAddressSettingActivity.createIntent whenever the address or note editor is
     * opened.
     */
    private int serviceId;

    private TextView timeView;
    private TextView noteView;
    private TextView addressView;

    /**
     * Options for the time wheel, chosen by loadTimeSlots from the slot's period name. The list is
     * empty when the name matches no known period.
     */
    private List<String> timeSlots;

    /**
     * Stores the content layout id under the base class keys. The clickable view ids are stored
     * only for a non-null, non-empty array, so otherwise viewIdsKey stays absent from the
     * arguments.
     */
    public static BookScheduleFragment newInstance(int contentLayoutId, int[] clickViewsId) {
        BookScheduleFragment instance = new BookScheduleFragment();
        Bundle args = new Bundle();
        args.putInt(layoutIdKey, contentLayoutId);
        if (clickViewsId != null && clickViewsId.length != 0) {
            args.putIntArray(viewIdsKey, clickViewsId);
        }
        instance.setArguments(args);
        return instance;
    }

    /**
     * Must be called before the view is created, because onViewCreated reads schedule; returns
     * this so calls can be chained.
     */
    public BookScheduleFragment setSchedule(TimeSlot schedule) {
        this.schedule = schedule;
        return this;
    }

    public BookScheduleFragment setServiceId(int serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindBookInfo(view, schedule);
    }

    private void bindBookInfo(View contentView, TimeSlot schedule) {
        if (schedule == null) {
            return;
        }
        //预约周里的日
        TextView tvDay = (TextView) contentView.findViewById(R.id.book_weekday);
        //日期
        TextView tvDate = (TextView) contentView.findViewById(R.id.book_date);
        //预约时间段
        TextView tvHalf = (TextView) contentView.findViewById(R.id.book_time);
        //预约具体时间
        timeView = (TextView) contentView.findViewById(R.id.book_time_edit);
        noteView = (TextView) contentView.findViewById(R.id.book_note_edit);
        addressView = (TextView) contentView.findViewById(R.id.book_address_edit);
        EditText numEditText = (EditText) contentView.findViewById(R.id.book_num);

        // tvDate is set to empty text; only the weekday and the period come from the slot.
        tvDay.setText(TimeTableAdapter.getWeekName(schedule.week));
        tvDate.setText("");
        String text = TimeTableAdapter.getPeriodName(schedule.duration);
        tvHalf.setText(text);
        // loadTimeSlots writes a default start time for the period into timeView. The check below
        // replaces it with the slot's own time, but only when that time is non-empty.
        timeSlots = loadTimeSlots(contentView, text);

        noteView.setText(schedule.note);
        addressView.setText(schedule.address);

        if (!StringUtils.isNullOrEmpty(schedule.time)) {
            timeView.setText(schedule.time);
        }
        // Only the ten digits can be typed, so the count can hold no sign and no decimal point.
        numEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        // A slot that is active or has a positive count counts as an existing booking. The cancel
        // button is enabled and the count is shown with the cursor at its end; for example, num 12
        // gives the text "12" with selection 2.
        if (schedule.active || schedule.num > 0) {
            contentView.findViewById(R.id.cancel_book).setEnabled(true);
            String numStr = "" + schedule.num;
            numEditText.setText(numStr);
            numEditText.setSelection(numStr.length());
        }

        // In each row, the value view and its arrow view open the same editor.
        int[] ids = {R.id.book_time_edit, R.id.book_time_next,
                R.id.book_note_edit, R.id.book_note_next,
                R.id.book_address_edit, R.id.book_address_next};

        BookClickListener clickListener = new BookClickListener();
        for (int id : ids) {
            contentView.findViewById(id).setOnClickListener(clickListener);
        }
    }

    /**
     * Shows a wheel of the options with default_value preselected; on submit, the chosen string
     * goes to callback with task id 0. With fewer than two options no dialog opens, so a period
     * that offers a single time cannot be changed here.
     */
    private void showTimePicker(String title,
                                final List<String> options1Items,
                                String default_value,
                                final TaskCallback callback) {
        if (options1Items == null || options1Items.size() <= 1) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View customLayout = layoutInflater.inflate(R.layout.wheel_select_dialog, null);
        final WheelView wheelView = (WheelView) customLayout.findViewById(R.id.wv_musd_medicine_unit);
        wheelView.setItems(options1Items);
        wheelView.setSelection(options1Items.indexOf(default_value));

        builder.setPositiveButton(getString(R.string.public_submit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Read when submit is pressed, so it is the item the wheel was left on.
                String data = wheelView.getSelectedItem();
                if (callback != null) {
                    callback.onResult(0, data);
                }
            }
        });
        builder.setView(customLayout).setTitle(title);
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * Chooses an option array and a default start time from the period name: 上午 gives 10:00 with
     * the am array, 下午 gives 13:00 with the pm array, and 晚上 gives 19:00 with the night array. Any
     * other name clears timeView and returns an empty list. An empty name returns before timeView
     * is touched. If a name contains more than one of these words, the first match in this order
     * wins.
     */
    private List<String> loadTimeSlots(View contentView, String text) {
        List<String> timeSlots = new ArrayList<>();

        if (TextUtils.isEmpty(text)) return timeSlots;

        String[] res = null;
        if (text.contains("上午")) {
            timeView.setText("10:00");
            res = getResources().getStringArray(R.array.face_am_time);

        } else if (text.contains("下午")) {
            timeView.setText("13:00");
            res = getResources().getStringArray(R.array.face_pm_time);

        } else if (text.contains("晚上")) {
            timeView.setText("19:00");
            res = getResources().getStringArray(R.array.face_nigth_time);
        } else {
            timeView.setText("");
        }

        if (res != null && res.length > 0) {
            // Arrays.asList returns a fixed-size list backed by the array, so callers must not add
            // or remove items.
            timeSlots = Arrays.asList(res);
        }
        return timeSlots;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit changes nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        // The request code that both editors are started with in BookClickListener.
        if (10086 == requestCode) {
            int editType = data.getIntExtra("key:edit_type", 0);
            String content = data.getStringExtra("key:edit_data");
            switch (editType) {
                case 0:
                    schedule.withAddress(content);
                    addressView.setText(content);
                    break;
                case 1:
                    schedule.withNote(content);
                    noteView.setText(content);
                    break;
            }
        }
    }

    /**
     * Routes taps on the row views. Time rows open the wheel picker. Address and note rows start
     * the editor through the host activity with request code 10086, which onActivityResult above
     * handles once the result is passed to this fragment.
     */
    private class BookClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.book_time_edit:
                case R.id.book_time_next:
                    // The text in timeView is passed as the default, so the wheel opens on the
                    // time currently shown.
                    showTimePicker("面诊时间", timeSlots, timeView.getText().toString(), new TaskCallback() {
                        @Override
                        public void onResult(int taskId, Object result) {
                            String time = (String) result;
                            timeView.setText(time);
                            schedule.withTime(time);
                        }
                    });
                    break;

                case R.id.book_address_edit:
                case R.id.book_address_next: {
                    getActivity().startActivityForResult(RemarkOrAddressSettingActivity.createIntent(
                            getContext(), serviceId, 0, addressView.getText().toString()), 10086);
                }
                break;

                case R.id.book_note_edit:
                case R.id.book_note_next: {
                    getActivity().startActivityForResult(RemarkOrAddressSettingActivity.createIntent(
                            getContext(), serviceId, 1, noteView.getText().toString()), 10086);
                }
                break;
            }
        }
    }
}
