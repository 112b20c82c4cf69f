/*
 * Runs the connection screen for the long-running blood oxygen measurement and keeps it in step
 * with the hosting MeasureActivity's Bluetooth state. The lifecycle callbacks build the views and
 * the action bar. restoreState then picks a screen from measureActivity.connectState, and later
 * Bluetooth events arrive through handleMessage, which switches between the prompt, connected and
 * error screens or drives a device picker dialog. Three java.util.Timer tasks post frame codes to
 * an inner Handler, which swaps the flag image, slides the hand and replays the open-device fade.
 * The error paths share the stopped flag and the single dialog field, so one error dialog is shown
 * until the user reconnects or leaves.
 */
package com.sellarel.cloud.measure.bloodoxygenlong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.Constants;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.util.ImageAnimator;
import com.sellarel.cloud.base.util.WakeLockHolder;
import com.sellarel.cloud.comp.detect.adapter.ShowDeviceAdapter;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.widget.ConfirmDialog;
import com.sellarel.widget.ConfirmDialog.DialogClickListener;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener itself, so every clickable view is routed into the one onClick switch
 * by view id.
 */
public class BloodOxygenLongFragment extends MeasureFragment implements
		View.OnClickListener {

	// 操作栏view
	private ImageView actionbarImage;
	// 操作栏按钮
	private ImageButton cancelButton;
	// 开始按钮
	private Button startButton;

	private LinearLayout titleLayout;

	private FrameLayout openDeviceFrame;

	/**
	 * Each timer runs one task. cancelTimers cancels and nulls both, because a cancelled Timer, or
	 * a TimerTask that was already scheduled, cannot be scheduled again.
	 */
	private Timer pulseTimer;
	private Timer handTimer;
	private Timer openTimer;

	private TimerTask pulseTask;
	private TimerTask handTask;
	private TimerTask openTask;

	/**
	 * Cycles 0, 1, 2 while the pulse task runs; each value is also the handler code for one flag
	 * image.
	 */
	private int pulseFrame = 0;
	/**
	 * Hand and open frames start at 3 and 5, which are the message codes for the hand slide and
	 * the open animation.
	 */
	private int handFrame = 3;
	private int openFrame = 5;

	// 连接成功时显示
	private LinearLayout successLayout;
	// 连接时显示
	private LinearLayout connectLayout;
	// 小旗
	private ImageView flagImage;
	// 小手
	private ImageView handImage;

	// 状态提示内容
	private TextView tipText;

	private TextView versionText;

	private LayoutInflater inflater;

	// 联系人实例
	private ContactPerson contactPerson;

	// 当前的视图
	private View rootView;

	/**
	 * Set when an error dialog is raised or the view is destroyed. While it is true, later
	 * connect-failure, disconnect and not-found events show no new dialog. Only the reconnect
	 * button and restoreState's error branch clear it.
	 */
	private boolean stopped = false;

	private MeasureActivity measureActivity;

	private View deviceDialogView;

	/**
	 * Timer tasks post codes here instead of touching views from the timer threads. Codes not
	 * listed, such as the -1 the hand task leaves behind, do nothing.
	 */
	private Handler handler = new Handler() {

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				flagImage.setImageResource(R.drawable.guideview_connection_02);
				break;
			case 2:
				flagImage.setImageResource(R.drawable.guideview_connection_03);
				break;
			case 0:
				flagImage.setImageResource(R.drawable.guideview_connection_01);
				break;
			case 3:
				// From API 11 the view's own x is the start point. Older platforms read the screen
				// location instead and skip the slide while that x is still 0.
				if (CloudApplication.isApiLevelAtLeast(11)) {
					handImage.clearAnimation();
					ImageAnimator
							.animateFrom(handImage, handImage.getX());
				} else {
					int[] location = new int[2];
					handImage.getLocationOnScreen(location);
					if (location[0] != 0)
						ImageAnimator
								.animateFrom(handImage,
										location[0]);
				}
				break;
			case 5:
				showOpenAnimation(openDeviceFrame);
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment only works inside a MeasureActivity; every later call to
		// the activity goes through this field.
		this.measureActivity = (MeasureActivity) activity;
	}

	@Override
	protected void setupActionBar() {
		ActionBar bar = measureActivity.getSupportActionBar();
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View customBar = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_actionbar_with_image, null);
		titleLayout = (LinearLayout) customBar
				.findViewById(R.id.ll_action_title);
		TextView titleTv = (TextView) customBar
				.findViewById(R.id.title_actionbar);
		titleTv.setTextColor(getResources().getColorStateList(
				R.color.selector_share_white_font));
		// The title starts a measurement only when the app config enables it; otherwise it gets no
		// click listener.
		if (AppConfig.titleStartsMeasure) {
			titleLayout.setOnClickListener(this);
		}
		// contactPerson is loaded in onCreateView, which must run before onStart calls setupActionBar.
		titleTv.setText(contactPerson.getDisplayName());
		actionbarImage = (ImageView) customBar
				.findViewById(R.id.actionbar_iv);

		ImageButton finishButton = (ImageButton) customBar
				.findViewById(R.id.actionbar_ib_back);
		finishButton.setImageResource(R.drawable.personalinformationview_ic_cancel);
		finishButton.setOnClickListener(this);

		cancelButton = (ImageButton) customBar
				.findViewById(R.id.title_actionbar_button);
		bar.setCustomView(customBar, layout);
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setDisplayShowCustomEnabled(true);
		// Clears the Toolbar's content insets so the custom bar spans the full width. This relies
		// on the custom view's parent being a Toolbar.
		if (bar.getCustomView() != null && bar.getCustomView().getParent() != null) {
			((Toolbar) bar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
		}
	}

	/**
	 * 加载联系人
	 */
	private void loadContactPerson() {
		contactPerson = measureActivity.getMeasureProxy()
				.getContactPerson();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		loadContactPerson();
		rootView = inflater.inflate(R.layout.fragment_oxygen_connect, container,
				false);
		connectLayout = (LinearLayout) rootView
				.findViewById(R.id.oxygen_connect_in_ll);
		successLayout = (LinearLayout) rootView
				.findViewById(R.id.oxygen_connect_success_ll);
		flagImage = (ImageView) rootView
				.findViewById(R.id.oxygen_connect_flag_iv);
		handImage = (ImageView) rootView
				.findViewById(R.id.device_oxygen_hander);
		tipText = (TextView) rootView
				.findViewById(R.id.oxygen_connect_textTV);

		versionText = (TextView) rootView.findViewById(R.id.constans_version);
		versionText.setText(Constants.V_BLOODOXYGEN);

		startButton = (Button) rootView
				.findViewById(R.id.oxygen_connect_start_btn);
		openDeviceFrame = (FrameLayout) rootView
				.findViewById(R.id.oxygen_open_device_fl);
		rootView.findViewById(R.id.tv_user_guide)
				.setOnClickListener(this);
		// Appends the activation note after the tip text that the layout itself supplies.
		appendActivationTip();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A dialog kept in the field from an earlier view of this fragment is closed before the
		// screen state is rebuilt.
		if (dialog != null) {
			dialog.dismiss();
		}
		startButton.setOnClickListener(this);
		restoreState();
	}

	private Dialog dialog;

	private void showErrorDialog(String title, String details) {
		// Marks the screen stopped and halts all animations first. Even when the activity is
		// inactive and no dialog appears, later error events are still ignored.
		stopped = true;
		cancelTimers();
		if (measureActivity != null && measureActivity.isActive) {
			// Each error builds its own dialog, with its title and details.
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = null;
			buildConnectDialog(title, details);
			dialog.show();
		}
	}

	/**
	 * Builds only when dialog is null and leaves the result in the dialog field, which the
	 * listener also reads.
	 */
	private void buildConnectDialog(String title, String details) {
		if (dialog == null) {
			DialogClickListener connectErrorListener = new DialogClickListener() {

				@Override
				public void onConfirm() {
					dialog.dismiss();
					// Resets all three frame counters, so the restarted hand task slides once more
					// and a later pulse starts from the first flag.
					pulseFrame = 0;
					handFrame = 3;
					openFrame = 5;
					stopped = false;
					tipText.setText(R.string.measure_connect_open_device_bo);
					appendActivationTip();
					flagImage
							.setImageResource(R.drawable.guideview_connection_01);
					// Asks the activity to reconnect; the outcome comes back later through
					// handleMessage.
					measureActivity.connectDevice();
					// Skips the fade when the fragment is no longer attached to an activity.
					if (BloodOxygenLongFragment.this
							.getActivity() != null) {
						showOpenAnimation(openDeviceFrame);
					}
					// showErrorDialog already cancelled the timers, so these calls create fresh
					// Timer and TimerTask instances.
					startHandTimer();
					startOpenTimer();
				}

				@Override
				public void onCancel() {
					dialog.dismiss();
					measureActivity.finish();
				}
			};
			dialog = new ConfirmDialog(measureActivity,
					1,
					connectErrorListener, title, details, getString(R.string.reconnect),
					getString(R.string.action_exitmeasure)).create();
		}
	}

	// 在提示文字后追加血氧激活说明
	private void appendActivationTip() {
		// Uses append, so each call adds one more line. Callers reset the text with setText first,
		// except onCreateView, which appends to the layout's text.
		tipText.append("\n" + getString(R.string.sbol_blood_oxygen_active));
	}

	@Override
	public void onStart() {
		super.onStart();
		// The wake lock is held while the screen is shown; onDestroyView releases it.
		WakeLockHolder.acquireWakeLock();
		setupActionBar();
	}

	@Override
	public void onDestroyView() {
		WakeLockHolder.releaseWakeLock();
		// Stopping the timers first means no new frame messages are posted for views being torn
		// down, and stopped keeps late events from raising a dialog.
		cancelTimers();
		stopped = true;
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oxygen_connect_start_btn:
			// The start button acts only in state 2, while the title shortcut below starts without
			// this check.
			if (measureActivity.connectState == 2) {
				measureActivity.startMeasure(null);
			}
			break;
		case R.id.ll_action_title:
			measureActivity.startMeasure(null);
			break;
		case R.id.actionbar_ib_back:
			measureActivity.finish();
			break;
		case R.id.title_actionbar_button:
			measureActivity.setMeasureMode("input");
			measureActivity.showInput(null);
			break;
		case R.id.tv_user_guide:
			measureActivity.getMeasureProxy().startGuide(
					getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * Example: state 0 starts only the hand and open animations. -1, 4 or 5 replay the open fade,
	 * restart the timers and clear stopped without raising an error dialog. Any other value goes
	 * to showConnectState, where 2, 3 and 6 change the screen.
	 */
	private void restoreState() {
		if (measureActivity.connectState == 0) {
			startHandTimer();
			startOpenTimer();
		} else if (measureActivity.connectState != -1 && measureActivity.connectState != 4
				&& measureActivity.connectState != 5) {
			showConnectState();
		} else {
			showOpenAnimation(openDeviceFrame);
			startHandTimer();
			startOpenTimer();
			stopped = false;
		}
	}

	private void showConnectState() {
		switch (measureActivity.connectState) {
		case 3:
			showOpenDevicePrompt();
			break;

		case 2:
			showConnected();
			break;

		case 4:
			showDisconnected();
			break;

		case -1:
			showConnectFailed();
			break;

		case 5:
			showDeviceNotFound();
			break;

		case 6:
			showNotSupported();
			break;
		}
	}

	@SuppressLint("NewApi")
	private void showOpenDevicePrompt() {
		// Replaces the hand and open animations with the pulsing flag and keeps the open-device
		// frame visible, resetting its alpha to 1 on API 13 and up.
		cancelTimers();
		tipText.setText(R.string.measure_connect_open_device_in);
		appendActivationTip();
		startPulseTimer();
		openDeviceFrame.setVisibility(View.VISIBLE);
		if (CloudApplication.isApiLevelAtLeast(13)) {
			openDeviceFrame.setAlpha(1.0f);
		}
	}

	private void showConnected() {
		cancelTimers();
		// Enables the start button and swaps the connecting layout for the success layout;
		// showConnectFailed and showDisconnected reverse this.
		startButton.setEnabled(true);
		successLayout.setVisibility(View.VISIBLE);
		connectLayout.setVisibility(View.GONE);
	}

	private void startMeasureIfReady() {
		// Any state from 2 upward counts as ready here, unlike the start button, which needs
		// exactly 2.
		if (measureActivity.connectState >= 2) {
			measureActivity.startMeasure(null);
		}
	}

	private void showConnectFailed() {
		connectLayout.setVisibility(View.VISIBLE);
		successLayout.setVisibility(View.GONE);
		startButton.setEnabled(false);
		if (!stopped) {
			showErrorDialog(getString(R.string.bluetooth_connection_failure), getString(R.string.bluetooth_connection_mistakes));
		}
	}

	private void showDisconnected() {
		successLayout.setVisibility(View.GONE);
		connectLayout.setVisibility(View.VISIBLE);
		startButton.setEnabled(false);
		// No dialog is shown while the state is 0 or 3, or after an earlier error has already
		// stopped the screen.
		if (!(measureActivity.connectState == 0 || measureActivity.connectState == 3 || stopped)) {
			showErrorDialog(getString(R.string.bluetooth_connection_error), getString(R.string.bluetooth_disconnect));
		}
	}

	private void showDeviceNotFound() {
		if (!stopped) {
			showErrorDialog(getString(R.string.not_find_device), getString(R.string.bluetooth_no_fond_device));
		}
	}

	private void showNotSupported() {
		// The dialog gets no cancel text and its onCancel does nothing; confirming closes the
		// whole measurement activity.
		DialogClickListener listener = new DialogClickListener() {

			@Override
			public void onCancel() {

			}

			@Override
			public void onConfirm() {
				dialog.dismiss();
				measureActivity.finish();
			}

		};
		dialog = new ConfirmDialog(measureActivity,
				0, listener,
				getString(R.string.device_not_support),
				getString(R.string.device_not_support_details),
				getString(R.string.public_submit), null).create();
		dialog.show();
	}

	/**
	 * Makes the open-device frame visible and plays the alpha animation on v; every caller passes
	 * openDeviceFrame.
	 */
	private void showOpenAnimation(View v) {
		openDeviceFrame.setVisibility(View.VISIBLE);
		final Animation anim = AnimationUtils.loadAnimation(measureActivity,
				R.anim.anim_open_device_alpha);
		v.startAnimation(anim);
	}

	private void startHandTimer() {
		if (handTimer == null) {
			handTimer = new Timer();
		}
		if (handTask == null) {
			handTask = new TimerTask() {

				@Override
				public void run() {
					final Message msg = new Message();
					msg.what = handFrame;
					handler.sendMessage(msg);
					if (handFrame == 3) {
						handFrame = -1;
					}
				}
			};
		}

		// The first run comes after 100 ms, then one every 1600 ms. Example: started with
		// handFrame 3, the posted codes are 3, -1, -1, and so on, so the hand slides only once.
		handTimer.schedule(handTask, 100, 1600);
	}

	private void startOpenTimer() {
		if (openTimer == null) {
			openTimer = new Timer();
		}
		if (openTask == null) {
			openTask = new TimerTask() {

				@Override
				public void run() {
					final Message msg = new Message();
					msg.what = openFrame;
					handler.sendMessage(msg);
				}
			};
		}

		// After 1600 ms, posts openFrame (5) every 800 ms, so the fade keeps replaying until
		// cancelTimers.
		openTimer.schedule(openTask, 1600, 800);
	}

	private void startPulseTimer() {
		if (pulseTimer == null) {
			pulseTimer = new Timer();
		}
		if (pulseTask == null) {
			pulseTask = new TimerTask() {

				@Override
				public void run() {
					final Message msg = new Message();
					msg.what = pulseFrame;
					handler.sendMessage(msg);
					// Trace: the task sends 0, then 1, then 2. After 2 it sets -1, and the
					// increment brings it back to 0 for the next run.
					if (pulseFrame == 2) {
						pulseFrame = -1;
					}
					pulseFrame++;
				}
			};
		}

		// No initial delay, so the first flag frame appears at once.
		pulseTimer.schedule(pulseTask, 0, 800);
	}

	/**
	 * Skips any member that is already null, so it can run on every state change.
	 */
	private void cancelTimers() {
		if (pulseTimer != null) {
			pulseTimer.cancel();
			pulseTimer = null;
		}
		if (pulseTask != null) {
			pulseTask.cancel();
			pulseTask = null;
		}
		if (handTimer != null) {
			handTimer.cancel();
			handTimer = null;
		}
		if (handTask != null) {
			handTask.cancel();
			handTask = null;
		}
		if (openTimer != null) {
			openTimer.cancel();
			openTimer = null;
		}
		if (openTask != null) {
			openTask.cancel();
			openTask = null;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 512 carries a Bluetooth socket event in arg1, and 513 asks for the open-device
		// prompt. 256, 257 and 258 show, refresh and dismiss the device picker.
		switch (msg.what) {
		case 512:
			switch (msg.arg1) {
			case BluetoothMessage.msg_socket_connected:
				showConnected();
				break;
			case BluetoothMessage.msg_socket_disconnected:
				showDisconnected();
				break;
			case BluetoothMessage.msg_socket_measuring:
				startMeasureIfReady();
				break;
			case BluetoothMessage.msg_socket_connect_failed:
				showConnectFailed();
				break;
			case BluetoothMessage.msg_device_search_error:
				showDeviceNotFound();
				break;
			}
			break;

		case 513:
			showOpenDevicePrompt();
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

	private Dialog deviceDialog = null;

	private ListView deviceList = null;
	private ShowDeviceAdapter deviceAdapter;
	private String[] deviceNames = null;

	/**
	 * Inflates a new picker view on each call and points deviceList at it. The first call builds
	 * and shows the dialog through createDeviceDialog; later calls refresh and reshow the kept
	 * dialog.
	 */
	private void showDeviceList() {
		inflater = (LayoutInflater) measureActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		deviceDialogView = inflater.inflate(R.layout.dialog_list, null);
		deviceList = (ListView) deviceDialogView
				.findViewById(R.id.device_list);
		if (deviceDialog != null) {
			refreshDeviceList();
			deviceDialog.show();
		} else {
			deviceNames = measureActivity.getDeviceNames();
			deviceDialog = createDeviceDialog(deviceNames);
		}
	}

	/**
	 * The mutual calls end: showDeviceList calls back here only when deviceDialog exists, and that
	 * means createDeviceDialog has already set the adapter.
	 */
	private void refreshDeviceList() {
		deviceNames = measureActivity.getDeviceNames();
		if (deviceAdapter == null) {
			// With no adapter yet, the picker view and dialog are built from the current names.
			showDeviceList();
		} else {
			// Clears before adding, so names from an earlier refresh don't remain in the list.
			deviceAdapter.devices.clear();
			deviceAdapter.devices.addAll(Arrays.asList(deviceNames));
			deviceList.setAdapter(deviceAdapter);
			deviceAdapter.notifyDataSetChanged();
			deviceList.invalidate();
		}
	}

	private void dismissDeviceList() {
		// dismiss, unlike a user cancel, doesn't run the cancel listener, so closing the picker
		// here leaves the activity open. The null lets the next show build a new dialog.
		if (deviceDialog != null) {
			deviceDialog.dismiss();
			deviceDialog = null;
		}
	}

	/**
	 * Needs showDeviceList to have set deviceList and deviceDialogView first. The dialog is
	 * already shown when it is returned. Cancelling it with back or an outside touch finishes the
	 * activity.
	 */
	public Dialog createDeviceDialog(String[] devices) {
		deviceAdapter = new ShowDeviceAdapter(measureActivity);
		// 只显示该名称的设备
		deviceAdapter.setDefaultName("mCloud-O");
		deviceAdapter.devices.addAll(Arrays.asList(devices));
		deviceList.setAdapter(deviceAdapter);
		deviceAdapter.notifyDataSetChanged();
		Dialog mDialog = new AlertDialog.Builder(measureActivity)
				.setTitle(R.string.use_device_select).setView(deviceDialogView)
				.create();
		deviceAdapter.setDialog((AlertDialog) mDialog);
		((AlertDialog) mDialog).setCanceledOnTouchOutside(true);
		((AlertDialog) mDialog)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						measureActivity.finish();
					}
				});
		mDialog.show();
		return mDialog;
	}

	@Override
	public void goBack() {
		// Back closes the whole measurement activity rather than stepping to an earlier screen.
		this.measureActivity.finish();
	}
}
