/*
 * Shows a date picker dialog that opens on a date passed in the arguments, or on today, and limits
 * the choice to between one year before and one year after today. Only the positive button is
 * acted on: pressing it reads the picker's fields and posts a DateChangedEvent on the default
 * EventBus. Listeners therefore subscribe there rather than getting a callback. onDateSet is left
 * empty, so the choice is reported only from the button.
 */
package com.sellarel.doctor.team.patient.followup.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import com.sellarel.doctor.team.patient.followup.event.DateChangedEvent;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener, DialogInterface.OnClickListener {

    private DatePickerDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // the date string holds a 1-based month
        String defaultDate = getArguments().getString("key:date", year + "-" + (month + 1) + "-" + day);
        // The value must be year-month-day joined by hyphens. For example a month part of 3
        // becomes month index 2, because Calendar and DatePickerDialog count months from 0. A
        // value with fewer than three parts, or a non-numeric part, throws.
        String[] dateStr = defaultDate.split("-");
        year = Integer.parseInt(dateStr[0]);
        month = Integer.parseInt(dateStr[1]) - 1;
        day = Integer.parseInt(dateStr[2]);

        // This fragment serves as both the date-set listener and the positive button's handler.
        // setButton replaces the default positive button, so the confirm press reaches onClick.
        dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", this);

        DatePicker datePicker = dialog.getDatePicker();
        // The calendar still holds the current time. Adding a year gives the upper bound. The two
        // subtractions then move it to one year before now for the lower bound, and the last add
        // returns it to now.
        calendar.add(Calendar.YEAR, 1);
        datePicker.setMaxDate(calendar.getTimeInMillis());

        calendar.add(Calendar.YEAR, -1);
        calendar.add(Calendar.YEAR, -1);
        datePicker.setMinDate(calendar.getTimeInMillis());
        calendar.add(Calendar.YEAR, +1);

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                DatePicker datePicker = this.dialog.getDatePicker();
                // getMonth is 0-based, so the event carries the month index, one less than the
                // month written in a date string.
                DateChangedEvent event = new DateChangedEvent(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                EventBus.getDefault().post(event);
                break;
        }
    }
}
