/*
 * Lets the user enter a blood-oxygen reading by hand. Oxygen and pulse values come from two
 * number-picker dialogs, and the measurement time comes from date and time pickers that share the
 * dateValues and timeValues arrays. In onActivityCreated, the measure proxy's
 * "key_current_supplement" extra sets the visibility of startMeasureLayout, and that visibility
 * later decides what the save button does. When the layout is hidden, saveRecord validates and
 * hands a Bundle to MeasureActivity.showResult. When it is shown, saveDirectly validates, builds a
 * BloodOxygen, applies the rule-based abnormal state and saves through BloodOxygenSaveController.
 */
package com.sellarel.cloud.measure.bloodoxygen;

import android.app.Activity;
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

import com.sellarel.base.rule.NewRuleCache;
import com.sellarel.base.rule.ResourceUriManager;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.dialog.numberpick.NumberPickDialogFactory;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.bloodoxygen.controller.BloodOxygenSaveController;
import com.sellarel.cloud.widget.PickerDialogs;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;
import com.sellarel.mcloud.data.bean.dbtable.RuleItem;

import java.util.Calendar;

/**
 * 血氧手动输入
 */
public class BloodOxygenInputFragment extends MeasureFragment implements View.OnClickListener {

	/**
	 * Set in onAttach; the cast throws ClassCastException if the host is not a MeasureActivity,
	 * and every other method depends on it.
	 */
	private MeasureActivity measureActivity;

	private TextView rateView, oxygenView;

	private TextView dateView, timeView, measureHintView, inputHintView;

	private LinearLayout startMeasureLayout;

	/**
	 * Built only in saveDirectly, immediately before applyAbnormalState reads it.
	 */
	private BloodOxygen bloodOxygen;

	private BloodOxygenSaveController oxygenController;

	/**
	 * Year, month and day in the order Calendar.set takes them; read at save time.
	 */
	private int[] dateValues = new int[3];

	/**
	 * Hour, minute and second in the order Calendar.set takes them.
	 */
	private int[] timeValues = new int[3];

	/**
	 * Trimmed text of the two value views, re-read at the start of each save attempt.
	 */
	private String oxygenText, rateText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		measureActivity = (MeasureActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_oxygen_input, container, false);
		rateView = (TextView) mView.findViewById(R.id.oxygen_input_rateTV);
		oxygenView = (TextView) mView.findViewById(R.id.oxygen_input_oxygenTV);
		dateView = (TextView) mView.findViewById(R.id.tv_show_date);
		timeView = (TextView) mView.findViewById(R.id.tv_show_time);
		measureHintView = (TextView) mView.findViewById(R.id.tv_measure_hint);
		inputHintView = (TextView) mView.findViewById(R.id.tv_input_hint);
		startMeasureLayout = (LinearLayout) mView.findViewById(R.id.ll_start_measure);
		// Both views and both arrays go to PickerDialogs, so the shown date and time and the
		// numbers later turned into the measure time stay together.
		PickerDialogs.fillNowDateTime(dateView, timeView, dateValues, timeValues);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before any click listener is attached, so saveDirectly always finds a
		// controller.
		oxygenController = new BloodOxygenSaveController();
		setupActionBar();
		oxygenView.setOnClickListener(this);
		rateView.setOnClickListener(this);
		dateView.setOnClickListener(this);
		timeView.setOnClickListener(this);
		startMeasureLayout.setOnClickListener(this);

		// 处理数据恢复。
		if (savedInstanceState != null && savedInstanceState.containsKey("bo_rate")) {
			// Only "bo_rate" is checked; onSaveInstanceState always writes "bo_oxy" alongside it.
			rateView.setText(savedInstanceState.getString("bo_rate"));
			oxygenView.setText(savedInstanceState.getString("bo_oxy"));
		}

