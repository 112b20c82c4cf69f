// Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView, not served): year, month and day
// wheels kept inside the range date; returnData() hands the chosen date to the select listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener selectListener;
    private final NumberPicker year, month, day;
    private final Calendar start, end;

    public TimePickerView(Context context, int layoutRes, CustomListener customListener, OnTimeSelectListener selectListener,
                          Calendar start, Calendar end) {
        super(context, layoutRes, customListener);
        this.selectListener = selectListener;
        this.start = start;
        this.end = end;
        year = addWheel();
        month = addWheel();
        day = addWheel();
        year.setMinValue(start != null ? start.get(Calendar.YEAR) : 1900);
        year.setMaxValue(end != null ? end.get(Calendar.YEAR) : 2100);
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        NumberPicker.OnValueChangeListener bound = (p, o, n) -> bound();
        year.setOnValueChangedListener(bound);
        month.setOnValueChangedListener(bound);
        setDate(Calendar.getInstance());
    }

    /** Keeps month and day within the month's length and the range. */
    private void bound() {
        int y = year.getValue();
        int mMin = start != null && y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int mMax = end != null && y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        month.setMinValue(mMin);
        month.setMaxValue(mMax);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, month.getValue() - 1, 1);
        int dMin = start != null && y == start.get(Calendar.YEAR) && month.getValue() == mMin && mMin == start.get(Calendar.MONTH) + 1
                ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int dMax = end != null && y == end.get(Calendar.YEAR) && month.getValue() == mMax && mMax == end.get(Calendar.MONTH) + 1
                ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setMinValue(dMin);
        day.setMaxValue(dMax);
    }

    public void setDate(Calendar date) {
        year.setValue(date.get(Calendar.YEAR));
        bound();
        month.setValue(date.get(Calendar.MONTH) + 1);
        bound();
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    public void returnData() {
        if (selectListener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year.getValue(), month.getValue() - 1, day.getValue());
            selectListener.onTimeSelect(c.getTime(), clickView);
        }
    }
}
