/*
 * Shows a time picker inside an AlertDialog built from a custom layout, and reports the chosen
 * hour and minute through a TimePickerDialog.OnTimeSetListener. The constructor inflates the
 * layout, adds the two buttons and loads the initial time. It also registers the dialog as the
 * picker's change listener, so subclasses can react to each change by overriding onTimeChanged.
 * onClick delivers the picker's current values on the positive button. The state hooks save and
 * restore the time and the 24-hour setting across recreation.
 */
package com.sellarel.cloud.widget;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.sellarel.doctor.kidney.R;

public class BaseTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener {

	/**
	 * Created in the constructor from R.id.tp_time_picker in the inflated layout; every other
	 * method reads or writes the time through it.
	 */
	private final TimePicker timePicker;
	private final int initialHour;
	private final int initialMinute;

	private final boolean is24HourView;
	private final TimePickerDialog.OnTimeSetListener listener;

	/**
	 * @param context 上下文
	 * @param callBack
	 */
	public BaseTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
		// A theme of 0 lets AlertDialog fall back to the context's default alert dialog theme.
		this(context, 0, callBack, hourOfDay, minute, is24HourView);
	}

	/**
	 * @param context 上下文
	 * @param theme 对应的主题
	 * @param callBack
	 */
	public BaseTimePickerDialog(Context context, int theme, TimePickerDialog.OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
		super(context, theme);
		this.listener = callBack;
		this.initialHour = hourOfDay;
		this.initialMinute = minute;
		this.is24HourView = is24HourView;

		final LayoutInflater inflater = LayoutInflater.from(getContext());

		// Inflated without a parent because setView attaches it to the dialog.
		View view = inflater.inflate(R.layout.time_picker_dialog, null);

		setView(view);
		// Both buttons use this dialog as their click listener, so onClick tells them apart by the
		// button constant.
		setButton(DialogInterface.BUTTON_POSITIVE, "确定", this);
		setButton(DialogInterface.BUTTON_NEGATIVE, "取消", this);

		timePicker = (TimePicker) view.findViewById(R.id.tp_time_picker);
		timePicker.setIs24HourView(this.is24HourView);
		// Each setter can fire onTimeChanged, but the listener is not yet registered at this
		// point, so loading the initial time never triggers a subclass's adjustment.
		timePicker.setCurrentHour(initialHour);
		timePicker.setCurrentMinute(initialMinute);

		// 添加时间选择的监听
		timePicker.setOnTimeChangedListener(this);
	}

	/**
	 * 时间变化时回调，默认不处理，由子类覆盖
	 * 
	 * @param view The view associated with this listener.
	 * @param hourOfDay The current hour that was set.
	 * @param minute The current minute that was set.
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the two buttons added in the constructor reach this switch. Any other value does
		// nothing.
		switch (which) {
		case BUTTON_NEGATIVE:
			cancel();
			break;
		case BUTTON_POSITIVE:
			// With no listener, confirming just closes the dialog without reporting anything.
			if (listener != null) {
				listener.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
			}
			break;
		}
	}

	/**
	 * Hour is set before minute, and each setter can call onTimeChanged, so an override sees the
	 * new hour paired with the old minute first.
	 */
	public void setTime(int hour, int minute) {
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}

	@Override
	public Bundle onSaveInstanceState() {
		// The keys "hour", "minute" and "is24hour" must match those read back in
		// onRestoreInstanceState.
		Bundle state = super.onSaveInstanceState();
		state.putInt("hour", timePicker.getCurrentHour());
		state.putInt("minute", timePicker.getCurrentMinute());
		state.putBoolean("is24hour", timePicker.is24HourView());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int hour = savedInstanceState.getInt("hour");
		int minute = savedInstanceState.getInt("minute");
		// The 24-hour mode is restored before the hour so the hour is shown in the right format.
		timePicker.setIs24HourView(savedInstanceState.getBoolean("is24hour"));
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}

}