		// 切换“补录”“手动输入”菜单，刷新页面。
		if (measureActivity.getMeasureProxy().getExtra("key_current_supplement", false)) {
			// Supplement mode shows the start-measure link and the device hints; otherwise only
			// the time hint is shown. The visibility set here also picks the save path in onClick.
			startMeasureLayout.setVisibility(View.VISIBLE);
			measureHintView.setVisibility(View.VISIBLE);
			measureHintView.setText(getString(R.string.add_record_measure_hint, getString(R.string.boxy_device)));
			inputHintView.setText(getString(R.string.add_record_input_hint, getString(R.string.boxy_device)));
		} else {
			startMeasureLayout.setVisibility(View.GONE);
			measureHintView.setVisibility(View.GONE);
			inputHintView.setText(R.string.add_record_measure_time_hint);
		}
	}

	@Override
	protected void setupActionBar() {
		final ActionBar mActionBar = measureActivity.getSupportActionBar();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View mTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
		TextView mTitle = ((TextView) mTitleView.findViewById(R.id.public_actionbar_title));
		// Supplement mode gets a fixed title; otherwise the contact's nickname is used, or an
		// empty title when there is no contact person.
		if (measureActivity.getMeasureProxy().getExtra("key_current_supplement", false))
			mTitle.setText(measureActivity.getResources().getString(R.string.measure_surface_actionbar_title));
		else
			mTitle.setText(measureActivity.getMeasureProxy().getContactPerson() == null ? ""
					: measureActivity.getMeasureProxy().getContactPerson().getNickname());

		ImageButton back = (ImageButton) mTitleView.findViewById(R.id.public_actionbar_left_imgbtn1);
		back.setImageResource(R.drawable.personalinformationview_ic_cancel);
		back.setOnClickListener(this);

		ImageButton save = (ImageButton) mTitleView.findViewById(R.id.public_actionbar_right_imgbtn1);
		save.setImageResource(R.drawable.personalinformationview_ic_ok);
		save.setOnClickListener(this);

		mActionBar.setCustomView(mTitleView, params);
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setDisplayShowCustomEnabled(true);

		// 去掉toolbar的内距
		if (mActionBar.getCustomView() != null && mActionBar.getCustomView().getParent() != null)
			((Toolbar) mActionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the shown texts, which may be empty if nothing was picked; onActivityCreated puts
		// them back.
		outState.putString("bo_rate", rateView.getText().toString());
		outState.putString("bo_oxy", oxygenView.getText().toString());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_show_date:
			showDatePicker();
			break;
		case R.id.tv_show_time:
			showTimePicker();
			break;
		case R.id.ll_start_measure:
			measureActivity.startMeasure(null);
			break;
		case R.id.public_actionbar_left_imgbtn1:
			goBack();
			break;
		case R.id.public_actionbar_right_imgbtn1:
			// startMeasureLayout is GONE only outside supplement mode. That mode moves on to the
			// result page, while supplement mode saves at once.
			if (startMeasureLayout.getVisibility() == View.GONE)
				saveRecord();
			else
				saveDirectly();
			break;
		case R.id.oxygen_input_oxygenTV:
			showOxygenPicker();
			break;
		case R.id.oxygen_input_rateTV:
			showRatePicker();
			break;
		default:
			break;
		}
	}

	private void showDatePicker() {
		PickerDialogs.showDatePickerWithTimeLimit(getActivity(), dateView, timeView, dateValues, timeValues);
	}

	private void showTimePicker() {
		PickerDialogs.showTimePickerWithDuration(getActivity(), timeView, null, dateValues, timeValues);
	}

	/**
	 * 保存血氧数据
	 */
	private void saveRecord() {
		oxygenText = oxygenView.getText().toString().trim();
		rateText = rateView.getText().toString().trim();
		// Oxygen is checked before rate, so when both are empty only the oxygen error appears.
		if (TextUtils.isEmpty(oxygenText)) {
			ErrorDialogHelper.showError(measureActivity, 13, 11410);
		} else if (TextUtils.isEmpty(rateText)) {
			ErrorDialogHelper.showError(measureActivity, 13, 11411);
		} else {
			hideMeasureView();
			Bundle bundle = new Bundle();
			bundle.putString("oxygen", oxygenText);
			bundle.putString("rate", rateText);
			// 获取输入时间为测量时间
			Calendar c = Calendar.getInstance();
			// set() replaces year through second only; the millisecond field keeps the value from
			// the moment getInstance was called.
			c.set(dateValues[0], dateValues[1], dateValues[2], timeValues[0], timeValues[1], timeValues[2]);
			bundle.putLong("measureTime", c.getTimeInMillis());
			// The values travel as strings under "oxygen" and "rate", with the picked time under
			// "measureTime".
			measureActivity.showResult(bundle);
		}
	}

	/**
	 * Precondition: bloodOxygen is already built. The rule cache is cast to NewRuleCache, and the
	 * matched item's state becomes the record's abnormal flag.
	 */
	private void applyAbnormalState() {
		// 判断该次测量是否异常
		NewRuleCache ruleHelper = (NewRuleCache) ResourceUriManager.getInstance().getRuleCache();
		RuleItem ruleItem = ruleHelper.matchRuleItem(bloodOxygen, null, null);
		// 测量异常，显示状态
		bloodOxygen.setAbnormal(ruleItem.getState());
	}

	/**
	 * 存储状态
	 */
	private void saveDirectly() {
		// The matching hideMeasureView runs as soon as save() returns, whatever the callback later
		// reports.
		showMeasureView();
		oxygenText = oxygenView.getText().toString().trim();
		rateText = rateView.getText().toString().trim();
		if (TextUtils.isEmpty(oxygenText)) {
			ErrorDialogHelper.showError(measureActivity, 13, 11410);
		} else if (TextUtils.isEmpty(rateText)) {
			ErrorDialogHelper.showError(measureActivity, 13, 11411);
		} else {
			// 获取输入时间
			Calendar c = Calendar.getInstance();
			c.set(dateValues[0], dateValues[1], dateValues[2], timeValues[0], timeValues[1], timeValues[2]);

			// 数值检验
			int error = BloodOxygenModule.numericalValidation(Integer.parseInt(oxygenText),
					Integer.parseInt(rateText));
			// numericalValidation returns 0 when the oxygen and rate pair passes; any other value
			// is shown as the error code.
			if (error == 0) {
				// Apart from the two numbers and the measure time, the arguments are null or false
				// here.
				bloodOxygen = oxygenController.buildBloodOxygen(null, Integer.parseInt(oxygenText),
						Integer.parseInt(rateText), null, false, c.getTimeInMillis());
				applyAbnormalState();

				// 保存
				oxygenController.save(measureActivity.getContactPerson(), bloodOxygen, new TaskCallback() {

					@Override
					public void onResult(int errorCode, Object result) {

						// The callback may arrive after the fragment has left its activity;
						// returning here avoids dialogs or finish() on an absent or finishing
						// activity.
						if (getActivity() == null || getActivity().isFinishing())
							return;

						// 11612 shows an error and closes the activity. 11613 and 11614 show the
						// same error and stay. 11615 falls through to 11616, and both just close
						// the activity. Other codes are ignored.
						switch (errorCode) {
						case 11612:
							ErrorDialogHelper.showError(measureActivity, 13, 11450);
							measureActivity.finish();
							break;

						case 11613:
							ErrorDialogHelper.showError(measureActivity, 13, 11451);
							break;

						case 11614:
							ErrorDialogHelper.showError(measureActivity, 13, 11451);
							break;

						case 11615:

						case 11616: {
							measureActivity.finish();
						}
							break;

						default:
							break;
						}
					}
				});

				hideMeasureView();
			} else {
				ErrorDialogHelper.showError(measureActivity, 13, error);
			}
		}
	}

	/**
	 * 血氧数值参数选择
	 */
	private void showOxygenPicker() {
		// A confirmed value replaces the oxygen text; cancelling leaves the previous text.
		NumberPickDialogFactory.createNumberPickDialog(getActivity(), new NumberPickDialogFactory.NumberPickCallback() {

			@Override
			public void onConfirm(Object data) {
				oxygenView.setText(String.valueOf(data));
			}

			@Override
			public void onCancel() {

			}
		}, 35, 99, 95, getString(R.string.blood_oxygen_unit), getString(R.string.blood_oxygen), "确定", "取消").show();
	}

	/**
	 * 心率数值参数选择
	 */
	private void showRatePicker() {
		// Works like the oxygen picker, but fills the rate view with its own numeric arguments and
		// unit strings.
		NumberPickDialogFactory.createNumberPickDialog(getActivity(), new NumberPickDialogFactory.NumberPickCallback() {

			@Override
			public void onConfirm(Object data) {
				rateView.setText(String.valueOf(data));
			}

			@Override
			public void onCancel() {

			}
		}, 30, 200, 60, getString(R.string.heart_rate_unit), getString(R.string.heart_rate), "确定", "取消").show();
	}

	/**
	 * This page handles no messages.
	 */
	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void goBack() {
		// In supplement mode, back leaves the activity; otherwise it returns to the device
		// measurement flow.
		if (measureActivity.getMeasureProxy().getExtra("key_current_supplement", false)) {
			// 退出补录模式
			measureActivity.finish();
		} else {
			measureActivity.startMeasure(null);
		}
	}
}
