/*
 * Lets the user enter an ear temperature by hand, picking the value from a number picker and the
 * date and time from picker dialogs. The activity's "key_current_supplement" extra selects one of
 * two behaviours. When it is true, the start-measure row and hint are shown, the title is fixed,
 * and submit builds an EarTemperature record, sets its abnormal state from the rule cache and
 * uploads it; back then finishes the activity. When it is false, the row is hidden, the title is
 * the contact's nickname, submit only hands the text to showResult, and back calls
 * startMeasure(null). Views are bound in onCreateView and listeners and mode-dependent texts are
 * set in onActivityCreated; the MeasureActivity stored in onAttach is used throughout.
 */
package com.sellarel.cloud.measure.eartemperature;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.base.rule.NewRuleCache;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.eartemperature.controller.EarTemperatureDataController;
import com.sellarel.cloud.widget.PickerDialogs;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.EarTemperature;
import com.sellarel.mcloud.data.bean.dbtable.RuleItem;
import com.sellarel.mcloud.util.ClickHelper;
import com.michaelnovakjr.numberpicker.NumberPickerUtil;

import java.util.Calendar;

public class EarTemperatureInputFragment extends MeasureFragment implements OnClickListener {

	/**
	 * 被展示的Activity
	 * */
	private MeasureActivity mActivity;
	/**
	 * 体温输入框
	 * */
	private TextView etTemperature;
	/**
	 * 测量提示
	 * */
	private TextView measureHint;
	/**
	 * 设备输入提示
	 * */
	private TextView inputHint;

	/**
	 * 选择的日期
	 * */
	private TextView dateView = null;

	/**
	 * 选择的时间
	 * */
	private TextView timeView = null;

	/**
	 * 开始测量按钮
	 * */
	private LinearLayout startMeasureLayout;
	/**
	 * 体温记录对象
	 * */
	private EarTemperature earTemperature;
	/**
	 * 体温结果
	 * */
	private Float temperatureValue;

	/**
	 * 成员与温度记录对应
	 * */
	private ContactPerson contactPerson;

	/**
	 * 体温数据控制器
	 * */
	private EarTemperatureDataController temperatureManager;

	/**
	 * ET体温文本值
	 * */
	private String temperatureText;

	// 设备编码 对于ET是无编码，值为null。
	private String deviceId = null;

	/**
	 * 在DatePickerDialog中用到的年月日
	 */
	private int[] dateFields = new int[3];

