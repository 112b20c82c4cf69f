/*
 * A profile-completion screen for a partner user. It pre-fills nickname, birthday and gender from
 * the shared BridgeProxy args, lets the user edit them and set a password, validates the input and
 * sends an account update. On success it asks BridgeProxy to open the measurement screen with
 * postEvent true. The BridgeSupport event that this posts is received here and finishes the
 * activity. Both back paths post a BridgeResult with code 10003 on the event bus.
 */
package com.sellarel.cloud.bridge;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.cloud.base.task.AccountUpdateTask;
import com.sellarel.cloud.bridge.b.AuthResponse;
import com.sellarel.cloud.bridge.b.BridgeResult;
import com.sellarel.cloud.bridge.b.BridgeSupport;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.Gender;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.widget.CleanableEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用作合作用户访问同步用户的激活账户
 */
public class ThirdPerfectActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * The button is made unclickable for the length of a submission and made clickable again on
	 * every outcome.
	 */
	private Button nextButton;

	/** 昵称 **/
	private CleanableEditText nicknameEdit;
	/** 生日 **/
	private TextView birthdayView;
	/** 性别 男、女 **/
	private RadioGroup genderGroup;
	/** 表示用户性别的男、女 **/
	private String gender = null;
	/** 密码 **/
	private EditText passwordEdit;
	/** 确认密码 **/
	private EditText passwordAgainEdit;

	/** 入参 **/
	private AuthResponse eventArgs;

	@Override
	protected void parseIntent(Bundle savedInstanceState) {
		super.parseIntent(savedInstanceState);
		// This is the same object BridgeProxy holds, so saveInput writes its values straight into
		// the proxy's shared args.
		eventArgs = BridgeProxy.getInstance().getArgs();
		if (eventArgs == null) {
			finish();
		}
	}

	@Override
	protected void preInitUI() {
		// Builds a custom action bar with a title and a back image. The back click is handled in
		// onClick through R.id.imagebtn_back.
		ActionBar mActionBar = getSupportActionBar();
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		View customNav = LayoutInflater.from(this).inflate(
				R.layout.custom_actionbar_with_image, null);

		TextView mTitle = (TextView) customNav.findViewById(R.id.textview_info);
		mTitle.setText(R.string.action_title_register_personinfo);

		ImageView mBack = (ImageView) customNav.findViewById(R.id.imagebtn_back);
		mBack.setImageResource(R.drawable.public_ic_back);
		mBack.setOnClickListener(this);

		mActionBar.setCustomView(customNav, lp);
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setDisplayShowCustomEnabled(true);
		// Zeroing the parent Toolbar's content insets lets the custom view span the full width.
		// This assumes the custom view's parent is a Toolbar.
		if (mActionBar.getCustomView() != null
				&& mActionBar.getCustomView().getParent() != null) {
			Toolbar parent = (Toolbar) (mActionBar.getCustomView()
					.getParent());
			parent.setContentInsetsAbsolute(0, 0);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_bind_perfect_information);
		nextButton = (Button) findViewById(R.id.btn_next);
		nicknameEdit = (CleanableEditText) findViewById(R.id.ce_edit_nickname);
		birthdayView = (TextView) findViewById(R.id.edit_birthday);
		genderGroup = (RadioGroup) findViewById(R.id.radiogroup_gender);
		passwordEdit = (EditText) findViewById(R.id.ce_edit_password);
		passwordAgainEdit = (EditText) findViewById(R.id.ce_edit_password_again);

		birthdayView.setText(eventArgs.getParam("birthday"));
		nicknameEdit.setText(eventArgs.getParam("nickname"));

		// A gender is preselected only when the stored value is exactly "男" or "女". Otherwise the
		// field stays null until the user picks one.
		if (TextUtils.equals("男", eventArgs.getParam("gender"))) {
			gender = "男";
			genderGroup.check(R.id.radio_male);
		} else if (TextUtils.equals("女", eventArgs.getParam("gender"))) {
			gender = "女";
			genderGroup.check(R.id.radio_female);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// 加载事件订阅
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void postInitUI() {
		// 用户监听性别男、女选择的改变。
		genderGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							                     int checkedId) {
						switch (checkedId) {
						case R.id.radio_male:
							// The listener stores the locale string from Gender, while initViews
							// stores "男"; submitRegistration accepts either form for setMale.
							gender = Gender.getMaleLocale();
							break;
						case R.id.radio_female:
							gender = Gender.getFemaleLocale();
							break;
						}
					}
				});

		// Both views share this activity's onClick, which dispatches by view id.
		nextButton.setOnClickListener(this);
		birthdayView.setOnClickListener(this);
	}

	/**
	 * 选择生日的对话框。
	 * 
	 * @param datePickerText
	 *            显示生日的文本框，内容为空时默认选中1960-01-01。
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	public void showDatePicker(final TextView datePickerText) {

		String birthdayText = datePickerText.getText().toString();// 生日

		Calendar calendar = Calendar.getInstance();
		// A non-empty text is parsed with DateUtil.DEFAULT_FORMAT, which the picker's own output
		// below must be readable by.
		if (TextUtils.isEmpty(birthdayText)) {
			calendar.set(1960, Calendar.JANUARY, 1);
		} else {
			calendar.setTime(DateUtil.parse(birthdayText,
					DateUtil.DEFAULT_FORMAT));
		}
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		LayoutInflater mLayoutInflaterFactory = getLayoutInflater();
		View mContentView = mLayoutInflaterFactory.inflate(
				R.layout.datepick_content, null);
		final DatePicker datePicker = (DatePicker) mContentView
				.findViewById(R.id.data);
		if (CloudApplication.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
			// 设置限制的最大日期为当期系统日期,最小日期为1900
			long maxdata = System.currentTimeMillis();
			long mindata = new GregorianCalendar(1900, 0, 1).getTimeInMillis();
			// The no-op listener is passed only because init requires one; the chosen date is read
			// when the dialog is confirmed.
			datePicker.init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH),
					new DatePicker.OnDateChangedListener() {
						@Override
						public void onDateChanged(DatePicker view,
								                  int year, int monthOfYear, int dayOfMonth) {
						}
					});
			datePicker.setMinDate(mindata);// 设置最小可选日期
			datePicker.setMaxDate(maxdata);// 设置最大可选日期
		}
		mBuilder.setView(mContentView);
		mBuilder.setTitle(R.string.birthday_setting);
		mBuilder.setPositiveButton(R.string.public_submit,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// DatePicker months are zero-based, hence the +1. Month and day are
						// zero-padded, so year 1985, month index 2 and day 7 give "1985-03-07",
						// which matches the yyyy-MM-dd format parsed on submit.
						int month = datePicker.getMonth() + 1;
						int day = datePicker.getDayOfMonth();

						StringBuilder sb = new StringBuilder();

						sb.append(datePicker.getYear()).append("-");
						sb.append(month > 9 ? month : "0" + month).append("-");
						sb.append(day > 9 ? day : "0" + day);
						birthdayView.setText(sb.toString());
					}
				});
		mBuilder.setNegativeButton(R.string.public_cancle,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		mBuilder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The toolbar back icon only posts the 10003 result and does not finish the activity here,
		// unlike the back key.
		case R.id.imagebtn_back:
			EventBus.getDefault().post(
					new BridgeResult(10003));
			break;
		case R.id.edit_birthday:
			showDatePicker(birthdayView);
			break;
		case R.id.btn_next:
			// The nickname is trimmed only for this check. A non-zero code is shown in an error
			// dialog and nothing is submitted.
			int code = AccountValidator.validateProfile(nicknameEdit.getText()
					.toString().trim(), birthdayView.getText().toString(),
					gender);
			if (code == 0) {
				submitRegistration();
			} else {
				ErrorDialogHelper.showErrorDialog(this,
						10, code, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存输入数据。
	 */
	private void saveInput() {
		// The nickname is stored untrimmed, while the password is stored trimmed under the key
		// that updateAccountFromArgs later reads.
		eventArgs.setParam("nickname", nicknameEdit.getText().toString());
		eventArgs.setParam("gender", gender);
		eventArgs.setParam("birthday", birthdayView.getText().toString());
		eventArgs.setParam("unecode_password", passwordEdit.getText()
				.toString().trim());
	}

	/**
	 * 提交注册申请。
	 */
	private void submitRegistration() {
		// The button is disabled before validation runs, and is re-enabled on the failure branch
		// below or when the update task returns.
		nextButton.setClickable(false);
		saveInput();
		// This second check adds the password and its confirmation to the profile fields that were
		// already checked in onClick.
		int code = AccountValidator.validateRegistration(
				eventArgs.getParam("nickname"), eventArgs.getParam("birthday"),
				eventArgs.getParam("gender"),
				passwordEdit.getText().toString().trim(),
				passwordAgainEdit.getText().toString().trim());

		if (code == 0) {
			Account account = new Account();
			account.setAccessToken(eventArgs.getParam("access_token"));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				account.setBirthday(format.parse(eventArgs.getParam("birthday")));
			} catch (ParseException e) {
				// An unparsable birthday is only printed, and the account is sent without a
				// birthday.
				e.printStackTrace();
			}
			// Male is accepted in either form, because initView stores "男" while the radio
			// listener stores Gender's locale string.
			account.setMale(TextUtils.equals("男",
					eventArgs.getParam("gender"))
					|| TextUtils.equals(Gender.getMaleLocale(),
					eventArgs.getParam("gender")));
			account.setPasswordUnEncoded(eventArgs
					.getParam("unecode_password"));
			account.setNickname(eventArgs.getParam("nickname"));

			AccountUpdateTask updateTask;
			// The update is authorized with the access token that the shared args carry from
			// authorization.
			updateTask = new AccountUpdateTask(account.getAccessToken(), null,
					account);
			updateTask.setTaskCallback(new TaskCallback2() {
				@Override
				public void onPostExecute(int requestCode, TaskResult result) {
					super.onPostExecute(requestCode, result);
					switch (result.getErrorCode()) {
					case 0:
						// openMeasure copies the args into the current account and launches
						// measurement. Its BridgeSupport event then finishes this activity through
						// onEventMainThread.
						BridgeProxy.getInstance().openMeasure(
								ThirdPerfectActivity.this, true);
						break;
					default:
						ErrorDialogHelper.showErrorDialog(
								ThirdPerfectActivity.this,
								10,
								result.getErrorCode(), true);
						break;
					}
					// This runs after both the success and the error outcome.
					nextButton.setClickable(true);
				}
			});
			updateTask.execute();
		} else {
			ErrorDialogHelper.showErrorDialog(this,
					10, code, true);
			nextButton.setClickable(true);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BridgeSupport event) {
		// It is delivered on the main thread, so finishing from here is allowed.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onStart so the bus releases this activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The activity finishes before the 10003 result is posted, and returning true stops
			// the default back handling.
			finish();
			EventBus.getDefault().post(
					new BridgeResult(10003));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
