/*
 * Binds one fetal-movement record to a child row of the history list: date, time, integer average
 * count with unit and, when it applies, the gestation week at measure time. The week comes from
 * the current account's expected birth date. It shows only for accounts that are not male whose
 * due day has not passed, and only for records that lie between a start derived from that date and
 * now.
 */
package com.sellarel.cloud.measure.fetalmovement.c;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.util.CalendarUtils;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;

import java.util.Calendar;

public class FetalMovementChildHolder extends ItemViewHolder {

    private TextView timeView, dateView;
    private TextView fetalCountView;
    private TextView unitView;
    //孕周天数
    private TextView gestDayView;

    private Context context;

    public FetalMovementChildHolder(View item) {
        super(item);
        context = item.getContext();
    }

    @Override
    public void initViews(View rootView) {
        fetalCountView = (TextView) rootView.findViewById(R.id.tv_fhr_history_list_child_num);
        timeView = (TextView) rootView.findViewById(R.id.tv_fhr_history_list_child_time);
        unitView = (TextView) rootView.findViewById(R.id.tv_fhr_history_list_child_unit);
        dateView = (TextView) rootView.findViewById(R.id.tv_fhr_history_list_child_date);
        gestDayView = (TextView) rootView.findViewById(R.id.tv_gest_day);
    }

    @Override
    public void bindWithExtra(Object mObj, Object type) {
        super.bindWithExtra(mObj, type);
        FetalMovement fetalMovement = (FetalMovement) mObj;
        dateView.setText(MeasureTimeFormatter.formatDay(fetalMovement
                .getMeasureTime()));
        timeView.setText(MeasureTimeFormatter.formatTime(fetalMovement
                .getMeasureTime()));
        unitView.setText(R.string.fetal_move_unit);
        // The average must be non-null here, since it is unboxed without a check.
        fetalCountView.setText(""
                + (int) Math.rint(fetalMovement.getAvgFetal().intValue()));

        Account mAccount = AccountProxy.getInstance().getCurrentAccount();

        String issueTime = mAccount.getPrebornday();
        // Visible by default; each branch below hides it when no week can be worked out.
        gestDayView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(issueTime) && !mAccount.isMale()) {
            Calendar cal = Calendar.getInstance();
            // Saved now because cal is overwritten with the measure time below.
            long currCal = cal.getTimeInMillis();
            Calendar issue = CalendarUtils.parseDate(issueTime);
            // Hides the week once the day after the parsed date has been reached.
            if (issue.getTimeInMillis() + 24 * 3600 * 1000
                    - cal.getTimeInMillis() <= 0) {
                gestDayView.setVisibility(View.GONE);
            } else {
                // Measure time is held in seconds, hence the factor of 1000.
                cal.setTimeInMillis(fetalMovement.getMeasureTime() * 1000L);

                if (cal.getTimeInMillis() - currCal >= 0) {
                    gestDayView.setVisibility(View.GONE);
                } else {
                    // Records earlier than the start that shiftBackOneSpan returns for the parsed
                    // date get no week.
                    Calendar firSunday = CalendarUtils.shiftBackOneSpan(issue);
                    if (firSunday.getTimeInMillis() - cal.getTimeInMillis() > 0) {
                        gestDayView.setVisibility(View.GONE);
                    } else {
                        // Clears hour, minute and second so the day count runs to the start of the
                        // measure day.
                        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                        setGestationText(CalendarUtils
                                .daysBetween(
                                        CalendarUtils
                                                .shiftBackOneSpan(CalendarUtils
                                                        .parseDate(issueTime)),
                                        cal));
                    }
                }
            }
        } else {
            gestDayView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts a started week as a whole one: 14 days gives 2, 15 gives 3 and 20 gives 3.
     */
    private void setGestationText(int gestDay) {
        if (gestDay % 7 == 0) {
            gestDayView.setText(String.format(context.getResources().getString(R.string.gestation_period), gestDay / 7 + ""));
        } else {
            gestDayView.setText(String.format(context.getResources().getString(R.string.gestation_period), gestDay / 7 + 1 + ""));
        }
    }

}
