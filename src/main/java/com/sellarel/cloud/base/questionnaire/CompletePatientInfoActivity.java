/*
 * Screen for editing a patient passed in the starting intent. onCreate reads the patient into the
 * shared patient field and fills the form from it. If the patient has no positive id, loader 0
 * runs LoginLoader, and its result is parsed into that same object before the form is refilled.
 * Questionnaires load once an id is known. Save copies and checks the field text into the patient
 * and sends it with PatientApi.updatePatient. The screen closes when EventBus delivers a
 * Patient.ChangePatientRec. A layout listener tracks whether the soft keyboard is shown, and that
 * flag changes what save and the row taps do.
 */
package com.sellarel.cloud.base.questionnaire;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.CloudApplication;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.controller.QuestionnaireApi;
import com.sellarel.cloud.base.util.CalendarUtils;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.CompletePatientInfoBinding;
import com.sellarel.doctor.request.LoginLoader;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.doctor.team.patient.MeasureStatus;
import com.sellarel.doctor.team.patient.PatientDataActivity;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.BaseAsyncLoader;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.SimpleDialogProgress;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CompletePatientInfoActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks, View.OnClickListener {

	/**
	 * Extra key under which start stores the Patient and initPatient reads it back.
	 */
	private static String PATIENT_EXTRA_KEY = "type_patient";
	CompletePatientInfoBinding binding;
	InputMethodManager inputMethodManager;

	/**
	 * The patient travels as a Serializable extra. isFromInfo false means a successful save also
	 * opens PatientDataActivity before this screen finishes.
	 */
	public static void start(Context context, Patient patient,
			boolean isFromInfo) {
		Intent intent = new Intent(context, CompletePatientInfoActivity.class);
		intent.putExtra(PATIENT_EXTRA_KEY, patient);
		intent.putExtra("isFromInfo", isFromInfo);
		context.startActivity(intent);
	}

	/**
	 * Shared mutable record: initPatient sets it, handleLoadResult parses into it in place, and
	 * validateInput writes the edited fields into it before upload.
	 */
	private Patient patient;

	@Override
	public void onLoadFinished(Loader loader, Object result) {
		// Loader 0 is the only loader this screen starts, so every result is treated as a
		// TaskResult from LoginLoader.
		handleLoadResult(loader, (TaskResult) result);
	}

	private void initViews() {
		ImageButton mGoBack = (ImageButton) findViewById(R.id.btn_back);
		mGoBack.setImageResource(R.drawable.public_ic_back);
		mGoBack.setOnClickListener(this);

		TextView mTitleText = (TextView) findViewById(R.id.cc_icon_pause);
		mTitleText.setText("个人信息");

		TextView mRightText = (TextView) findViewById(R.id.btn_right);
		mRightText.setText(R.string.save);
		mRightText.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this,
				R.layout.activity_complete_patient_info);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// initPatient must run before fillPatientInfo and before the id check below, since both
		// read patient. The activity has to be started with a patient extra, or the read in
		// initPatient fails.
		initViews();
		initPatient();
		setupListeners();
		fillPatientInfo();

		// Registration lets onEventMainThread receive save results; onDestroy undoes it.
		EventBus.getDefault().register(this);

		binding.frvList.setLayoutManager(new LinearLayoutManager(this));
		binding.frvList.addItemDecoration(new SimpleItemDecoration(this));
		// A positive id means the patient is already known. Otherwise the questionnaires wait
		// until handleLoadResult has filled in the patient.
		if (patient.getId() > 0) {
			loadQuestionnaires();
		}
	}

	@Override
	protected void onDestroy() {
		// Destroying loader 0 stops its callbacks from reaching a destroyed activity.
		getSupportLoaderManager().destroyLoader(0);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void loadQuestionnaires() {
		// Asks for the "_user_dynamic" type with flag "Y" for this patient's id, using the current
		// account's token, so a signed-in account is required. onNext only passes the list to the
		// DispatchSubscribe handler.
		addSubscription(QuestionnaireApi
				.getQuestionnaires(
						AccountProxy.getInstance().getCurrentAccount()
								.getAccessToken(), String.valueOf(patient
								.getId()), "_user_dynamic", null, "Y", null)
				.subscribe(new DispatchSubscribe<List<Questionnaire>>(this) {
					@Override
					public void onNext(List<Questionnaire> entries) {
						super.onNext(entries);
					}
				}));
	}

	private void initPatient() {
		patient = (Patient) getIntent().getSerializableExtra(PATIENT_EXTRA_KEY);
		// The current access token is copied onto the patient so later calls made with this object
		// carry it.
		patient.setAccessToken(AccountProxy.getInstance().getCurrentAccount()
				.getAccessToken());
		if (patient.getId() <= 0) {
			// The Bundle must be non-null: onCreateLoader only calls forceLoad when args is not
			// null.
			Bundle bundle = new Bundle();
			getSupportLoaderManager().initLoader(0, bundle, this);
		}
	}

	/**
	 * Starts false and is only updated by the layout listener in setupListeners.
	 */
	boolean keyboardVisible;

	private void setupListeners() {
		binding.getRoot().getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					// Zero until the first layout, which then records the baseline visible height.
					int lastHeight;

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						binding.getRoot()
								.getWindowVisibleDisplayFrame(r);
						int height = r.height();
						// Example: baseline 1800 px, keyboard opens and the frame becomes 1000, so
						// 1800 - 1000 = 800 > 200 and the flag turns true with 1000 as the new
						// height. Closing it gives 800 the other way. Changes of 200 px or less
						// are ignored and leave lastHeight as it was.
						if (lastHeight == 0) {
							lastHeight = height;
						} else if (lastHeight != height) {
							if (lastHeight - height > 200) {
								// keyboard is shown
								keyboardVisible = true;
								lastHeight = height;
							} else if (height - lastHeight > 200) {
								// keyboard is hidden
								keyboardVisible = false;
								lastHeight = height;
								// Focus moves to the root so no edit field keeps focus once the
								// keyboard has closed.
								binding.getRoot()
										.requestFocus();
							}
						}
					}
				});
		binding.relayPid.setOnClickListener(this);
		binding.relayPhone.setOnClickListener(this);
		binding.relayIdCard.setOnClickListener(this);
		binding.relayGender.setOnClickListener(this);
		binding.relayBirthday.setOnClickListener(this);
	}

	private void fillPatientInfo() {

		// Also called after a loader result, so every field is overwritten from the current
		// patient.
		binding.etPid.setText(patient.getServicePid());
		binding.tvName.setText(patient.getNickName());
		binding.etPhone.setText(patient.getPhone());
		binding.etIdCard.setText(patient.getIdCard());
		binding.tvGender.setText(patient.getGender());
		binding.tvBirth.setText(patient.getBirthDay());

		// The phone row and its separator appear only while MeasureStatus.isMeasuring() is true.
		binding.relayPhone.setVisibility(MeasureStatus.isMeasuring() ? View.VISIBLE
				: View.GONE);
		binding.seperaterPhone.setVisibility(!MeasureStatus.isMeasuring() ? View.GONE
				: View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			// While the keyboard is up, the first tap on save only hides it; a later tap with the
			// keyboard gone performs the save.
			if (keyboardVisible) {
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
						0);
			} else {
				if (validateInput()) {
					// params is newly built and never null, so paramStr is always the text of an
					// empty JSON object.
					JSONObject params = new JSONObject();
					String paramStr = null;
					if (params != null) {
						paramStr = params.toString();
					}
					// Success is handled in onEventMainThread when a Patient.ChangePatientRec is
					// posted.
					PatientApi.updatePatient(this,
							patient, paramStr);
				}
			}
			break;
		case R.id.relay_pid:
			// Focuses the field and puts the cursor at the end of its text. toggleSoftInput is
			// only called when the keyboard is hidden, since a toggle would otherwise close it.
			// The phone and ID card rows below repeat this.
			if (!binding.etPid.hasFocus()) {
				binding.etPid.requestFocus();
				binding.etPid.setSelection(binding.etPid.length());
			}
			if (!keyboardVisible) {
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.relay_phone:
			if (!binding.etPhone.hasFocus()) {
				binding.etPhone.requestFocus();
				binding.etPhone.setSelection(binding.etPhone.length());
			}
			if (!keyboardVisible) {
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.relay_id_card:
			if (!binding.etIdCard.hasFocus()) {
				binding.etIdCard.requestFocus();
				binding.etIdCard.setSelection(binding.etIdCard.length());
			}
			if (!keyboardVisible) {
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.relay_gender:
			showGenderDialog();
			break;
		case R.id.relay_birthday:
			showBirthdayDialog();
			break;
		}
	}

	private void showGenderDialog() {
		int selecteditem;
		// isGender true preselects item 0 of gender_setting_values, false preselects item 1.
		selecteditem = patient.isGender() ? 0 : 1;
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setSingleChoiceItems(
						getResources().getStringArray(
								R.array.gender_setting_values),
						selecteditem,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									// Only the label changes here; the patient's gender is set
									// from this text in validateInput.
									binding.tvGender
											.setText(getResources()
													.getStringArray(
															R.array.gender_setting_values)[0]);
									if (dialog != null) {
										dialog.dismiss();
									}
									break;
								case 1:
									binding.tvGender
											.setText(getResources()
													.getStringArray(
															R.array.gender_setting_values)[1]);
									if (dialog != null) {
										dialog.dismiss();
									}
									break;
								}
							}
						}).create();
		dialog.show();
		// Tapping outside closes the dialog with no change.
		dialog.setCanceledOnTouchOutside(true);

	}

	@TargetApi(11)
	public void showBirthdayDialog() {
		Calendar c = Calendar.getInstance();
		// Starts from the patient's birthday as parsed by CalendarUtils.toCalendar, or 1 January
		// 1960 when none is set (month 0 is January).
		if (patient.getBirthDay() != null)
			c = CalendarUtils.toCalendar(patient.getBirthDay());
		else
			c.set(1960, 0, 1);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View content = getLayoutInflater().inflate(R.layout.datepick_content,
				null);
		final DatePicker datePicker = (DatePicker) content
				.findViewById(R.id.data);
		// The range 1900-01-01 to now is only applied on API 11 and above.
		if (CloudApplication.isApiLevelAtLeast(11)) {
			long now = System.currentTimeMillis();
			long minDate = new GregorianCalendar(1900, 0, 1).getTimeInMillis();
			// The change listener does nothing; the chosen date is read only when submit is
			// pressed.
			datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
						}
					});
			datePicker.setMinDate(minDate);
			datePicker.setMaxDate(now);

		}

		builder.setView(content);
		builder.setTitle(R.string.birthday_setting);
		builder.setPositiveButton(R.string.public_submit,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// DatePicker months are zero-based, so 1 is added and one-digit values are
						// padded. Example: 5 March 1985 gives getMonth 2, so month is "03" and day
						// is "05", and birthday is "1985-03-05".
						String month = datePicker.getMonth() + 1 < 10 ? "0"
								+ (datePicker.getMonth() + 1) : ""
								+ (datePicker.getMonth() + 1);
						String day = datePicker.getDayOfMonth() < 10 ? "0"
								+ datePicker.getDayOfMonth() : ""
								+ datePicker.getDayOfMonth();
						String birthday = datePicker.getYear() + "-" + month
								+ "-" + day;
						// Only the label changes; validateInput copies it into the patient on
						// save.
						binding.tvBirth.setText(birthday);
					}
				});
		builder.setNegativeButton(R.string.public_cancle,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		Dialog dialog = builder.create();
		// Unlike the gender dialog, a tap outside does not close this one, so only the two buttons
		// end it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Copies trimmed field text into patient in this order: pid, phone, ID card, gender, birthday,
	 * with empty text stored as "". The first failed check shows a toast and returns false, and
	 * any fields already copied stay changed. Example: a bad phone leaves the new pid in patient
	 * but the ID card, gender and birthday untouched.
	 */
	private boolean validateInput() {
		String pid = binding.etPid.getText().toString().trim();
		if (!TextUtils.isEmpty(pid)) {
			patient.setServicePid(pid);
		} else {
			patient.setServicePid("");
		}

		String phone = binding.etPhone.getText().toString().trim();
		if (!TextUtils.isEmpty(phone)) {
			if (!AccountValidator.isPhoneValid(phone)) {
				Toast.makeText(this, R.string.phone_input_error,
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				patient.setPhone(phone);
			}
		} else {
			patient.setPhone("");
		}

		String idcard = binding.etIdCard.getText().toString().trim();
		if (!TextUtils.isEmpty(idcard)) {
			// checkIdCard must return 0 to accept; any other value rejects the number.
			if (AccountValidator.checkIdCard(idcard) != 0) {
				Toast.makeText(this, R.string.idcard_input_error,
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				patient.setIdCard(idcard);
			}
		} else {
			patient.setIdCard("");
		}

		String gender = binding.tvGender.getText().toString().trim();
		if (!TextUtils.isEmpty(gender)) {
			patient.setGender(gender);
		} else {
			patient.setGender("");
		}

		String birthday = binding.tvBirth.getText().toString().trim();
		if (!TextUtils.isEmpty(birthday)) {
			patient.setBirthDay(birthday);
		} else {
			patient.setBirthDay("");
		}

		return true;
	}

	@Override
	public Loader<TaskResult> onCreateLoader(int id, Bundle args) {
		// With no current account, an empty token is passed. The loader looks the patient up by
		// phone and service id.
		Account dcAccount = AccountProxy.getInstance().getCurrentAccount();
		BaseAsyncLoader loginLoader = new LoginLoader(this,
				dcAccount == null ? "" : dcAccount.getAccessToken(),
				patient.getPhone(), patient.getServiceId());
		// The dialog progress shows while the load runs. forceLoad starts it at once when a Bundle
		// was given.
		loginLoader.setProgress(new SimpleDialogProgress(this));
		if (args != null)
			loginLoader.forceLoad();
		return loginLoader;
	}

	/**
	 * Runs on the main thread for any non-null event, without checking which patient it concerns.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Patient.ChangePatientRec res) {
		if (res != null) {
			Toast.makeText(this, R.string.patient_info_change_ok,
					Toast.LENGTH_SHORT).show();
			if (!getIntent().getBooleanExtra("isFromInfo", false)) {
				PatientDataActivity.start(this, patient);
			}
			finish();
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	public void handleLoadResult(Loader<TaskResult> loader,
			TaskResult loaderResult) {
		// Results arriving while the activity is finishing, or null results, are dropped.
		if (isFinishing() || loaderResult == null) {
			return;
		}

		ApiResponse resp = (ApiResponse) loaderResult;
		// Only error code 0 is acted on. The JSON is parsed into the existing patient, the form is
		// refilled, and questionnaires load now that the patient is filled in. Any other code is
		// ignored without a message.
		switch (resp.getErrorCode()) {
		case 0:
			Patient.parse(resp.getJson(), patient);
			fillPatientInfo();
			loadQuestionnaires();
			break;

		default:
			break;
		}
	}
}
