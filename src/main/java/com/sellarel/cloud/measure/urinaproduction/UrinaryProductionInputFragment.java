/*
 * Lets the user type a urinary production value and pick a date and time, then submits it in one
 * of two ways chosen by the key_current_supplement extra. With the extra set, saveRecord parses
 * the value, builds a record through the controller and uploads it, closing or showing an error by
 * result code; without it, showResultPage passes the text and measure time to the host's result
 * page. The date and time live in dateParts and timeParts, seeded in onCreateView, updated by the
 * pickers and read at submit. onAttach must run first, as it sets host, the controller and the
 * contact person.
 */
package com.sellarel.cloud.measure.urinaproduction;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.urinaproduction.controller.UrinaryProductionRecordController;
import com.sellarel.cloud.widget.PickerDialogs;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.UrinaryProduction;
import com.sellarel.mcloud.util.ClickHelper;

import java.util.Calendar;

public class UrinaryProductionInputFragment extends MeasureFragment implements View.OnClickListener {

	private UrinaryProductionRecordController recordController;

	private UrinaryProduction record;

	private MeasureActivity host;

	private ContactPerson person;

	private EditText valueInput;

	private TextView dateView, timeView;


	private int value;

	/**
	 * Year, month and day as read by Calendar.set, whose month is zero-based; timeParts holds
	 * hour, minute and second.
	 */
	private int[] dateParts = new int[3];
	private int[] timeParts = new int[3];
	/**
	 * inputText and inputValue hold the watcher's last parse; both submit paths read the EditText
	 * again instead.
	 */
	private String inputText;
	private String valueText;
	int inputValue;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the activity is not a MeasureActivity.
		host = (MeasureActivity) activity;
		recordController = new UrinaryProductionRecordController();
		person = host.getContactPerson();
	}

	@Override
	protected void setupActionBar() {
		// 自定义ActionBar
		// 获取一个Actionbar对象
		ActionBar actionBar = host.getSupportActionBar();
		// 布局参数
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View customActionbar = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_actionbar_with_image, null);
		TextView actionbarTitle = (TextView) customActionbar.findViewById(R.id.actionbar_title);
		// The title is a fixed string in supplement mode, otherwise the contact's nickname, or
		// empty when there is no contact.
		if (host.getMeasureProxy().getExtra("key_current_supplement", false)) {
			actionbarTitle.setText(host.getResources().getString(R.string.measure_surface_actionbar_title));
		} else {
			actionbarTitle.setText(host.getMeasureProxy().getContactPerson() == null ? "" : host.getMeasureProxy().getContactPerson().getNickname());
		}
		ImageButton leftbutton = (ImageButton) customActionbar.findViewById(R.id.actionbar_leftbutton);
		leftbutton.setImageResource(R.drawable.personalinformationview_ic_cancel);
		leftbutton.setOnClickListener(this);
		ImageButton rightbutton = (ImageButton) customActionbar.findViewById(R.id.actionbar_rightbutton);
		rightbutton.setImageResource(R.drawable.personalinformationview_ic_ok);
		rightbutton.setOnClickListener(this);
		// the pictures are plain shapes: each button's word over it
		((TextView) customActionbar.findViewById(R.id.actionbar_leftbutton_word)).setText(R.string.measure_cancel);
		((TextView) customActionbar.findViewById(R.id.actionbar_rightbutton_word)).setText(R.string.measure_submit);
		// 给Actionbar本身设置布局（居中显示）
		actionBar.setCustomView(customActionbar, layoutParams);
		// 显示自定义控件，隐藏toolbar默认布局
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		// Zeroes the Toolbar's content insets so the custom view spans its full width; the parent
		// is cast to Toolbar.
		if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
			((Toolbar) actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_up_input, container, false);
		bindViews(v);
		bindListeners();
		// Seeds both labels and both arrays before any picker opens; submit reads the arrays as
		// they stand, picked or not.
		PickerDialogs.fillNowDateTime(dateView, timeView, dateParts, timeParts);
		return v;
	}

	private void bindViews(View v) {
		valueInput = (EditText) v.findViewById(R.id.tv_input_uv);
		dateView = (TextView) v.findViewById(R.id.tv_input_date);
		timeView = (TextView) v.findViewById(R.id.tv_input_time);
	}


	private void bindListeners() {
		dateView.setOnClickListener(this);
		timeView.setOnClickListener(this);
		valueInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Calling setText inside this watcher runs it again: "0" then parses cleanly and
				// "" is skipped by this check, so the reset does not loop. For example, -5 becomes
				// 0, and 100000 shows a toast and clears the field.
				if (!TextUtils.isEmpty(s)) {
					inputText = s.toString().trim();
					try {
						inputValue = Integer.valueOf(inputText);
						if (inputValue < 0) {
							// Negative input is reset to zero.
							valueInput.setText("0");
						} else if (inputValue > 99999) {
							Toast.makeText(getActivity(), R.string.up_not_pass_max_value, Toast.LENGTH_SHORT).show();
							valueInput.setText("");
						}
					} catch (Exception e) {
						// Text that is not a whole number, like 1.5, only gets a toast and stays
						// in the field; both submit paths check it again.
						Toast.makeText(getActivity(), R.string.ille_input, Toast.LENGTH_SHORT).show();
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void goBack() {
		// Back finishes the whole host activity.
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_leftbutton:
			// Cancel finishes the host without saving.
			host.finish();
			break;
		case R.id.actionbar_rightbutton:
			submit();
			break;
		case R.id.tv_input_date:
			showDatePicker();
			break;
		case R.id.tv_input_time:
			showTimePicker();
			break;
		default:
			break;
		}
	}

	private void submit() {
		if (host.getMeasureProxy().getExtra("key_current_supplement", false)) {
			// Supplement mode saves and uploads here; otherwise the value goes to the host's
			// result page.
			ClickHelper.handleClick("rightButton", new ClickHelper.ClickAction() {
				@Override
				public void onAction() {
					saveRecord();
				}
			});
		} else {
			showResultPage();
		}
	}
	private void showDatePicker() {
		PickerDialogs.showDatePickerWithTimeLimit(getActivity(), dateView, timeView, dateParts, timeParts);
	}

	private void showTimePicker() {
		PickerDialogs.showTimePickerWithDuration(getActivity(), timeView, null, dateParts, timeParts);
	}

	private void showResultPage() {
		// Hides the keyboard before any toast or page change.
		host.hideSoftInput();
		valueText = valueInput.getText().toString().trim();
		if(TextUtils.isEmpty(valueText)){
			Toast.makeText(getActivity(), R.string.up_value_not_null, Toast.LENGTH_SHORT).show();
		}else{
			// The result page parses the text with Integer.valueOf, so text that is no whole
			// number is refused here, as in saveRecord.
			try {
				Integer.valueOf(valueText);
			} catch (NumberFormatException e) {
				Toast.makeText(getActivity(), R.string.ille_input, Toast.LENGTH_SHORT).show();
				return;
			}
			Bundle data = new Bundle();
			data.putString("result", valueText);
			Calendar calendar = Calendar.getInstance();
			// Seconds come from timeParts, while milliseconds keep the current time's value, since
			// Calendar.set leaves that field alone.
			calendar.set(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1], timeParts[2]);
			data.putLong("measureTime", calendar.getTimeInMillis());
			host.showResult(data);
		}
	}

	/**
	 * 保存
	 */
	private void saveRecord() {
		if(TextUtils.isEmpty(valueInput.getText().toString().trim())){
			// An empty value gets an error dialog here, where showResultPage uses a toast.
			ErrorDialogHelper.showError(host, 13, 11414);
		}else{
			try {
				// Parsing normalises the text: "007" is sent as "7".
				value = Integer.valueOf(valueInput.getText().toString().trim());
			} catch (NumberFormatException e) {
				Toast.makeText(getActivity(), R.string.ille_input, Toast.LENGTH_SHORT).show();
				return;
			}
			Calendar cal = Calendar.getInstance();
			// Unlike showResultPage, only five fields are set, so seconds and milliseconds keep
			// the current time's values.
			cal.set(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
			record = recordController.createProduction("" + value, Long.valueOf(cal.getTimeInMillis()));
			recordController.uploadProduction( getActivity(), person, record, new TaskCallback() {

				@Override
				public void onResult(int code, Object result) {
					// A result arriving after the fragment is detached or while the activity is
					// closing is dropped.
					if (getActivity() == null || getActivity().isFinishing()) {
						return;
					}
					// Only the two failure codes 11613 and 11614 leave the host open; unknown
					// codes change nothing.
					switch (code) {
					case 11616: //录入成功
						host.finish();
						ToastUtil.showToast(getActivity(), R.string.generation_of_measure_success);
						break;
					case 11615:
						host.finish();
						break;
					case 11613: // 录入失败
						ErrorDialogHelper.showError(host, 13, 11451);
						break;
					case 11614: // 录入失败
						ErrorDialogHelper.showError(host, 13, 11451);
						break;
					case 11612:
						ErrorDialogHelper.showError(host, 13, 11450);
						host.finish();
						break;
					default:
						break;
					}
				}
			});
			// These run right after uploadProduction returns, independent of the code later passed
			// to onResult.
			hideMeasureView();
			host.onMeasureComplete();
		}
	}
}
