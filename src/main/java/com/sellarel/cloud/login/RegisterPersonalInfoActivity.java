/*
 * Collects a doctor's avatar, name, gender, city, hospital, department and title, then either
 * registers a new doctor or updates the signed-in account, depending on the "type" extra. onCreate
 * builds a working Account: from a Doctor extra carrying phone, tag and password in mode 1, or
 * from the current account in mode 2, which is also prefilled into the form. The avatar is taken
 * by camera or album, passed through the system crop screen, and returned as a bitmap that is
 * Base64-encoded into headPortrait. On submit, validateInput checks each field and copies the
 * values into account; mode 1 then registers and posts a login event, and mode 2 calls editProfile
 * and refreshes the account.
 */
package com.sellarel.cloud.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.util.UriUtils;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.login.repository.LoginRepository;
import com.sellarel.cloud.upload.UpLoadHelper;
import com.sellarel.doctor.SettingSelectCityActivity;
import com.sellarel.doctor.bean.Doctor;
import com.sellarel.doctor.bean.ParamsBuilder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityRegisterPersonalinfoBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.doctor.team.api.TeamRequestApi;
import com.sellarel.doctor.util.PermissionUtil;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.framework.util.StorageUtil;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.util.ErrorToastUtil;
import com.sellarel.mcloud.util.FilePathBuilder;
import com.sellarel.mcloud.util.ResourceUriUtil;
import com.sellarel.widget.image.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 自主注册个人信息设置页面
 */
