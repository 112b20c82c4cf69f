/*
 * Edits the account's expected date, stored under the key "prebornday", and saves it to the
 * server. The starting value comes from TemporaryData, or from saved instance state after
 * recreation, and is shown in pregnantDateView. A date-picker dialog writes a new date into that
 * view. Confirm validates the view's text and sends a cloned account through an account-update
 * task, and only a success code writes the value back locally and finishes with RESULT_OK. The
 * checkbox only enables the date row and changes its text colour.
 */
package com.sellarel.cloud.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.base.task.CloudTaskLauncher;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.framework.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;

public class SettingChangePregnantActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private CheckBox pregnantCheckBox;
	private LinearLayout pregnantLayout;
	private TextView pregnantDateView;
	/**
	 * Seeds the date picker's starting date; the value that is displayed, saved in state and
	 * uploaded is read from pregnantDateView instead.
	 */
	private String prebornDay;
	private TextView prebornDateView;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Saved state, when present, overrides TemporaryData, so a date picked before recreation
		// is not lost; the same key is written in onSaveInstanceState and in the success branch of
		// saveAccount.
		prebornDay = (String) TemporaryData.get("prebornday");
		if (savedInstanceState != null && savedInstanceState.containsKey("prebornday")) {
			prebornDay = savedInstanceState.getString("prebornday");
		}
	}

	@Override
	protected void initUI() {
		setupActionBarView();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_setting_change_pregnant_date);
		pregnantLayout = (LinearLayout) findViewById(R.id.linear_pregnant);
		pregnantDateView = (TextView) findViewById(R.id.tv_pregnant);
		pregnantCheckBox = (CheckBox) findViewById(R.id.cb_setting_is_pregnant);
		prebornDateView = (TextView)findViewById(R.id.tv_setting_pregnancy_preborndate);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A disabled view does not deliver clicks, so unchecking the box also stops the date row
		// from opening the picker.
		pregnantLayout.setEnabled(isChecked);
		if(isChecked){
			prebornDateView.setTextColor(getResources().getColor(android.R.color.black));
		}else{
			prebornDateView.setTextColor(getResources().getColor(R.color.setting_pregnancy_text_gray));
		}
	}

	private void setupActionBarView() {
		ActionBar actionBar = getSupportActionBar();
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View actionBarView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_with_image, null);
		TextView titleView = (TextView) actionBarView.findViewById(R.id.textview_info);
		titleView.setText(R.string.actionbar_title_setting_pregnancy);
		ImageButton cancelBtn = (ImageButton) actionBarView.findViewById(R.id.imagebtn_back);
		cancelBtn.setImageResource(R.drawable.personalinformationview_ic_cancel);
		cancelBtn.setOnClickListener(this);
		ImageButton confirmBtn = (ImageButton) actionBarView.findViewById(R.id.imagebtn_ok);
		confirmBtn.setImageResource(R.drawable.personalinformationview_ic_ok);
		confirmBtn.setOnClickListener(this);
		actionBar.setCustomView(actionBarView, lp);

		// DISPLAY_SHOW_CUSTOM shows the custom view set just above.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		
		if(actionBar.getCustomView() != null){
			//当将contentInsetEnd和contentInsetStart设置成0后，去掉actionbar的最右边的空隙
			if(actionBar.getCustomView().getParent() != null){
				((Toolbar)actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
			}
		}
	}

	@Override
	protected void postInitUI() {
		// Uses the views found in initView and the value set in initData, so both must have run
		// before this.
		pregnantDateView.setText(prebornDay);
		pregnantLayout.setOnClickListener(this);
		pregnantCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the displayed text rather than prebornDay, so a date picked but not yet confirmed
		// survives recreation.
		outState.putString("prebornday", pregnantDateView.getText().toString());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_pregnant:
			showDatePicker(pregnantDateView);
			break;
		case R.id.imagebtn_back:
			finish();
			break;
		case R.id.imagebtn_ok:
			// An empty text goes to the 13204 error branch; otherwise the date must not be earlier
			// than today.
			String prebornday = pregnantDateView.getText().toString();
			if(!TextUtils.isEmpty(prebornday)){
				// 预产期不能早于今天
				if(DateUtil.parse(prebornday, DateUtil.FORMAT_DATE).before(new Date(DateUtil.getYear() -1900,DateUtil.getMonth(),DateUtil.getDayOfMonth()))){
					ErrorDialogHelper.showError(SettingChangePregnantActivity.this, 15, 13205);
				}else{
					try {
						// A clone is edited so the live account is unchanged until the server
						// accepts the update; if cloning throws, nothing is sent and only the
						// stack trace is printed.
						Account account = AccountProxy.getInstance().cloneCurrentAccount();
						account.setPrebornday(prebornday);
						saveAccount(account);
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}
			}else{
				ErrorDialogHelper.showError(SettingChangePregnantActivity.this, 15, 13204);
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void showDatePicker(final TextView textView) {
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(prebornDay)) {
			// With no stored value the picker opens on today; otherwise it opens on prebornDay
			// parsed with DateUtil.FORMAT_DATE.
			calendar.setTimeInMillis(DateUtil.parse(prebornDay, DateUtil.FORMAT_DATE).getTime());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View dialogview = inflater.inflate(R.layout.datepick_content, null);
		final DatePicker datePicker = (DatePicker) dialogview.findViewById(R.id.data);
		// Below HONEYCOMB the picker has no change listener and no upper bound. Above it, the max
		// date is now plus 24,105,600,000 ms, which is 279 × 86,400,000 ms per day.
		if (CloudApplication.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
			// Captured once when the dialog is built, so it is the lower bound for every change in
			// this dialog.
			final long now = System.currentTimeMillis();
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// A change to a moment before now resets the picker to today and passes this
					// same listener back in, so the check stays active.
					if (view.getCalendarView().getDate() < now) {
						view.init(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getDayOfMonth(), this);
					}
				}
			});
			// 最晚可选279天之后
			datePicker.setMaxDate(now + 24105600000L);
		}
		builder.setView(dialogview);
		builder.setTitle(R.string.setting_prebornday);
		builder.setPositiveButton(R.string.public_submit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 提交-确认
				int month = datePicker.getMonth() + 1;
				int day = datePicker.getDayOfMonth();
				// Months are zero-based in DatePicker, so index 2 becomes 3. Values below 10 are
				// zero-padded: month 3 and day 5 give "-03-05" after the year.
				String d = datePicker.getYear() + "-" + (month > 9 ? month : "0" + month) + "-" + (day > 9 ? day : ("0" + day));
				textView.setText(d);
			}
		});
		// The listener does nothing, so cancelling leaves pregnantDateView unchanged.
		builder.setNegativeButton(R.string.public_cancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	private void saveAccount(final Account account) {
		// The callback receives the update result; error code 0 means success and any other code
		// is shown as an error.
		CloudTaskLauncher.launchAccountUpdate(this, account, new TaskCallback2() {
			@Override
			public void onPostExecute(int taskId, TaskResult resp) {
				super.onPostExecute(taskId, resp);
				switch (resp.getErrorCode()) {
				case 0:
					ToastUtil.showToast(SettingChangePregnantActivity.this.getApplicationContext(), SettingChangePregnantActivity.this.getString(R.string.change_success));
					// The in-memory account and TemporaryData are updated only after the server
					// accepts, so the next opening of this screen reads the new date in initData.
					AccountProxy.getInstance().getCurrentAccount().setPrebornday(account.getPrebornday());
					TemporaryData.save("prebornday", account.getPrebornday());
					SettingChangePregnantActivity.this.setResult(RESULT_OK);
					SettingChangePregnantActivity.this.finish();
					break;
				default:
					// On failure the activity stays open with the entered date, so the user can
					// retry.
					ErrorDialogHelper.showErrorDialog(SettingChangePregnantActivity.this, 15, resp.getErrorCode(), true);
					break;
				}
			}
		});
	}
}
