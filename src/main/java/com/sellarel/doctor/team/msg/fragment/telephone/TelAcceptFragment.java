/*
 * Lets a doctor answer a phone-consultation message by setting a new call time. The message comes
 * from the arguments in onViewCreated. The date and time fields start at now plus 30 minutes and
 * can be changed through picker dialogs. A confirm tap runs submit, which merges the two fields
 * into one moment, requires it to lie between now and 24 hours ahead, builds an HTML notice and
 * sends it with sendTeamMessageFull. On success the activity finishes with RESULT_OK. Every click
 * handler, including the action-bar back button, passes at most one tap per second and is
 * registered through addSubscription, so unsubscribeAll cancels them together.
 */
package com.sellarel.doctor.team.msg.fragment.telephone;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.BaseTimePickerDialog;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentTelAcceptBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 电话预约接收通知页面
 */
public class TelAcceptFragment extends BaseFragment {

    FragmentTelAcceptBinding binding;

    /**
     * Set from the arguments in onViewCreated; its messageId tells the server which message this
     * reply answers.
     */
    TeamMessageContainer.TeamMessageBase message;

    public static TelAcceptFragment newInstance(TeamMessageContainer.TeamMessageBase message) {
        TelAcceptFragment fragment = new TelAcceptFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TeamMessageContainer.TeamMessageBase.TAG, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // These views are looked up in the host activity, not in this fragment's layout, so the
        // activity layout must contain these ids.
        TextView centerName = (TextView) getActivity().findViewById(R.id.cc_icon_pause);
        centerName.setText("电话预约");
        ImageButton backBtn = (ImageButton) getActivity().findViewById(
                R.id.btn_back);
        backBtn.setImageResource(R.drawable.public_ic_back);
        // throttleFirst passes the first tap and drops any others within the next second.
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(backBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                getActivity().finish();
            }
        }));
        ImageButton addBtn = (ImageButton) getActivity().findViewById(
                R.id.btn_right);
        // The right-hand button is hidden and its listener removed, because this screen has no
        // action for it.
        addBtn.setOnClickListener(null);
        addBtn.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tel_accept, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        message = (TeamMessageContainer.TeamMessageBase) getArguments().
            getSerializable(TeamMessageContainer.TeamMessageBase.TAG);

        initDefaults();

        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(binding.dateLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                pickDate();
            }
        }));
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(binding.timeLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                pickTime();
            }
        }));
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(binding.confirmButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                submit();
            }
        }));
    }

    /**
     * dateFormat and timeFormat both render and parse the two text fields, so the pickers and
     * submit rely on these patterns matching exactly.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private void initDefaults() {
        Date date = new Date();
        // 30 * 60 * 1000 is 1,800,000 ms. At 23:45 the fields show the next day and 00:15, because
        // both come from the same shifted instant.
        date.setTime(date.getTime() + 30 * 60 * 1000);
        binding.dateText.setText(dateFormat.format(date));
        binding.timeText.setText(timeFormat.format(date));
    }

    /**
     * 预约日期
     */
    private void pickDate() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        try {
            // The current text is parsed so the picker opens on the shown date; if parsing fails,
            // it opens on today.
            Date oldDate = dateFormat.parse(binding.dateText.getText().toString().trim());
            calendar.setTime(oldDate);
        } catch (ParseException e) {
            e.printStackTrace();
            calendar.setTime(new Date());
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                // monthOfYear is zero-based, as Calendar expects. The time of day left on this
                // calendar is discarded because only the date is formatted.
                calendar.set(year, monthOfYear, dayOfMonth);
                binding.dateText.setText(dateFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 预约时间
     */
    private void pickTime() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        try {
            // Parsing "HH:mm" alone gives a date on the epoch day; only its hour and minute are
            // read below.
            Date oldDate = timeFormat.parse(binding.timeText.getText().toString().trim());
            calendar.setTime(oldDate);
        } catch (ParseException e) {
            e.printStackTrace();
            calendar.setTime(new Date());
        }
        BaseTimePickerDialog dialog = new BaseTimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                // Only the hour and minute of this calendar matter, because timeFormat drops the
                // date.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                binding.timeText.setText(timeFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.show();
    }

    /**
     * 提交
     */
    private void submit() {
        StringBuilder sb = new StringBuilder("");

        // now is taken once, so both the past check and the 24-hour check compare against the same
        // instant.
        Date now = new Date();
        String dateStr = binding.dateText.getText().toString().trim();
        String timeStr = binding.timeText.getText().toString().trim();
        if (TextUtils.isEmpty(dateStr)) {
            ToastUtil.showToast(getContext(), "请选择约定日期！");
            return;
        }
        if (TextUtils.isEmpty(timeStr)) {
            ToastUtil.showToast(getContext(), "请选择约定时间！");
            return;
        }
        // A parse failure leaves null and shows the same prompt as an empty field.
        Date selectDate = null;
        try {
            selectDate = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (selectDate == null) {
            ToastUtil.showToast(getContext(), "请选择约定日期！");
            return;
        }
        Date selectTime = null;
        try {
            selectTime = timeFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (selectTime == null) {
            ToastUtil.showToast(getContext(), "请选择约定时间！");
            return;
        }
        Calendar calendarDate = Calendar.getInstance(Locale.getDefault());
        calendarDate.setTime(selectDate);

        Calendar calendarTime = Calendar.getInstance(Locale.getDefault());
        calendarTime.setTime(selectTime);

        // The date comes from dateText and the hour and minute from timeText. Seconds stay 0
        // because dateFormat parses to midnight, so a time field of "14:30" gives 14:30:00 on the
        // chosen day.
        calendarDate.set(Calendar.HOUR_OF_DAY, calendarTime.get(Calendar.HOUR_OF_DAY));
        calendarDate.set(Calendar.MINUTE, calendarTime.get(Calendar.MINUTE));
        // The accepted range is now through now plus 86,400,000 ms inclusive, since the upper
        // check is strictly greater. With now at 10:00, 10:00 the next day passes and 10:01 is
        // rejected.
        if (calendarDate.getTimeInMillis() < now.getTime()) {
            ToastUtil.showToast(getContext(), "预约时间无法选择过去的时间，请重新输入");
            return;
        } else if ((calendarDate.getTimeInMillis() - now.getTime()) > 24 * 60 * 60 * 1000) {
            ToastUtil.showToast(getContext(), "预约时间应在消息发起后24小时内，请重新输入");
            return;
        }
        // Once the time is accepted, earlier subscriptions, including the click handlers, are
        // cancelled before sending, so a repeat tap cannot send the message twice. This also removes
        // the back, date and time handlers.
        unsubscribeAll();

        // The notice is HTML. The chosen time, in dateTimeFormat, is wrapped in a font tag to
        // colour it.
        sb.append("<html>");
        sb.append("十分抱歉，现在正忙。<br>");
        sb.append("我已将通话时间调整至：");
        sb.append("<font color=\"#FE872A\">");
        sb.append(dateTimeFormat.format(calendarDate.getTime()));
        sb.append("</font>");
        sb.append("<br>");
        sb.append("请在预约时间前后，留意接听来电。");
        sb.append("</html>");

        CustomDialogProgress dialog = new CustomDialogProgress(getContext());
        fullFormat.format(calendarDate.getTime());
        // Arguments are the current account's access token, the message id, the HTML text, three
        // fixed values, and the chosen time as "yyyy-MM-dd HH:mm".
        addSubscription(TeamMessageApi.sendTeamMessageFull(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                message.messageId, sb.toString(), null, false, null, dateTimeFormat.format(calendarDate.getTime()))
                .subscribe(new DispatchSubscribe<TaskResult>(this.getContext(), dialog) {
            @Override
            public void onNext(
                TaskResult taskResult) {
                // The base handler runs first; the screen then closes with RESULT_OK only after a
                // successful send.
                super.onNext(taskResult);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }));
    }

}
