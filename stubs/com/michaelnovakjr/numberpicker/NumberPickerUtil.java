// Stand-in for com.michaelnovakjr.numberpicker.NumberPickerUtil (number picker library, not served): dialogs
// with platform NumberPickers (one for a value in tenths, or one for the whole and one for the decimal digit)
// that hand the chosen value, as text, to the listener.
package com.michaelnovakjr.numberpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public final class NumberPickerUtil {

    public interface onDialogChooseListener {
        void onConfirm(Object result);

        void onCancel();
    }

    private NumberPickerUtil() {
    }

    private static TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private static void show(Context context, String title, LinearLayout row, final java.util.function.Supplier<String> value,
                             final onDialogChooseListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(row)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirm(value.get()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancel())
                .setOnCancelListener(d -> listener.onCancel())
                .show();
    }

    /** One wheel over min..max in steps of 1/divisor; init is the start value times divisor (36.5 -> 365). */
    public static void showDoubleNumberPicker(Context context, int init, float min, float max, String title, String unit,
                                              final float divisor, onDialogChooseListener listener) {
        final int lo = Math.round(min * divisor), hi = Math.round(max * divisor);
        final NumberPicker picker = new NumberPicker(context);
        String[] labels = new String[hi - lo + 1];
        for (int i = lo; i <= hi; i++) labels[i - lo] = String.valueOf(i / divisor);
        picker.setMinValue(0);
        picker.setMaxValue(hi - lo);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.max(0, Math.min(hi - lo, init - lo)));
        picker.setWrapSelectorWheel(false);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.addView(picker);
        row.addView(label(context, unit));
        show(context, title, row, () -> String.valueOf((picker.getValue() + lo) / divisor), listener);
    }

    /** A wheel for the whole part and one for the decimal digit: gives "whole.digit". */
    public static void showDivideNumberPicker(Context context, int value, int min, int max, int decimal, int decimalMin,
                                              int decimalMax, String title, String unit, onDialogChooseListener listener) {
        showDivideNumberPicker(context, value, min, max, decimal, decimalMin, decimalMax, null, null, title, unit, listener);
    }

    /**
     * As above, with the chosen value kept between lowerLimit {whole, digit} and upperLimit {whole, digit}: at the
     * lowest whole value the digit starts at the lower limit's digit, at the highest it ends at the upper limit's.
     */
    public static void showDivideNumberPicker(Context context, int value, int min, int max, int decimal, int decimalMin,
                                              final int decimalMax, final int[] lowerLimit, final int[] upperLimit, String title,
                                              String unit, onDialogChooseListener listener) {
        final NumberPicker whole = new NumberPicker(context);
        whole.setMinValue(min);
        whole.setMaxValue(max);
        whole.setValue(Math.max(min, Math.min(max, value)));
        final NumberPicker digit = new NumberPicker(context);
        digit.setMinValue(decimalMin);
        digit.setMaxValue(decimalMax);
        digit.setValue(Math.max(decimalMin, Math.min(decimalMax, decimal)));
        final int dMin = decimalMin;
        NumberPicker.OnValueChangeListener bound = (p, o, n) -> {
            int lo = lowerLimit != null && whole.getValue() <= lowerLimit[0] ? lowerLimit[1] : dMin;
            int hi = upperLimit != null && whole.getValue() >= upperLimit[0] ? upperLimit[1] : decimalMax;
            digit.setMinValue(lo);
            digit.setMaxValue(hi);
        };
        whole.setOnValueChangedListener(bound);
        bound.onValueChange(whole, 0, whole.getValue());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.addView(whole);
        row.addView(label(context, "."));
        row.addView(digit);
        row.addView(label(context, unit));
        show(context, title, row, () -> whole.getValue() + "." + digit.getValue(), listener);
    }
}
