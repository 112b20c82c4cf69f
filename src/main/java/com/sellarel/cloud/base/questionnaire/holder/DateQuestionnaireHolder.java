/*
 * Shows a date answer and edits it through a time picker, always storing the result as yyyy-MM-dd.
 * Stored values may be plain digit runs, so bind and onItemClick both rewrite any value that is
 * not already yyyy-MM-dd but has eight or more digits into that form before showing or parsing it.
 * onItemClick opens the picker at the stored date, or at the current time when there is none. The
 * picker callback formats the chosen date, saves it and notifies the adapter.
 */
package com.sellarel.cloud.base.questionnaire.holder;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.widget.picker.PickerFactory;
import com.sellarel.widget.picker.TimePickerListenerAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateQuestionnaireHolder extends BaseQuestionnaireHolder {
    public DateQuestionnaireHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(BaseQuestionnaire question, int position) {
        // super.bind has already shown the raw value; this replaces the text with the reformatted
        // one whenever the value is non-null.
        super.bind(question, position);
        String value = question.getValue();
        if (value != null) {
            if (!isFormattedDate(value) && isFullDateValue(value)) {
                value = formatDateValue(value);
            }
            binding.answerText.setText(value);
        }
    }

    @Override
    public void onItemClick(final View v) {

        Calendar selectedDate = Calendar.getInstance();

        String value = questionnaire.getValue();
        if (value != null) {

            if (!isFormattedDate(value) && isFullDateValue(value)) {
                value = formatDateValue(value);
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // If parsing fails, the stack trace is printed and selectedDate keeps the current time
            // from Calendar.getInstance, so the picker opens at now.
            try {
                selectedDate.setTime(dateFormat.parse(value.trim()));
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            selectedDate.setTime(new Date());
        }

        Date startDate = new Date();

        PickerFactory.INSTANCE.createTimePicker(v.getContext(),
                null, startDate, selectedDate.getTime(),
                new TimePickerListenerAdapter() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Calendar.MONTH counts from 0, so 1 is added; month index 0 becomes "01"
                        // after the zero-padded formatting below.
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        String strDate;

                        strDate = String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), month, day);
                        questionnaire.setValue(strDate);
                        questionnaireAdapter.onContentChanged();
                    }

                    @Override
                    public void onCancel(View v) {
                        super.onCancel(v);
                    }
                }).show();
    }

    /**
     * True for trimmed strings of at least eight characters that are all digits: "12345678"
     * qualifies, "1234567" and "1234-567" do not.
     */
    private boolean isFullDateValue(String value) {
        String date = value.trim();
        return date.length() >= 8 && isDigitsOnly(date);
    }

    /**
     * Null or empty input returns false explicitly, because the pattern [0-9]* would otherwise
     * match an empty string.
     */
    private boolean isDigitsOnly(String digits) {
        if (digits == null || digits.equals("")) {
            return false;
        }

        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(digits.trim());
        return isNum.matches();
    }

    /**
     * Requires exactly four, two and two digits joined by hyphens after trimming; month and day
     * ranges are not checked.
     */
    private boolean isFormattedDate(String date) {
        if (StringUtils.isNullOrEmpty(date)) {
            return false;
        }

        Pattern pattern = Pattern.compile("[0-9]{4}-[0-9]{2}-[0-9]{2}");
        Matcher matcher = pattern.matcher(date.trim());
        return matcher.matches();
    }

    /**
     * Takes characters 0-3, 4-5 and 6-7 as year, month and day and ignores anything after the
     * eighth, so "1234567899" becomes "1234-56-78". Callers check isFullDateValue first, which
     * guarantees the eight characters the substrings need.
     */
    private String formatDateValue(String date) {
        date = date.trim();
        return String.format("%s-%s-%s", date.substring(0, 4), date.substring(4, 6), date.substring(6, 8));
    }
}
