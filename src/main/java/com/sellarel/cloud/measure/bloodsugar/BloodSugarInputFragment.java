/*
 * Lets the user enter a blood sugar value with its date, time and meal state, then either passes
 * it to a result page or sends it straight to a contact. onCreateView starts from the current date
 * and time, derives the first meal state from the minutes since midnight and restores a saved
 * value. The value, time and meal-state pickers then update valueText, timeValues and eatState in
 * place. The submit button chooses its path by the start-measure button's visibility, which
 * follows the "key_current_supplement" extra. Both paths rebuild the measure time from dateValues
 * and timeValues.
 */
package com.sellarel.cloud.measure.bloodsugar;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.util.DurationFormatter;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.bloodsugar.controller.BloodSugarFactory;
import com.sellarel.cloud.widget.PickerDialogs;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;
import com.michaelnovakjr.numberpicker.NumberPickerUtil;

import java.util.Calendar;

public class BloodSugarInputFragment extends MeasureFragment implements
		View.OnClickListener {
	private MeasureActivity activity;
	private BloodSugarFactory saveController;
	private Dialog pickerDialog;// 餐期选择对话框
	private TextView valueText, dateText, timeText, eatStateText, measureHintText,
			inputHintText;// 测量值，当前日期，时间，餐期状态，测量提示，输入提示
	/**
	 * Computed from the time of day and overwritten when the user picks a state in the dialog.
	 */
	private int eatState;// 餐期状态
	private String inputValue;
	private View rootView;// 根View
	private LinearLayout startLayout;// 开始测量按钮

	// 日期，时间选择器中的默认time
	private int[] dateValues = new int[3];
	/**
	 * The time picker sets only the hour and minute entries.
	 */
	private int[] timeValues = new int[3];
	/**
	 * Record built by saveDirectly before it is sent.
	 */
	private BloodSugar record;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MeasureActivity) activity;

	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = activity.getSupportActionBar();
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View v = inflater.inflate(R.layout.custom_actionbar_with_image, null);

		TextView textView = (TextView) v.findViewById(R.id.actionbar_textview);
		// In supplement mode the title is a fixed string; otherwise it is the contact's nickname,
		// or empty when there is no contact person.
		if (activity.getMeasureProxy().getExtra("key_current_supplement",
				false)) {
			textView.setText(activity.getResources().getString(
					R.string.measure_surface_actionbar_title));
		} else {
			textView.setText(activity.getMeasureProxy().getContactPerson() == null ? ""
					: activity.getMeasureProxy().getContactPerson().getNickname());
		}

		ImageButton left = (ImageButton) v.findViewById(R.id.actionbar_left);
		left.setImageResource(R.drawable.personalinformationview_ic_cancel);
		left.setOnClickListener(BloodSugarInputFragment.this);

		// The right button is the submit action handled in onClick.
		ImageButton right = (ImageButton) v.findViewById(R.id.actionbar_right);
		right.setImageResource(R.drawable.personalinformationview_ic_ok);
		((TextView) v.findViewById(R.id.actionbar_right_word)).setText(R.string.measure_submit);
		right.setOnClickListener(BloodSugarInputFragment.this);

		actionBar.setCustomView(v, lp);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		if (actionBar.getCustomView() != null) {
			if (actionBar.getCustomView().getParent() != null) {
				Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
				parent.setContentInsetsAbsolute(0, 0);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_bloodsugar_input,
				container, false);
		valueText = (TextView) rootView.findViewById(R.id.bloodsugar_input_etTV);
		dateText = (TextView) rootView.findViewById(R.id.tv_show_date);
		timeText = (TextView) rootView.findViewById(R.id.tv_show_time);
		eatStateText = (TextView) rootView.findViewById(R.id.tv_eat_state);
		measureHintText = (TextView) rootView
				.findViewById(R.id.tv_measure_hint);
		inputHintText = (TextView) rootView.findViewById(R.id.tv_input_hint);
		startLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_start_measure);

		startLayout.setOnClickListener(this);
		valueText.setOnClickListener(this);
		dateText.setOnClickListener(this);
		timeText.setOnClickListener(this);
		eatStateText.setOnClickListener(this);

		// Hands both text views and both arrays to PickerDialogs so the form starts at the current
		// date and time.
		PickerDialogs.fillNowDateTime(dateText, timeText, dateValues, timeValues);

		Calendar calendar = Calendar.getInstance();
		int mHour = calendar.get(Calendar.HOUR_OF_DAY);
		int mMinute = calendar.get(Calendar.MINUTE);
		// Minutes since midnight select the first meal state, e.g. 07:30 gives 450.
		int minute = (mHour * 60) + mMinute;
		eatState = DurationFormatter.getStateByMinutes(minute);
		eatStateText.setText(DurationFormatter.getStateLabelRes(eatState));

		setupActionBar();

		// Restores the value that onSaveInstanceState stored after a recreation.
		if (savedInstanceState != null && savedInstanceState.containsKey("bs_input")) {
			valueText.setText(savedInstanceState.getString("bs_input"));
		}

		boolean isCurrentSupplement = activity.getMeasureProxy().getExtra(
				"key_current_supplement", false);

		// Supplement mode shows the start-measure button, and that visibility later sends submit
		// to saveDirectly instead of showResultPage.
		if (isCurrentSupplement) {
			startLayout.setVisibility(View.VISIBLE);
			measureHintText.setVisibility(View.VISIBLE);
			measureHintText.setText(getString(R.string.add_record_measure_hint,
					getString(R.string.bs_device)));
			inputHintText.setText(getString(R.string.add_record_input_hint,
					getString(R.string.bs_device)));
		} else {
			startLayout.setVisibility(View.GONE);
			measureHintText.setVisibility(View.GONE);
			inputHintText.setText(R.string.add_record_measure_time_hint);
		}

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("bs_input", valueText.getText().toString().trim());

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		saveController = new BloodSugarFactory();
	}

	/**
	 * 获取用户输入的数据，并跳转到下一界面
	 */
	private void showResultPage() {
		// An empty value shows error 11418 and stays on this page.
		inputValue = valueText.getText().toString().trim();
		if(TextUtils.isEmpty(inputValue))
			ErrorDialogHelper.showError(activity, 13, 11418);
		else {
			// The meal state goes through the measure proxy, while the value and time go in the
			// bundle.
			activity.getMeasureProxy().putExtra("measureState",eatState);

			hideMeasureView();

			Bundle bundle = new Bundle();
			bundle.putString("blood_sugar", inputValue);
			Calendar measureCalendar = Calendar.getInstance();
			// Calendar.set takes year, month, day, hour, minute and second from the two arrays;
			// the milliseconds of the current instant are left as they are.
			measureCalendar.set(dateValues[0], dateValues[1], dateValues[2], timeValues[0], timeValues[1], timeValues[2]);
			bundle.putLong("measureTime", measureCalendar.getTimeInMillis());

			activity.showResult(bundle);
		}
	}

	/**
	 * Builds a record from the entered value and sends it to the contact.
	 * It runs only when the start-measure button is visible.
	 */
	private void saveDirectly() {
		showMeasureView();

		String text = valueText.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			Calendar measureCalendar = Calendar.getInstance();
			measureCalendar.set(dateValues[0], dateValues[1], dateValues[2],
					timeValues[0], timeValues[1], timeValues[2]);

			BloodSugarModule module = (BloodSugarModule) ModuleManager
					.getInstance().getModule(
							AccountProxy.getInstance().getCurrentAccount(),
							DeviceType2.BS);
			record = saveController.createRecord(
					null, text,
					measureCalendar.getTimeInMillis(),
					BloodSugarModule.getIsDiabetes(), eatState);
			// Result codes: 11612 shows 11450 and finishes, 11613 and 11614 show 11451 and stay,
			// 11615 and 11616 finish without a message, and other codes are ignored.
			saveController.sendToContact(getActivity(), activity.getContactPerson(),
					record, new TaskCallback() {

						@Override
						public void onResult(int code, Object result) {
							// Returns if the activity is gone or finishing, since the callback may
							// arrive later.
							if (getActivity() == null
									|| getActivity().isFinishing())
								return;

							switch (code) {
								case 11612:
									ErrorDialogHelper.showError(activity, 13, 11450);
									activity.finish();
									break;
								case 11613:
									ErrorDialogHelper.showError(activity, 13, 11451);
									break;
								case 11614:
									ErrorDialogHelper.showError(activity, 13, 11451);
									break;
								case 11615:
								case 11616:
									activity.finish();
									break;
								default:
									break;
							}
						}
					});
			// Runs as soon as sendToContact returns, not when its callback arrives.
			hideMeasureView();

		} else {
            ErrorDialogHelper.showError(activity, 13, 11418);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_left:
				goBack();
				break;

			case R.id.actionbar_right:
				// The start-measure button is GONE outside supplement mode, so that case opens the
				// result page and supplement mode saves directly.
				if (startLayout.getVisibility() == View.GONE) {
					showResultPage();
				} else {
					saveDirectly();
				}
				break;

			case R.id.bloodsugar_input_etTV:
				showValuePicker();
				break;

			case R.id.tv_show_date:
				showDatePicker();
				break;

			case R.id.tv_show_time:
				showTimePicker();
				break;

			case R.id.tv_eat_state:
				showEatStateDialog();
				break;
			case R.id.ll_start_measure:
				activity.startMeasure(null);
				break;
		}
	}

	private void showDatePicker() {
		PickerDialogs.showDatePickerWithTimeLimit(getActivity(), dateText, timeText, dateValues, timeValues);
	}

	private void showTimePicker() {
		PickerDialogs.showTimePickerDialog(activity, dateValues, timeValues, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// 页面显示时间值
				timeValues[0] = hourOfDay;
				timeValues[1] = minute;
				// Only hour and minute change; the seconds entry keeps its value and is shown too.
				timeText.setText(String.format("%02d:%02d:%02d", timeValues[0], timeValues[1], timeValues[2]));

				//设置餐期
				int Minutes = (hourOfDay * 60) + minute;
				eatState = DurationFormatter.getStateByMinutes(Minutes);
				eatStateText.setText(DurationFormatter.getStateLabelRes(eatState));
			}
		});
	}

	private void showEatStateDialog() {
		BloodSugarConfigDialog bloodSugarDialog = new BloodSugarConfigDialog(
				getActivity(),activity.getMeasureProxy());
		bloodSugarDialog.setStateListener(new BloodSugarConfigDialog.OnStateSelectedListener() {
			@Override
			public void onStateSelected(int state) {
				eatState = state;
				eatStateText.setText(DurationFormatter.getStateLabelRes(eatState));
			}
		});
		pickerDialog = bloodSugarDialog.createDialog();
		// createDialog may return null, in which case nothing is shown.
		if (pickerDialog != null) {
			pickerDialog.show();
		}
	}

	private void showValuePicker() {
		// With an empty field the picker starts at 6.0.
		int value = 6; //实际数值整数部分
		int kg = 0;
		if (!valueText.getText().toString().isEmpty()) {
			// Splits the current value into its whole part and first decimal digit, e.g. "5.6"
			// gives 5 and 6; Float's string form always has a decimal point, so ss[1] exists.
			float number = Float.valueOf(valueText.getText().toString());
			value = (int) number;
			String temp = String.valueOf(number);
			String[] ss = temp.split("\\.");
			kg = Integer.parseInt(ss[1].substring(0, 1));
		}

		int minValue = 0;
		int maxValue = 33;
		int leftDecimaMinValue = 0;
		int leftDecimaMaxValue = 9;

		// 可选数值的下限和上限（整数部分，小数部分）
		int[] lowerLimit = {0, 6};
		int[] upperLimit = {33, 8};

		NumberPickerUtil.showDivideNumberPicker(getActivity(), value, minValue, maxValue, kg,
				leftDecimaMinValue, leftDecimaMaxValue, lowerLimit, upperLimit,
				getString(R.string.blood_sugar), getString(R.string.blood_sugar_unit), new NumberPickerUtil.onDialogChooseListener() {
					@Override
					public void onConfirm(Object ret) {
						// Rounds the chosen value to one decimal, e.g. 7.25 gives 72.5, rounded to
						// 73, then 7.3.
						double konwweight = Math.round(Double.valueOf(String.valueOf(ret)).doubleValue() * 10.0) / 10.0;
						valueText.setText("" + konwweight);
					}

					@Override
					public void onCancel() {

					}
				});
	}
	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void goBack() {
		boolean isCurrentSupplement = activity.getMeasureProxy().getExtra(
				"key_current_supplement", false);
		// Supplement mode closes the activity; otherwise it calls startMeasure(null), as the
		// start-measure button does.
		if (isCurrentSupplement) {
			activity.finish();
		} else {
			activity.startMeasure(null);
		}
	}

}
