/*
 * Runs the steps an ECG measurement screen goes through before measuring: pick a device, enter a
 * device password when one is needed, place the electrode patches, put on the wearable, then hand
 * over to the measure fragment. The current step is kept in the static connectState, from 0 to 3,
 * and refreshState redraws the screen for it. Button clicks move the step from 0 to 1 and from 1
 * to 2. Controller messages arriving in handleMessage can set it to 1 or 3. Device-state errors
 * open a reconnect dialog and reset the step to 0. The step is written to the arguments Bundle
 * when the view is destroyed and read back in onCreateView.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.cloud.comp.detect.adapter.ShowDeviceAdapter;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgDeviceConfig;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgMeasureController;
import com.sellarel.cloud.measure.electrocardiogram.widget.SampleDialog;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.widget.ConfirmDialog;

import java.util.Arrays;
import java.util.Date;

/**
 * 心电测量
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ElectroCardioConnectFragment extends EcgBaseFragment implements
		View.OnClickListener {

	/**
	 * Shared by showSampleDialog and removeDialogFragment, so the removal finds the dialog
	 * fragment that the show call added.
	 */
	private static String dialogTag = "dialog";

	/**
	 * Current step, 0 to 3, as read by refreshState. It is static, so every instance of this
	 * fragment shares it. onAttach and onDetach reset it to 0.
	 */
	private static int connectState;
	/**
	 * Set by showConnectErrorDialog and cleared only when the reconnect dialog is confirmed. While
	 * it is set, the not-found and connect-error paths show no further error dialog.
	 */
	private boolean hasConnectError;

	private View rootView;
	private Button measureButton;
	private CheckBox shareCheckBox;
	private TextView measureText;
	private TextView settingText;
	private TextView explanationText;
	private TextView debugText;
	private ViewFlipper connectFlipper;
	private LinearLayout connectImageLayout;
	private ImageButton settingButton;
	private ImageView measureImage;

	private Dialog deviceDialog = null;
	private Dialog passwordDialog;
	private Dialog reconnectDialog;

	private LayoutInflater layoutInflater;
	private View deviceListLayout;
	private ListView deviceList = null;
	private ShowDeviceAdapter deviceAdapter;
	private String[] deviceNames = null;

	/**
	 * True while the personal data form is open. While it is true, step 3 in refreshState stays
	 * put instead of switching to the measure fragment.
	 */
	private boolean personalDataShowing = false;
	private MeasureActivity measureActivity;
	private int timeoutMillis = 3 * 1000;

	private boolean guideAnimating;
	private int guideIndex;
	/**
	 * Shows the next guide image every 800 ms while guideAnimating is true. Each message posts the
	 * next one, so clearing the flag ends the loop after one more message. With seven images the
	 * index runs 0 to 6 and then wraps back to 0.
	 */
	private Handler guideHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (guideAnimating) {
				measureImage.setImageResource(guideImages[guideIndex]);
				guideIndex = (guideIndex + 1) % guideImages.length;
				guideHandler.sendEmptyMessageDelayed(0, 800);
			}
			super.handleMessage(msg);
		}
	};

	private int[] guideImages = new int[] { R.drawable.ecg_guide1,
			R.drawable.ecg_guide2, R.drawable.ecg_guide3, R.drawable.ecg_guide4,
			R.drawable.ecg_guide5, R.drawable.ecg_guide6, R.drawable.ecg_guide7 };
	/**
	 * Frames added to connectFlipper in onActivityCreated and cycled while waiting for a device.
	 */
	private int[] connectionImages = new int[] {
			R.drawable.guideview_connection_01,
			R.drawable.guideview_connection_02,
			R.drawable.guideview_connection_03 };

	/**
	 * Casts the host to MeasureActivity, so attaching to any other activity throws
	 * ClassCastException. Also starts the shared step at 0.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		measureActivity = (MeasureActivity) activity;
		connectState = 0;
	}

	/**
	 * Drops the activity reference and resets the shared step, so a later attach starts at step 0
	 * unless the arguments restore a step in onCreateView.
	 */
	@Override
	public void onDetach() {
		measureActivity = null;
		connectState = 0;
		super.onDetach();
	}

	/**
	 * Replaces the action bar with a custom view: the contact name as title, a back button and a
	 * hidden settings button, all routed to onClick. It must run before updateButtonState, because
	 * settingButton is only assigned here.
	 */
	@Override
	protected void setupActionBar() {
		android.support.v7.app.ActionBar actionbar = measureActivity
				.getSupportActionBar();
		android.support.v7.app.ActionBar.LayoutParams layoutParams = new android.support.v7.app.ActionBar.LayoutParams(
				android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);

		View actionbarView = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_actionbar_with_image, null);
		ImageView actionIcon = (ImageView) actionbarView
				.findViewById(R.id.actionbar_iv);

		TextView tv_title = (TextView) actionbarView
				.findViewById(R.id.actionbar_title);
		// A null display name is shown as empty text.
		String cp_title = measureActivity.getContactPerson().getDisplayName();
		tv_title.setTextColor(getResources().getColorStateList(
				R.color.selector_share_white_font));

		tv_title.setText(cp_title == null ? "" : cp_title);

		ImageButton back = (ImageButton) actionbarView
				.findViewById(R.id.home_back);// 返回键
		back.setImageResource(R.drawable.personalinformationview_ic_cancel);
		back.setOnClickListener(this);
		LinearLayout ll_action_title = (LinearLayout) actionbarView
				.findViewById(R.id.ll_action_title);
		ll_action_title.setOnClickListener(this);

		settingButton = (ImageButton) actionbarView
				.findViewById(R.id.img_rightmark);
		settingButton
				.setImageResource(R.drawable.setting_view_navibar_ic_setting_highlight);
		settingButton.setVisibility(View.GONE);
		settingButton.setOnClickListener(this);

		actionbar.setCustomView(actionbarView, layoutParams);
		actionbar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar
				.setDisplayShowCustomEnabled(true);
		// Removes the Toolbar's content insets so the custom view spans the full width. This is
		// skipped when the custom view has no parent yet.
		if (actionbar.getCustomView() != null && actionbar.getCustomView().getParent() != null) {
			((Toolbar) actionbar.getCustomView()
					.getParent())
					.setContentInsetsAbsolute(0, 0);
		}

	}

	/**
	 * Saves the step in the arguments so onCreateView can restore it when the view is rebuilt. It
	 * then stops the guide loop and clears measureImage so no pending message touches the old
	 * view.
	 */
	@Override
	public void onDestroyView() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			arguments.putInt("connect_state", connectState);
		}
		if (measureImage != null) {
			guideHandler.removeCallbacks(null);
			guideHandler.removeMessages(0);
			measureImage.clearAnimation();
			measureImage = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("connect_state", connectState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		System.out.println("<<>>#onCreateView");

		Bundle arguments = getArguments();
		if (arguments != null) {
			// getInt returns 0 when the key is absent, so a first creation starts at step 0.
			connectState = arguments.getInt("connect_state");
		}
		// This call assigns settingButton, which updateButtonState and refreshState use below, so
		// it has to come first.
		setupActionBar();

		rootView = inflater.inflate(R.layout.fragment_ecg_connect, container,
				false);
		measureText = (TextView) rootView.findViewById(R.id.text_measure);
		measureImage = (ImageView) rootView.findViewById(R.id.img_measure);
		measureButton = (Button) rootView.findViewById(R.id.btn_measure);
		shareCheckBox = (CheckBox) rootView.findViewById(R.id.check_share);
		settingText = (TextView) rootView.findViewById(R.id.text_set);
		connectFlipper = (ViewFlipper) rootView
				.findViewById(R.id.pressure_connect_flag_iv);
		explanationText = (TextView) rootView
				.findViewById(R.id.text_explanationset);
		debugText = (TextView) rootView.findViewById(R.id.text_debug);
		connectImageLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_conn_img);

		shareCheckBox.setVisibility(View.GONE);
		measureButton.setOnClickListener(this);
		settingText.setOnClickListener(this);
		explanationText.setOnClickListener(this);

		// Order: the channel settings reach the controller first. Then handleDeviceStatus may open
		// an error dialog that resets the step to 0. refreshState then draws the step, and
		// chooseDisplayMode picks the display mode by age.
		applyChannelSettings();
		updateButtonState(false);
		handleDeviceStatus();
		refreshState();
		chooseDisplayMode();

		return rootView;
	}

	/**
	 * Passes the module's pole type and channel type to the controller. setChannel is static,
	 * while the wave mode is set on the shared instance.
	 */
	private void applyChannelSettings() {
		EcgMeasureController
				.setChannel(ElectroCardioGramModule
						.getElectricPoleTeye());
		int channelType = ElectroCardioGramModule.getChannelType();
		EcgMeasureController.getInstance().setWaveMode(
				channelType);
	}

	/**
	 * Sets the controller display mode from the contact's age: 3 for the youngest group, 2 for
	 * children, and 1 otherwise or when there is no contact. With a linked account the age is
	 * counted in days from the birthday, defaulting to 9125 days. Example: born 400 days ago is
	 * not below 29 but is below 5114, so mode 2.
	 */
	private void chooseDisplayMode() {
		ContactPerson cp = measureActivity.getContactPerson();
		if (cp == null) {
			EcgMeasureController.getInstance().setDisplayMode(1);
		} else {
			if (cp.getBelongAccount() != null) {
				Date birthDate = cp.getBelongAccount().getBirthday();
				int days = 365 * 25; // 默认25岁

				if (birthDate != null) {
					days = daysSinceBirth(birthDate);
				}

				if (days < 29) { // 0-29天
					EcgMeasureController.getInstance().setDisplayMode(3);
				} else if (days < 5114) { // 0-13岁
					EcgMeasureController.getInstance().setDisplayMode(2);
				} else {
					EcgMeasureController.getInstance().setDisplayMode(1);
				}

			} else {
				// Without an account the age is in years and defaults to 25. Age 0 gives mode 3,
				// 13 gives mode 2, and 14 gives mode 1.
				int age = cp.getAge() != null ? cp.getAge() : 25;
				if (age < 1) {
					EcgMeasureController.getInstance().setDisplayMode(3);
				} else if (age < 14) {
					EcgMeasureController.getInstance().setDisplayMode(2);
				} else {
					EcgMeasureController.getInstance().setDisplayMode(1);
				}
			}
		}
	}

	/**
	 * Returns whole days from birthDate to now, rounded down, so 36 hours gives 1. The divisor
	 * 86,400,000 fits in an int. A future date gives a negative count, which chooseDisplayMode
	 * treats as below 29, so mode 3.
	 */
	public int daysSinceBirth(Date birthDate) {
		long then = birthDate.getTime();
		long now = System.currentTimeMillis();
		long diff = now - then;
		int days = (int) (diff / (24 * 3600 * 1000));
		return days;
	}

	/**
	 * With true, hides the explanation link and enables the measure button. With false, only shows
	 * the link and leaves the button as it was. The settings button is hidden either way.
	 */
	private void updateButtonState(boolean guideImageAvailable) {
		if (guideImageAvailable) {
			settingButton.setVisibility(View.GONE);
			explanationText.setVisibility(View.GONE);
			measureButton.setEnabled(true);
		} else {
			settingButton.setVisibility(View.GONE);
			explanationText.setVisibility(View.VISIBLE);
		}
	}

	// 连接动画
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so connectFlipper already exists. It adds the three connection
		// frames and flips them every 500 ms until step 1 stops the flipping.
		super.onActivityCreated(savedInstanceState);
		for (int i = 0; i < connectionImages.length; i++) {
			connectFlipper.addView(createGuideImage(connectionImages[i]));
		}
		connectFlipper.setFlipInterval(500);
		connectFlipper.startFlipping();
	}

	private ImageView createGuideImage(int id) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setBackgroundResource(id);
		return imageView;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Redraws the screen for connectState. If the controller already reports state code 4 while
	 * the step is still 0, it moves to step 1, just as a 512 message with arg1 4 does. A value
	 * outside 0 to 3 leaves the screen unchanged.
	 */
	private void refreshState() {
		if (EcgMeasureController.getInstance().getStateCode() == 4
				&& connectState < 1) {
			connectState = 1;
		}
		switch (connectState) {
		case 0:
			guideAnimating = true;
			// Posts the first guide frame now; the handler then reposts every 800 ms.
			guideHandler.sendEmptyMessage(0);
			measureButton.setText("开始");
			updateButtonState(false);
			connectImageLayout.setVisibility(View.VISIBLE);
			measureButton.setEnabled(false);
			shareCheckBox.setVisibility(View.GONE);
			settingText.setText("");
			explanationText.setVisibility(View.GONE);
			measureText.setText("(请打开设备开关)");
			settingButton.setVisibility(View.GONE);
			break;
		case 1:
			dismissDeviceList();
			// 弹出二级密码
			String mac = deviceAdapter != null ? deviceAdapter.getSelectedDevice() : null;
			if (deviceAdapter != null && !recordController.checkDevice(mac) && AppConfig.NEED_DEVICE_PASSWORD) {
				showPasswordDialog(mac);
			}
			guideAnimating = false;
			measureImage.setImageResource(R.drawable.ecg_location_description);
			measureText.setText("如图所示在身上贴好电极片");
			measureButton.setText("下一步");
			explanationText.setVisibility(View.VISIBLE);
			measureButton.setEnabled(true);
			// Stops the connection frames, since a device has answered by this step.
			connectFlipper.stopFlipping();
			settingButton.setVisibility(View.GONE);
			explanationText.setText(" 电极片使用说明");
			explanationText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			connectImageLayout.setVisibility(View.GONE);
			break;
		case 2:
			dismissDeviceList();
			connectImageLayout.setVisibility(View.GONE);
			shareCheckBox.setVisibility(View.GONE);
			settingText.setVisibility(View.GONE);
			guideAnimating = false;
			measureImage.setImageResource(R.drawable.ecg_wear_start);
			explanationText.setVisibility(View.GONE);
			measureText.setText("如图佩戴载具,\n将对应电极扣在电极片上");
			settingButton.setVisibility(View.GONE);
			measureButton.setEnabled(true);
			measureButton.setText("开始");
			break;
		case 3:
			// 判断是否需要配置设备密码
			String mac2 = deviceAdapter != null ? deviceAdapter.getSelectedDevice() : null;
			if (deviceAdapter != null && !recordController.checkDevice(mac2) && AppConfig.NEED_DEVICE_PASSWORD) {
				showPasswordDialog(mac2);
			} else {
				if (!personalDataShowing) {
					// Removes this fragment as a listener before handing over, so its
					// handleMessage no longer receives controller messages.
					messageController.removeListener(this);
					logEvent("toEcgMeasure");
					measureActivity.showMeasureFragment(this);
				}
			}
			break;
		}
	}

	private void logEvent(String string) {
		System.out.println("<<>>#" + string);
	}

	/**
	 * Builds a new prompt only when none is showing, so repeated refreshState calls don't stack
	 * dialogs. A password accepted by checkDevicePassword is stored with saveDeviceKey, and then
	 * refreshState runs the current step again. A rejected password shows a toast and clears the
	 * field. Cancel leaves the whole activity.
	 */
	private void showPasswordDialog(final String mac) {
		if (passwordDialog == null || !passwordDialog.isShowing()) {
			final EditText input = new EditText(measureActivity);
			input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordDialog = new AlertDialog.Builder(measureActivity)
					.setTitle("请输入设备密码:")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(input)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									String password = input.getText()
											.toString();
									if (recordController.checkDevicePassword(mac,
											password)) {
										recordController
												.saveDeviceKey(mac, password);
										dismissReconnectDialog();
										refreshState();
									} else {
										Toast.makeText(measureActivity,
												"请重新输入...", Toast.LENGTH_SHORT)
												.show();
										input.setText("");
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									goBack();
								}
							}).show();
		}
	}

	/**
	 * Shows the agreement layout as a dialog fragment, and the left button only closes it. The
	 * right button closes it and, only when the activity's device state is 2 (which
	 * handleDeviceStatus treats as connected), applies the saved electrode and aisle preferences
	 * and starts measuring.
	 */
	private void showUserAgreementDialog() {
		LayoutInflater inflater2 = LayoutInflater.from(measureActivity);
		View view = inflater2.inflate(R.layout.dialog_user_agreement, null);

		showSampleDialog(view, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit, Gravity.CENTER);

		Button leftBtn = (Button) view.findViewById(R.id.left_btn);
		Button rightBtn = (Button) view.findViewById(R.id.right_btn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeDialogFragment(getActivity());
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeDialogFragment(getActivity());
				if (measureActivity.connectState == 2) {
					// In debug builds the personal data form also opens, but measure() still runs
					// right away without waiting for it.
					if (AppConfig.DEBUG) {
						showPersonalDataDialog();
					}
					SharedPreferences pref = CloudApplication
							.getInstance()
							.getSharedPreferences(
									"EcgMeasureConfigure",
									MeasureActivity.MODE_PRIVATE);
					int tvElectrode = pref.getInt(
							"tvElectrode", 0);
					int tvAisle = pref.getInt(
							"tvAisle", 0);

					EcgMeasureController controller = EcgMeasureController
							.getInstance();
					// Both preferences default to 0, which gives channel 3 and wave mode 1. A
					// tvElectrode of 1 gives channel 2, and a tvAisle of 1 gives wave mode 2.
					EcgMeasureController
							.setChannel(3 - tvElectrode);
					controller.setWaveMode(1 + tvAisle);
					controller.measure();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The measure button moves the step from 0 to 1 and from 1 to 2 through refreshState. From
		// step 2 on it opens the agreement dialog instead. Step 3 is reached only through a
		// controller message.
		switch (v.getId()) {
		case R.id.btn_measure:
			if (connectState <= 1) {
				connectState++;
				refreshState();
			} else {
				showUserAgreementDialog();
			}
			break;

		case R.id.text_explanationset:
			new ExplanationsetDialog(getActivity()).show();
			break;
		case R.id.home_back:
			goBack();
			break;
		case R.id.img_rightmark:
			// 跳转到设置界面
			measureActivity.showFragment(this, new EcgSettingsFragment());

			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages are dropped while the fragment is not visible, so nothing is redrawn on a
		// hidden view.
		if (!isVisible()) {
			return;
		}
		System.out.println("<<>>#" + " what = " + msg.what + ",arg1 = "
				+ msg.arg1 + ",arg2 = " + msg.arg2 + ",obj = " + msg.obj);
		switch (msg.what) {
		case 512:
			// arg1 holds a state code: 4 moves to step 1, 3 moves to step 3, and anything else
			// re-reads the activity's device state.
			switch (msg.arg1) {
			case 4:
				connectState = 1;
				refreshState();
				break;

			case 3:
				connectState = 3;
				refreshState();
				break;
			default:
				// handleDeviceStatus reads measureActivity.connectState, not msg.arg1.
				handleDeviceStatus();
				break;
			}
			break;
		case 514:
			// Dispatches on getLowWord(arg1): 54 redraws the step, 40 to 42 open the error dialog
			// and reset the step to 0, and -1 shows debug bytes.
			switch (EcgMeasureController.getLowWord(msg.arg1)) {
			case 54:
				refreshState();
				break;
			// 错误消息
			case 40:
				showConnectErrorDialog("心电仪错误",
						"心电仪需要格式化SD卡，请长按10s心电仪按键进行格式化");
				break;
			case 42:
				showConnectErrorDialog("心电仪错误", "心电仪无响应，请尝试重启心电仪");
				break;
			case 41:
				showConnectErrorDialog("心电仪错误", "心电仪文件系统错误，请尝试重启心电仪");
				break;
			// 对于调试有用的消息
			case -1:
				if (AppConfig.DEBUG) {
					byte[] debugBytes = (byte[]) msg.obj;
					// The bytes are decoded with the platform default charset.
					String debugStr = new String(debugBytes);
					debugText.setText(debugStr);
				}
				break;
			}
			break;
		case 256:
			showDeviceList();
			break;
		case 257:
			refreshDeviceList();
			break;
		case 258:
			dismissDeviceList();
			break;
		}
	}

	@Override
	public void goBack() {
		measureActivity.finish();
		// 关闭主界面及整个Activity
	}

	// 以对话框形式展示给定视图
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private SampleDialog showSampleDialog(View view, int enter, int exit,
			int popEnter, int popExit, int align) {
		// The host comes from the view's context, so the view must have been inflated with a
		// FragmentActivity context. The platform FragmentManager is used, and dialogTag lets
		// removeDialogFragment find the dialog later.
		FragmentActivity host = (FragmentActivity) view.getContext();
		SampleDialog dialog = SampleDialog.newInstance(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog, align);
		dialog.setContentView(view);
		FragmentTransaction transaction = host.getFragmentManager()
				.beginTransaction();
		transaction.setCustomAnimations(enter, exit, popEnter, popExit);
		dialog.show(transaction, dialogTag);
		return dialog;
	}

	/**
	 * Removes the fragment tagged dialogTag, if any, with a close transition, and adds the
	 * transaction to the back stack. Any exception, such as ClassCastException for another kind of
	 * context or NullPointerException when getActivity() returned null, is printed and swallowed.
	 */
	public static void removeDialogFragment(Context context) {
		try {
			FragmentTransaction transaction = ((FragmentActivity) context)
					.getFragmentManager().beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			android.app.Fragment fragment = ((Activity) context).getFragmentManager()
					.findFragmentByTag(dialogTag);
			if (fragment != null)
				transaction.remove(fragment);
			// The transaction is committed even when no tagged fragment was found.
			transaction.addToBackStack(null);
			transaction.commit();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Acts only before step 1. An existing dialog is refreshed with the current names and shown
	 * again. Otherwise the names are fetched and createDeviceDialog builds the dialog, which
	 * relies on deviceList being assigned just above.
	 */
	private void showDeviceList() {
		if (connectState < 1) {
			layoutInflater = (LayoutInflater) measureActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			deviceListLayout = layoutInflater.inflate(R.layout.dialog_list,
					null);
			deviceList = (ListView) deviceListLayout
					.findViewById(R.id.device_list);

			if (deviceDialog != null) {
				refreshDeviceList();
				deviceDialog.show();
			} else {
				deviceNames = measureActivity.getDeviceNames();
				deviceDialog = createDeviceDialog(deviceNames);
			}
		}
	}

	/**
	 * Needs the deviceAdapter and deviceList set up by an earlier createDeviceDialog. It replaces
	 * the list contents with the activity's current device names.
	 */
	private void refreshDeviceList() {
		deviceNames = measureActivity.getDeviceNames();
		deviceAdapter.devices.clear();
		deviceAdapter.devices.addAll(Arrays.asList(deviceNames));
		deviceList.setAdapter(deviceAdapter);
		deviceAdapter.notifyDataSetChanged();
		deviceList.invalidate();
	}

	private void dismissDeviceList() {
		if (deviceDialog != null && deviceDialog.isShowing()) {
			deviceDialog.dismiss();
			// Cleared so the next showDeviceList builds a fresh dialog and adapter.
			deviceDialog = null;
		}
	}

	/**
	 * Fills a new adapter on deviceList, which showDeviceList must have inflated first, and gives
	 * the dialog to the adapter. Cancelling, by back key or a touch outside, finishes the whole
	 * activity.
	 */
	public Dialog createDeviceDialog(String[] devicesMacs) {
		deviceAdapter = new ShowDeviceAdapter(measureActivity);
		deviceAdapter.setDefaultName("mCloud-E");
		deviceAdapter.devices.addAll(Arrays.asList(devicesMacs));
		deviceList.setAdapter(deviceAdapter);
		deviceAdapter.notifyDataSetChanged();
		AlertDialog dialog = new AlertDialog.Builder(measureActivity)
				.setTitle(R.string.use_device_select).setView(deviceListLayout)
				.create();
		deviceAdapter.setDialog(dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				measureActivity.finish();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Maps the activity's own connectState, which is separate from this fragment's step: -1 error,
	 * 2 connected, 3 found, 4 disconnected, 5 not found, 6 unsupported. Any other value does
	 * nothing.
	 */
	private void handleDeviceStatus() {
		int deviceState = measureActivity.connectState;
		switch (deviceState) {
		case -1:
			showConnectError();
			break;
		case 2:
			showDeviceConnected();
			break;
		case 3:
			showDeviceFound();
			break;
		case 4:
			showDisconnected();
			break;
		case 5:
			showDeviceNotFound();
			break;
		case 6:
			showUnsupportedDialog();
			break;
		}
	}

	@SuppressLint("NewApi")
	private void showDeviceFound() {
		Toast.makeText(measureActivity, "Device Found...", Toast.LENGTH_SHORT)
				.show();
	}

	private void showDeviceConnected() {
		Toast.makeText(measureActivity, "Device Connected...",
				Toast.LENGTH_SHORT).show();
		// Once connected, any reconnect dialog and the device list are closed.
		dismissReconnectDialog();
		dismissDeviceList();
	}

	private void showConnectError() {
		Toast.makeText(measureActivity, "Device connect error...",
				Toast.LENGTH_SHORT).show();
		// The toast appears every time, but the dialog only for the first error until a reconnect
		// is confirmed.
		if (!hasConnectError) {
			showConnectErrorDialog(
					getString(R.string.bluetooth_connection_failure),
					getString(R.string.bluetooth_connection_mistakes));
		}
	}

	private void showDisconnected() {
		Toast.makeText(measureActivity, "Device disconnected...",
				Toast.LENGTH_SHORT).show();
		if (measureActivity.connectState != 0
				&& measureActivity.connectState != 3
				&& !hasConnectError) {
			showConnectErrorDialog(
					getString(R.string.bluetooth_connection_error),
					getString(R.string.bluetooth_disconnect));
		}
	}

	private void showDeviceNotFound() {
		Toast.makeText(measureActivity, "Device not found...",
				Toast.LENGTH_SHORT).show();
		if (!hasConnectError) {
			showConnectErrorDialog(getString(R.string.not_find_device),
					getString(R.string.bluetooth_no_fond_device));
		}
	}

	private void showReconnectDialog(String title, String content) {
		// Builds the dialog once and stores it, and the caller shows it. Later calls keep the
		// existing dialog.
		if (reconnectDialog == null) {
			ConfirmDialog.DialogClickListener clickListener = new ConfirmDialog.DialogClickListener() {

				@Override
				public void onConfirm() {
					// Confirm clears the error flag and restarts measuring through the activity.
					// Then, if the fragment is still attached, it passes handleMessage a 512
					// message carrying the controller's state code, so the step catches up (4
					// gives step 1, 3 gives step 3).
					reconnectDialog.dismiss();
					hasConnectError = false;
					measureActivity.startMeasure((Bundle) null);
					if (getActivity() != null) {
						// the recorder's state message, as EcgMeasureController sends it (512, its state code)
						Message stateMessage = Message.obtain();
						stateMessage.what = 512;
						stateMessage.arg1 = messageController.getStateCode();
						handleMessage(stateMessage);
					}
				}

				@Override
				public void onCancel() {
					reconnectDialog.dismiss();
					measureActivity.finish();
				}
			};
			reconnectDialog = new ConfirmDialog(measureActivity,
					1, clickListener,
					title, content, getString(R.string.reconnect),
					getString(R.string.action_exitmeasure)).create();
		}
	}

	/**
	 * Sets the error flag even when the activity is inactive, which mutes later not-found and
	 * connect-error dialogs. When the activity is active, it shows the reconnect dialog and resets
	 * to step 0, which restarts the guide animation.
	 */
	private void showConnectErrorDialog(String title, String content) {
		hasConnectError = true;
		if (measureActivity != null && measureActivity.isActive) {
			if (reconnectDialog == null) {
				showReconnectDialog(title, content);
			}
			reconnectDialog.show();
			connectState = 0;
			refreshState();
		}
	}

	private void showUnsupportedDialog() {
		// Stores a one-button dialog in reconnectDialog, so dismissReconnectDialog closes it too.
		// Confirm finishes the activity, and cancel does nothing.
		ConfirmDialog.DialogClickListener clickListener = new ConfirmDialog.DialogClickListener() {

			@Override
			public void onConfirm() {
				reconnectDialog.dismiss();
				measureActivity.finish();
			}

			@Override
			public void onCancel() {
			}
		};
		reconnectDialog = new ConfirmDialog(measureActivity,
				0, clickListener,
				getString(R.string.device_not_support),
				getString(R.string.device_not_support_details),
				getString(R.string.public_submit), null).create();
		reconnectDialog.show();
	}

	private void dismissReconnectDialog() {
		if (reconnectDialog != null && reconnectDialog.isShowing()) {
			reconnectDialog.dismiss();
		}
	}

	private void showPersonalDataDialog() {
		// A debug form that edits the shared EcgDeviceConfig. The radio buttons are pre-checked by
		// using config.nation, sex and pacer as array indexes, so these must be within 0 to 3, 0
		// to 1 and 0 to 1, or an ArrayIndexOutOfBoundsException is thrown. The listeners write
		// back the same indexes.
		LayoutInflater inflater2 = LayoutInflater.from(measureActivity);
		View view = inflater2.inflate(R.layout.dialog_ecg_personal_data, null);
		showSampleDialog(view, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit, Gravity.CENTER);

		final EditText nameEdit = (EditText) view.findViewById(R.id.et_name);
		RadioGroup sexGroup = (RadioGroup) view.findViewById(R.id.rg_sex);
		final EditText ageEdit = (EditText) view.findViewById(R.id.et_age);
		final EditText heightEdit = (EditText) view.findViewById(R.id.et_height);
		final EditText weightEdit = (EditText) view.findViewById(R.id.et_weight);
		RadioGroup nationsGroup = (RadioGroup) view
				.findViewById(R.id.rg_nations);
		RadioGroup pacerGroup = (RadioGroup) view.findViewById(R.id.rg_pacer);
		final EditText nationIdEdit = (EditText) view
				.findViewById(R.id.et_nation_id);
		final EditText welfareIdEdit = (EditText) view
				.findViewById(R.id.et_welfare_id);

		final EcgDeviceConfig config = EcgDeviceConfig.getInstance();

		nameEdit.setText("");
		ageEdit.setText("");
		heightEdit.setText("");
		weightEdit.setText("");

		int[] nations = new int[] { R.id.rb_yellow_people,
				R.id.rb_white_people, R.id.rb_black_people,
				R.id.rb_brown_people };
		int buttonId1 = nations[config.nation];
		nationsGroup.check(buttonId1);

		int[] sexes = new int[] { R.id.rb_woman, R.id.rb_man };
		int buttonId2 = sexes[config.sex];
		sexGroup.check(buttonId2);

		int[] pacerModes = new int[] { R.id.rb_no_pacer, R.id.rb_in_pacer };
		int buttonId3 = pacerModes[config.pacer];
		pacerGroup.check(buttonId3);

		nationIdEdit.setText("");
		welfareIdEdit.setText("");

		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_man:
					config.sex = 1;
					break;
				case R.id.rb_woman:
					config.sex = 0;
					break;
				}
			}
		});
		pacerGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_in_pacer:
							config.pacer = 1;
							break;
						case R.id.rb_no_pacer:
							config.pacer = 0;
							break;
						}
					}
				});
		nationsGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_white_people:
							config.nation = 1;
							break;
						case R.id.rb_black_people:
							config.nation = 2;
							break;
						case R.id.rb_yellow_people:
							config.nation = 0;
							break;
						case R.id.rb_brown_people:
							config.nation = 3;
							break;
						}
					}
				});

		// Stays true until cancel or OK, so step 3 doesn't hand over while the form is open.
		personalDataShowing = true;

		Button cancelBtn = (Button) view.findViewById(R.id.bt_cancel);
		Button sureBtn = (Button) view.findViewById(R.id.bt_sure);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeDialogFragment(getActivity());
				personalDataShowing = false;
			}
		});

		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or non-numeric numbers become 0, and the byte cast keeps the low 8 bits,
				// so 200 is stored as -56. Empty ID fields keep the earlier values. The config is
				// then sent through setDataSource.
				config.name = nameEdit.getText().toString();
				config.age = (byte) parseIntValue(ageEdit.getText().toString());
				config.height = (byte) parseIntValue(heightEdit.getText().toString());
				config.weight = (byte) parseIntValue(weightEdit.getText().toString());
				String nationId = nationIdEdit.getText().toString();
				if (nationId.length() > 0)
					config.nationId = nationId;
				String welfareId = welfareIdEdit.getText().toString();
				if (welfareId.length() > 0)
					config.welfareId = welfareId;
				messageController.setDataSource(config); // 设置参数到心电仪
				removeDialogFragment(getActivity());
				personalDataShowing = false;
			}
		});
	}

	/** 吧年龄与两个长度转换为INT **/
	private int parseIntValue(String v) {
		// Returns 0 for null, empty, non-numeric or out-of-int-range text, since Integer.parseInt
		// throws NumberFormatException for all of them.
		int ret = 0;
		try {
			ret = Integer.parseInt(v);
		} catch (NumberFormatException ex) {
			// 空或非数字输入按0处理
		}
		return ret;
	}
}