public class RegisterPersonalInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Set once in onCreate; every view in this page is reached through it.
	 */
	ActivityRegisterPersonalinfoBinding binding;

	/**
	 * Used by onClick to show the keyboard for text rows and to hide it before opening a picker.
	 */
	InputMethodManager inputMethodManager;

	/**
	 * Working account that validateInput writes to and submit reads from; in mode 1 its id stays
	 * -1 until registration returns a doctor id.
	 */
	private Account account;

	/**
	 * Full path of the camera output file, set just before the camera starts so that request 1001
	 * in onActivityResult can find the photo.
	 */
	private String imagePath = "";

	/**
	 * Avatar source dialog, kept so the camera and album buttons can dismiss it; replaced each
	 * time showAvatarDialog runs.
	 */
	private AlertDialog dialog;
	/**
	 * Base64 text of the last cropped avatar; empty until a crop returns a bitmap, and
	 * validateInput copies it into account on each submit.
	 */
	private String headPortrait = "";

	/**
	 * Mode 1 means new registration and is the default when the intent has no "type" extra; mode 2
	 * means completing the current account.
	 */
	private int registerType = 1;

	/**
	 * Always opens the page in mode 2; mode 1 needs an intent with type 1 or no type, plus a
	 * Doctor under Doctor.TAG.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, RegisterPersonalInfoActivity.class);
		intent.putExtra("type", 2);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_register_personalinfo);
		Intent intent = getIntent();
		// With the default of 1, an intent lacking the extra is handled as a new registration and
		// must supply a Doctor.
		registerType = intent.getIntExtra("type", 1);
		if (registerType == 1) {
			// 新医生注册
			Doctor mDoctor = (Doctor) intent.getSerializableExtra(Doctor.TAG);
			account = new Account();
			// An id of -1 marks the account as unregistered; registerDoctor replaces it with the
			// doctorId from the server.
			account.setId(-1);
			// The Doctor's phone, remark and note become the phone, tag and unencoded password;
			// submit later sends the tag as the phone code.
			account.setPhone(mDoctor.phone);
			account.setTag(mDoctor.remark);
			account.setPasswordUnEncoded(mDoctor.note);
		} else {
			// 完善当前账号资料
			account = new Account();
			// Form edits go to this new Account object; the signed-in account is read again
			// through refreshAccountDetail after a successful update.
			account.cloneFrom(AccountProxy.getInstance().getCurrentAccount());
		}

		if (account == null) {
			finish();
			return;
		}
		initTitleBar();
		bindListeners();
		populateForm();
	}

	/**
	 * Only mode 2 prefills the form; in mode 1 every field starts blank and genderIndex stays 0.
	 */
	private void populateForm() {
		if (registerType == 2) {
			ImageLoader.displayImage(account.getHeadPortRait(), binding.ivDoctorIcon);
			binding.etName.setText(account.getRealName());
			binding.tvGender.setText(account.isMale() ? "男" : "女");
			// Keeps the gender dialog's checked item in step with the prefilled gender.
			genderIndex = account.isMale() ? 0 : 1;

			binding.tvAddress.setText(account.getLocation());
			binding.etHospital.setText(account.getHospital());
			binding.etKeshi.setText(account.getDepartment());
			binding.tvZhicheng.setText(account.getTitle());
		}
	}

	/**
	 * The back button closes the page without saving; tvText2 acts as the submit button.
	 */
	private void initTitleBar() {
		binding.toolBar.tvTitle.setText("个人信息");
		binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
		binding.toolBar.btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		binding.toolBar.tvText2.setText("提交");
		binding.toolBar.tvText2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}

		});
	}

	/**
	 * Each row forwards taps to onClick(View); each of the three text fields clears its hint while
	 * focused and restores it when focus leaves.
	 */
	private void bindListeners() {
		binding.llHead.setOnClickListener(this);
		binding.llName.setOnClickListener(this);
		binding.llGender.setOnClickListener(this);
		binding.llAddress.setOnClickListener(this);
		binding.llHospital.setOnClickListener(this);
		binding.llKeshi.setOnClickListener(this);
		binding.llZhicheng.setOnClickListener(this);

		binding.etName.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				binding.etName.setHint(hasFocus ? "" : "请填写真实姓名");
			}
		});
		binding.etKeshi.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				binding.etKeshi.setHint(hasFocus ? "" : "请填写所在科室名称");
			}
		});
		binding.etHospital.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				binding.etHospital.setHint(hasFocus ? "" : "请填写执业医院全称");
			}
		});
	}

	/**
	 * Validation runs first because it also copies the form into account, so the builder reads the
	 * checked values; updateDoctorInfo builds its own parameters with the access token and does
	 * not read this builder.
	 */
	private void submit() {
		if (validateInput()) {
			// 提交个人信息
			ParamsBuilder builder = ParamsBuilder.create().withPhone(account.getPhone()).withPhoneCode(account.getTag())
					.withPassword(account.getPassword()).withAvatar(account.getHeadPortRait())
					.withUsername(account.getRealName()).withGender(account.isMale() ? "男" : "女")
					.withLocation(account.getLocation()).withHospital(account.getHospital())
					.withDepartment(account.getDepartment()).withTitle(account.getTitle());
			// Any other registerType value does nothing after validation passes.
			if (registerType == 1) {
				registerDoctor(builder);
			} else if (registerType == 2) {
				updateDoctorInfo(builder);
			}
		}
	}

	/**
	 * Sends the registration; on success the returned Doctor supplies the real id and saveAccount
	 * signs the new account in.
	 */
	private void registerDoctor(ParamsBuilder params) {
		LoginRepository.register(params.build()).subscribe(new DispatchSubscribe(this, new CustomDialogProgress(this)) {

			@Override
			public void onNext(Object data) {
				handleDoctor((Doctor) data);
			}

			public void handleDoctor(Doctor doctor) {
				// The base subscriber handles the result before the id is copied and the login
				// event is posted.
				super.onNext(doctor);
				account.setId(doctor.doctorId);
				saveAccount(account);
			}
		});
	}

	/**
	 * Sends the access token of the signed-in account, the cropped avatar text, the account
	 * birthday as yyyy-MM-dd and activated "Y"; the account must have a birthday, since its time
	 * is formatted here.
	 */
	private void updateDoctorInfo(ParamsBuilder params) {
		TeamRequestApi
				.editProfile(
						ParamsBuilder
								.create()
								.withAccessToken(AccountProxy.getInstance().getCurrentAccount().getAccessToken())
								.withAvatar(headPortrait)
								.withUsername(account.getRealName())
								.withBirthday(
										DateUtil.format(account.getBirthday().getTime(), "yyyy-MM-dd"))
								.withGender(account.isMale() ? "男" : "女").withLocation(account.getLocation())
								.withHospital(account.getHospital()).withDepartment(account.getDepartment())
								.withTitle(account.getTitle()).withActivated("Y").build())
				.subscribe(new DispatchSubscribe(this, new CustomDialogProgress(this)) {
					@Override
					public void onNext(Object data) {
						handleResult((TaskResult) data);
					}

					public void handleResult(TaskResult result) {
						super.onNext(result);
						// Refresh is called without a callback, so the page closes without waiting
						// for it.
						AccountProxy.getInstance().refreshAccountDetail();
						finish();
					};
				});
	}

	/**
	 * Wraps the account in a LoginEvent with a callback and posts it on the default EventBus;
	 * result 0 restarts at the splash screen, and any other code shows an error dialog with that
	 * code.
	 */
	private void saveAccount(Account account) {
		AccountProxy.LoginEvent event = AccountProxy.LoginEvent.of(account, new TaskCallback() {
			@Override
			public void onResult(final int resultCode, Object data) {
				// If the page is already closing, the callback does nothing, so no navigation or
				// dialog is started on a closing screen.
				if (isFinishing())
					return;
				switch (resultCode) {
				case 0:
					gotoSplash();
					break;

				default:
					ErrorDialogHelper.showErrorDialog(RegisterPersonalInfoActivity.this, 10, resultCode, true);
					break;
				}
			}
		});
		EventBus.getDefault().post(event);
	}

	/**
	 * CLEAR_TASK together with NEW_TASK starts the splash screen as the root of a fresh task and
	 * removes the registration screens below it.
	 */
	private void gotoSplash() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(this, SplashScreenActivity.class);
		startActivity(intent);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Request 104; onActivityResult puts the returned "location" extra into the address field.
	 */
	public void selectCity() {
		Intent intent = new Intent(RegisterPersonalInfoActivity.this, SettingSelectCityActivity.class);
		// 将当前已填写的地址传给选择地址页面
		intent.putExtra("location", binding.tvAddress.getText().toString());
		startActivityForResult(intent, 104);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are used; cancelled camera, album, crop or city screens leave the
		// form unchanged.
		if (resultCode == RESULT_OK) {
			String value = "";
			if (data != null && data.hasExtra("value")) {
				value = data.getStringExtra("value");
			}
			switch (requestCode) {
			case 1001:
				// The camera photo is read from imagePath on external storage; when storage is
				// unusable, error 10004 is shown and no crop starts.
				if (StorageUtil.isExternalStorageUsable()) {
					Uri uri = ResourceUriUtil.getUri(this, new File(imagePath));
					// A null Uri makes cropImage do nothing, so no crop screen opens.
					cropImage(uri == null ? null : uri);
				} else {
					ErrorToastUtil.showErrorCode(this, 10004);
				}
				break;
			case 1002:
				if (data != null) {
					Uri uri = data.getData();
					// The album result is turned into a file path and then into a Uri the same way
					// as the camera file, so both sources reach the crop screen in one form.
					String path = UriUtils.getPath(getApplicationContext(), uri);
					uri = ResourceUriUtil.getUri(this, new File(path));
					cropImage(uri == null ? null : uri);
				}
				break;
			// Request 2 is the crop screen started by cropImage.
			case 2:
				handleCropResult(data);
				break;
			case 104:
				String location = data.getStringExtra("location");
				binding.tvAddress.setText(location);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Because the crop asks for return-data, the cropped bitmap arrives in the "data" extra; it is
	 * shown at once and then stored as text.
	 */
	private void handleCropResult(Intent data) {
		if (data != null) {
			Bundle bundle = data.getExtras();
			Bitmap bitmap = null;
			if (bundle != null) {
				bitmap = bundle.getParcelable("data");
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				binding.ivDoctorIcon.setImageDrawable(drawable);
			}
			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value of 100 has no effect; a 320x320 crop
				// becomes a few tens of kilobytes of Base64 text.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				// Base64.DEFAULT inserts line breaks into the output, and that text is sent as-is
				// as the avatar.
				String base64Str = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
				headPortrait = base64Str;
				// Also stored on account, because the registration builder reads the avatar from
				// account.
				account.setHeadPortRait(headPortrait);
			}
		}
	}

	/**
	 * Asks the system crop activity for a square 1:1 crop scaled to 320x320 and returned inline,
	 * with face detection turned off.
	 */
	private void cropImage(Uri uri) {
		if (uri != null) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * Text rows focus their field, put the cursor after the existing text and force the keyboard
	 * open; picker rows hide the keyboard first so it does not cover the dialog or next screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_head:
			inputMethodManager.hideSoftInputFromWindow(binding.getRoot().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			showAvatarDialog();
			break;
		case R.id.ll_name:
			binding.etName.requestFocus();
			binding.etName.setSelection(binding.etName.getText().length());
			inputMethodManager.showSoftInput(binding.etName, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.ll_gender:
			inputMethodManager.hideSoftInputFromWindow(binding.getRoot().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			showGenderDialog();
			break;
		case R.id.ll_address:
			inputMethodManager.hideSoftInputFromWindow(binding.getRoot().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			selectCity();
			break;
		case R.id.ll_hospital:
			binding.etHospital.requestFocus();
			binding.etHospital.setSelection(binding.etHospital.getText().length());
			inputMethodManager.showSoftInput(binding.etHospital, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.ll_keshi:
			binding.etKeshi.requestFocus();
			binding.etKeshi.setSelection(binding.etKeshi.getText().length());
			inputMethodManager.showSoftInput(binding.etKeshi, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.ll_zhicheng:
			inputMethodManager.hideSoftInputFromWindow(binding.getRoot().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			showTitleDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with one toast; only when every
	 * check passes are the trimmed values written into account.
	 */
	private boolean validateInput() {
		String name = getText(binding.etName);
		String gender = getText(binding.tvGender);
		String address = getText(binding.tvAddress);
		String hospital = getText(binding.etHospital);
		String keshi = getText(binding.etKeshi);
		String zhicheng = getText(binding.tvZhicheng);

		if (isEmpty(name)) {
			ToastUtil.showToast(this, R.string.reg_name_not_null);
			return false;
		} else if (StringUtils.getByteLength(name) < 4 || StringUtils.getByteLength(name) > 32 || !isAlphaChinese(name)) {
			ToastUtil.showToast(this, "姓名由2-16个汉字或4-32个字母组成");
			return false;
		} else if (isEmpty(gender)) {
			ToastUtil.showToast(this, R.string.reg_gender_not_null);
			return false;
		} else if (isEmpty(address)) {
			ToastUtil.showToast(this, R.string.reg_address_not_null);
			return false;
		} else if (isEmpty(hospital)) {
			ToastUtil.showToast(this, R.string.reg_hospital_not_null);
			return false;
		} else if (hospital.length() < 4 || hospital.length() > 20 || !isAlphaNumChinese(hospital)) {
			ToastUtil.showToast(this, "医院名称由4-20字的中文、数字、字母组成");
			return false;
		} else if (isEmpty(keshi)) {
			ToastUtil.showToast(this, R.string.reg_keshi_not_null);
			return false;
		} else if (keshi.length() > 12 || !isChineseOnly(keshi)) {
			ToastUtil.showToast(this, "科室名称由12个字以内的中文组成");
			return false;
		} else if (isEmpty(zhicheng)) {
			ToastUtil.showToast(this, R.string.reg_zhicheng_not_null);
			return false;
		} else if (zhicheng.length() > 7 || !isChineseOnly(zhicheng)) {
			ToastUtil.showToast(this, "职称名称由7个字以内的中文组成");
			return false;
		}

		account.setHeadPortRait(headPortrait);
		account.setRealName(name);
		// Male is set only when the text exactly equals the male label; anything else gives false.
		account.setMale(TextUtils.equals("男", gender));
		account.setLocation(address);
		account.setHospital(hospital);
		account.setDepartment(keshi);
		account.setTitle(zhicheng);
		return true;
	}

	private boolean isChineseOnly(String name) {
		String regex = "^[\\u4e00-\\u9fa5]+$";
		return name.matches(regex);
	}

	private boolean isAlphaNumChinese(String name) {
		String regex = "^[a-z0-9A-Z\\u4e00-\\u9fa5]+$";
		return name.matches(regex);
	}

	private boolean isAlphaChinese(String name) {
		String regex = "^[a-zA-Z\\u4e00-\\u9fa5]+$";
		return name.matches(regex);
	}

	private String getText(TextView textView) {
		// Trimming makes a field holding only spaces count as empty.
		return textView.getText().toString().trim();
	}

	private boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * Checked item in the gender dialog; the click handler treats 0 as male and 1 as female,
	 * matching the order of R.array.gender_setting_values.
	 */
	private int genderIndex = 0;

	/**
	 * Picking an item writes a fixed label rather than the array text, stores the index and closes
	 * the dialog; tapping outside also closes it.
	 */
	private void showGenderDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).setSingleChoiceItems(getResources().getStringArray(R.array.gender_setting_values), genderIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 男
                        genderIndex = 0;
                        binding.tvGender.setText("男");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        break;
                    case 1:
                        // 女
                        genderIndex = 1;
                        binding.tvGender.setText("女");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }

            }
        }).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Last chosen title position; populateForm does not set it, so in mode 2 the dialog first
	 * opens on item 0.
	 */
	private int titleIndex = 0;

	private void showTitleDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).setSingleChoiceItems(getResources().getStringArray(R.array.zhicheng_setting_values), titleIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                titleIndex = which;
                // The array is read again to turn the chosen index into its text.
                binding.tvZhicheng.setText(getResources().getStringArray(R.array.zhicheng_setting_values)[which]);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * The camera button id comes from the base module's R class, the album id from this app's R.
	 */
	private void showAvatarDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		View mView = getLayoutInflater().inflate(R.layout.dialog_avator_layout, null);
		mView.findViewById(com.sellarel.base.R.id.camera).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCameraWithPermission();
				dialog.dismiss();
			}
		});

		mView.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("InlinedApi")
			public void onClick(View v) {
				openAlbumWithPermission();
				dialog.dismiss();
			}
		});
		// The field is assigned while the dialog is shown, before any button can be tapped, so
		// both listeners dismiss this dialog.
		dialog = builder.setView(mView).show();
	}

	/**
	 * Only after the permission is granted is a file name built and the full path stored in
	 * imagePath, before the camera starts with request 1001; if it is denied, nothing happens.
	 */
	private void openCameraWithPermission() {
		PermissionUtil.requestCameraPermission(this, new LogErrorSubscribe() {
			@Override
			public void onNext(Object data) {
				handleCameraPermission((Boolean) data);
			}

			public void handleCameraPermission(Boolean data) {
				if (data) {
					String fileName = FilePathBuilder.build(-1, "account", "icon", "jpg");
					imagePath = UpLoadHelper.IMAGE_PATH_PREFIX + "/" + fileName;
					UpLoadHelper.openCamera(RegisterPersonalInfoActivity.this, 1001, UpLoadHelper.IMAGE_PATH_PREFIX, fileName);
				}
			};
		});
	}

	/**
	 * Only after the storage permission is granted does the album open with request 1002.
	 */
	private void openAlbumWithPermission() {
		PermissionUtil.requestStoragePermission(this, new LogErrorSubscribe() {

			@Override
			public void onNext(Object data) {
				handleAlbumPermission((Boolean) data);
			}

			public void handleAlbumPermission(Boolean data) {
				if (data) {
					UpLoadHelper.openAlbum(RegisterPersonalInfoActivity.this, 1002);
				}
			};
		});
	}
}
