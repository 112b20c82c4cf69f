package com.sellarel.cloud.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * A date picker that offers no day after today.
 */
public class TodayBoundDatePickerDialog extends DatePickerDialog {

    public TodayBoundDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
        // The bound is taken when the dialog is made. A dialog left open past midnight still stops
        // at the earlier day.
        getDatePicker().setMaxDate(System.currentTimeMillis());
    }
}