	/*
	 * 在TimePickerDialog用到的小时分钟
	 */
	private int[] timeFields = new int[3];

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast makes any host that is not a MeasureActivity fail here with a
		// ClassCastException, and every later step relies on this field.
		mActivity = (MeasureActivity) activity;
	}

	/**
	 * 选择日期
	 * */
	private void showDatePicker() {
		// The same dateFields and timeFields arrays are shared with fillNowDateTime and the time
		// picker, and saveDirectly reads them to build the record's timestamp.
		PickerDialogs.showDatePickerWithTimeLimit(getActivity(), dateView, timeView, dateFields, timeFields);
	}

	/**
	 * 选择时间
	 * */
	private void showTimePicker() {
		PickerDialogs.showTimePickerWithDuration(getActivity(), timeView, null, dateFields, timeFields);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_temperature_input, container, false);

		etTemperature = (TextView) view.findViewById(R.id.temperature_input_etTV);
		measureHint = (TextView) view.findViewById(R.id.tv_measure_hint);
		inputHint = (TextView) view.findViewById(R.id.tv_input_hint);
		dateView = (TextView) view.findViewById(R.id.tv_show_date);
		timeView = (TextView) view.findViewById(R.id.tv_show_time);
		startMeasureLayout = (LinearLayout) view.findViewById(R.id.ll_start_measure);
		// Fills the arrays before any picker opens, because saveDirectly reads them even if the
		// user never touches the pickers.
		PickerDialogs.fillNowDateTime(dateView, timeView, dateFields, timeFields);

		// Captured on each view creation; this is the person the upload in saveDirectly is sent
		// for.
		contactPerson = mActivity.getContactPerson();

		// The controller is kept across view recreations of the same fragment instance, so it is
		// built only on the first onCreateView.
		if (temperatureManager == null) {
			temperatureManager = new EarTemperatureDataController();
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		etTemperature.setOnClickListener(this);
		startMeasureLayout.setOnClickListener(this);
		dateView.setOnClickListener(this);
		timeView.setOnClickListener(this);
		setupActionBar();

		// Puts back the text stored by onSaveInstanceState under the same "et_value" key, so a
		// picked value survives recreation.
		if (savedInstanceState != null && savedInstanceState.containsKey("et_value")) {
			etTemperature.setText(savedInstanceState.getString("et_value"));
		}

		// 判断是否是补录页面
		if (mActivity.getMeasureProxy().getExtra("key_current_supplement", false)) {
			startMeasureLayout.setVisibility(View.VISIBLE);
			measureHint.setVisibility(View.VISIBLE);
			measureHint.setText(getString(R.string.add_record_measure_hint, getString(R.string.et_device)));
			inputHint.setText(getString(R.string.add_record_input_hint, getString(R.string.et_device)));
		} else {
			startMeasureLayout.setVisibility(View.GONE);
			measureHint.setVisibility(View.GONE);
			inputHint.setText(R.string.add_record_measure_time_hint);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the raw, untrimmed text of the field, which onActivityCreated restores unchanged.
		outState.putString("et_value", etTemperature.getText().toString());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = mActivity.getSupportActionBar();
		LayoutParams paras = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);

		View actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);

		TextView tvTitle = (TextView) actionBarView.findViewById(R.id.title_tv);

		// Supplement mode shows a fixed title; otherwise the title is the contact's nickname, or
		// empty when the proxy has no contact.
		if (mActivity.getMeasureProxy().getExtra("key_current_supplement", false)) {
			tvTitle.setText(mActivity.getResources().getString(R.string.measure_surface_actionbar_title));
		} else
			tvTitle.setText(mActivity.getMeasureProxy().getContactPerson() == null ? "" : mActivity.getMeasureProxy().getContactPerson().getNickname());

		ImageButton leftBtn = (ImageButton) actionBarView.findViewById(R.id.left_btn);
		leftBtn.setImageResource(R.drawable.personalinformationview_ic_cancel);
		leftBtn.setOnClickListener(this);

		ImageButton rightBtn = (ImageButton) actionBarView.findViewById(R.id.right_btn);
		rightBtn.setImageResource(R.drawable.personalinformationview_ic_ok);
		rightBtn.setOnClickListener(this);

		actionBar.setCustomView(actionBarView, paras);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		// Toolbar.setContentInsetsAbsolute(0, 0) is called on the custom view's parent only when both exist. This avoids
		// a ClassCastException or NPE if the bar has no custom view yet.
		if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null)
			((Toolbar)actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);

	}

	/*
	 * 提交数据
	 */
	private void submitTemperature() {
		// Unlike saveDirectly, this path never parses the text, so a value such as "37.5" goes to
		// showResult exactly as typed after trimming.
		temperatureText = etTemperature.getText().toString().trim();
		if (TextUtils.isEmpty(temperatureText)) {
			ErrorDialogHelper.showError(mActivity, 13, 11414);
		} else {
			Bundle bundle = new Bundle();
			// EarTemperatureMeasureFragment's completeMeasure uses the same "temperatue" key, so
			// showResult sees one key from both screens and the two spellings must stay in step.
			bundle.putString("temperatue", temperatureText);
			mActivity.showResult(bundle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.left_btn:
			goBack();
			break;
		// 提交
		case R.id.right_btn:
			// 判断类型是否需要连续按防抖，如果需要，则调用ClickHelper中的 回调方法
			if (mActivity.getMeasureProxy().getExtra("key_current_supplement", false))
				ClickHelper.handleClick("rightButton", new ClickHelper.ClickAction() {
					@Override
					public void perform() {
						saveDirectly();
					}
				});
			else
				submitTemperature();
			break;

		case R.id.ll_start_measure:
			mActivity.startMeasure(null);
			break;

		case R.id.temperature_input_etTV:
			showTemperaturePicker();
			break;

		// 选择日期
		case R.id.tv_show_date:
			showDatePicker();
			break;

		// 选择时间
		case R.id.tv_show_time:
			showTimePicker();
			break;

		default:
			break;
		}
	}

	/**
	 * 录入页面，点提交，存入录入的值
	 * */
	private void saveDirectly() {
		// Empty input shows the same error dialog as submitTemperature, and nothing is created or
		// uploaded.
		if (TextUtils.isEmpty(etTemperature.getText().toString().trim())) {
			ErrorDialogHelper.showError(mActivity, 13, 11414);
		} else {
			// The text is parsed to Float and turned back into a string for the record, so "37"
			// becomes "37.0" while "37.5" stays "37.5".
			temperatureValue = Float.valueOf(etTemperature.getText().toString().trim());

			Calendar calendar = Calendar.getInstance();
			// Calendar.set takes a zero-based month, so dateFields[1] must use Calendar's month
			// numbering. Seconds and milliseconds keep their values from getInstance(), and only
			// the first two timeFields slots are read.
			calendar.set(dateFields[0], dateFields[1], dateFields[2], timeFields[0], timeFields[1]);
			earTemperature = temperatureManager.createRecord(deviceId, "" + temperatureValue, calendar.getTimeInMillis());
			// The new record is matched against the rule cache, and the matched item's state
			// becomes the record's abnormal flag before the upload.
			RuleItem earty = NewRuleCache.getInstance().getRuleCache().matchRuleItem(earTemperature, null, null);
			earTemperature.setAbnormal(earty.getState());
			temperatureManager.uploadRecords(getActivity(), contactPerson, earTemperature, new TaskCallback() {

				@Override
				public void onResult(int code, Object result) {
					// 如果当前fragment所在activity已经不存在直接返回，不予处理
					if (getActivity() == null || getActivity().isFinishing())
						return;

					// Codes 11612 and 11616 finish the activity, 11612 after an error dialog and
					// 11616 with a success toast. Codes 11613 and 11614 show the same error and
					// keep the screen, 11615 finishes silently, and any other code is ignored.
					switch (code) {

					case 11612:
						ErrorDialogHelper.showError(mActivity, 13, 11450);
						mActivity.finish();
						break;
					case 11613:
						ErrorDialogHelper.showError(mActivity, 13, 11451);
						break;

					case 11614:
						ErrorDialogHelper.showError(mActivity, 13, 11451);
						break;

					case 11615:
						mActivity.finish();
						break;

					case 11616:
						mActivity.finish();
						ToastUtil.showToast(getActivity(), R.string.generation_of_measure_success);
						break;
					default:
						break;

					}

				}
			});

			// These lines run right after the upload is started, not from the callback, so the
			// view is hidden and completion is reported whatever the upload later returns.
			hideMeasureView();
			mActivity.onMeasureComplete();
		}
	}

	/**
	 * 弹出体温选择器
	 * */
	private void showTemperaturePicker() {

		int init = 0;
		if (!etTemperature.getText().toString().isEmpty()) {
			Float valueOf = Float.valueOf(etTemperature.getText().toString());
			// The picker's initial value is in tenths, so "37.5" gives 375, and an empty field
			// falls back to 370.
			init = (int) (valueOf * 10);
		} else
			init = 370;
		NumberPickerUtil.showDoubleNumberPicker(getActivity(), init, 32.0F, 42.2F, getString(R.string.ear_temperature), getString(R.string.ear_temperature_unit), 10.0F, new NumberPickerUtil.onDialogChooseListener() {

			@Override
			public void onConfirm(Object object) {
				// The picker's result is shown through String.valueOf, and saveDirectly and this
				// picker later parse that text with Float.valueOf.
				etTemperature.setText(String.valueOf(object));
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
		
		if (mActivity.getMeasureProxy().getExtra("key_current_supplement", false)) {
			getActivity().finish();
		} else {
			mActivity.startMeasure(null);
		}
		
	}
}
