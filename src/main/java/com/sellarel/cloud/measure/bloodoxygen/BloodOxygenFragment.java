/*
 * Runs the blood oxygen device connection screen. On creation it loads the contact person and
 * inflates the guide layout, then checks the activity's connectState and either starts connecting
 * or restores the matching view. Timer tasks post frame numbers to a main-thread handler, which
 * swaps the connection flag images, replays the hand slide and fades in the open-device layout.
 * Bluetooth events arrive through the overridden handleMessage and go to the show* methods, which
 * offer a reconnect/exit dialog unless connectionAborted is set. A separate list dialog shows the
 * devices found, and cancelling that dialog finishes the activity.
 */
package com.sellarel.cloud.measure.bloodoxygen;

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
import android.text.TextUtils;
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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.Constants;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.util.ImageAnimator;
import com.sellarel.cloud.base.util.WakeLockHolder;
import com.sellarel.cloud.bridge.b.BridgeResult;
import com.sellarel.cloud.comp.detect.adapter.ShowDeviceAdapter;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.widget.ConfirmDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class BloodOxygenFragment extends MeasureFragment implements View.OnClickListener {

	private MeasureActivity measureActivity;
	// actionbar中部分所需信息
	private LinearLayout titleLayout;
	private ImageButton addButton;
	private ImageView actionbarImage;// 左上角切换图片
	// 初始引导图部分
	private FrameLayout openDeviceLayout;
	private LinearLayout connectingLayout;// 指血仪连接中
	private LinearLayout successLayout;// 指血仪连接成功
	private ImageView connectFlagImage;
	private ImageView handImage;
	private TextView tipText;
	private TextView versionText;
	private Button startButton;

	private View rootView;
	private Timer iconTimer;
	private TimerTask iconTask;
	private Timer stateTimer;
	private TimerTask stateTask;
	private Timer cycleTimer;
	private TimerTask cycleTask;
	/**
	 * iconFrame cycles through the flag image codes 0 to 2. stateFrame starts at 3, the
	 * hand-animation code, and cycleFrame stays at 5, the fade-in code the handler understands.
	 */
	private int iconFrame = 0;// 图片初始值
	private int stateFrame = 3;
	private int cycleFrame = 5;

	private Dialog dialog;
	/**
	 * Set whenever a failure dialog is raised or the view is destroyed, so that later connection
	 * callbacks don't stack more dialogs; the reconnect path and device-selection states clear it.
	 */
	private boolean connectionAborted = false;

	/**
	 * The no-arg Handler binds to the looper of the thread that creates the fragment, so the timer
	 * threads hand every UI change to it through msg.what. Codes 0 to 2 pick a flag frame, 3
	 * restarts the hand slide, 5 replays the fade-in, and any other code, such as -1, does
	 * nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				connectFlagImage.setImageResource(R.drawable.guideview_connection_01);
				break;
			case 1:
				connectFlagImage.setImageResource(R.drawable.guideview_connection_02);
				break;
			case 2:
				connectFlagImage.setImageResource(R.drawable.guideview_connection_03);
				break;
			case 3:
				// From API 11 the view reports its own X after the running animation is cleared;
				// older levels fall back to the on-screen position and skip the slide while it is
				// still 0.
				if (CloudApplication.isApiLevelAtLeast(11)) {
					handImage.clearAnimation();
					// 获取动画清除后的位置
					ImageAnimator.animateFrom(handImage, handImage.getX());
				} else {
					int[] leftHander = new int[2];
					handImage.getLocationOnScreen(leftHander);
					if (leftHander[0] != 0) {
						ImageAnimator.animateFrom(handImage, leftHander[0]);
					}
				}
				break;
			case 5:
				showOpenAnimation(openDeviceLayout);
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		measureActivity = (MeasureActivity) activity;
	}

	private ContactPerson person;
	/**
	 * The proxy is prepared before the contact person is read; setupActionBar dereferences person,
	 * so this must not leave it null.
	 */
	private void loadContactPerson() {
		measureActivity.getMeasureProxy().prepare();
		person = measureActivity.getMeasureProxy().getContactPerson();
	}

	@Override
	protected void setupActionBar() {
		ActionBar mActionBar = measureActivity.getSupportActionBar();
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		View mActionBarView = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_actionbar_with_image, null);
		titleLayout= (LinearLayout)mActionBarView.findViewById(R.id.ll_action_title);
		

		TextView title = (TextView) mActionBarView.findViewById(R.id.tv_title);
		title.setTextColor(getResources().getColorStateList(
				R.color.selector_share_white_font));
		// person is set by loadContactPerson in onCreateView, which must run before onStart calls this.
		title.setText(person.getDisplayName());
		
		
		actionbarImage=(ImageView) mActionBarView.findViewById(R.id.actionbar_iv);
		
		// Only when the key_is_self_enter extra reads true does the title show the switch-user
		// icon and react to taps by switching the contact person.
		if(measureActivity.getMeasureProxy().getExtra("key_is_self_enter", true)){
			actionbarImage.setImageResource(R.drawable.guideview_ic_cutoveruser);
			titleLayout.setOnClickListener(this);
		}
		ImageButton close = (ImageButton) mActionBarView
				.findViewById(R.id.actionbar_cancel);
		close.setImageResource(R.drawable.personalinformationview_ic_cancel);
		close.setOnClickListener(this);
		
		addButton=(ImageButton) mActionBarView.findViewById(R.id.actionbar_add);
		addButton.setImageResource(R.drawable.actionbar_icon_add);
		((TextView) mActionBarView.findViewById(R.id.actionbar_add_word)).setText(R.string.measure_manual_input);
		addButton.setOnClickListener(this);
		mActionBar.setCustomView(mActionBarView,lp);
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setDisplayShowCustomEnabled(true);
		// The custom view's parent is cast to Toolbar and its start and end insets set to 0, so
		// the bar view spans the full width.
		if (mActionBar.getCustomView() != null
				&& mActionBar.getCustomView().getParent() != null) {
			Toolbar mParent = (Toolbar) mActionBar
					.getCustomView().getParent();
			int contentInsetStart = 0;
			int contentInsetEnd = 0;
			mParent.setContentInsetsAbsolute(contentInsetStart,
					contentInsetEnd);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Runs before inflating so the contact person is ready for setupActionBar.
		loadContactPerson();
		rootView = inflater.inflate(R.layout.fragment_oxygen_connect,
				container, false);
		connectingLayout = (LinearLayout) rootView
				.findViewById(R.id.oxygen_connect_in_ll);
		successLayout = (LinearLayout) rootView
				.findViewById(R.id.oxygen_connect_success_ll);
		connectFlagImage = (ImageView) rootView
				.findViewById(R.id.oxygen_connect_flag_iv);
		handImage = (ImageView) rootView
				.findViewById(R.id.device_oxygen_hander);
		tipText = (TextView) rootView.findViewById(R.id.oxygen_connect_textTV);
		versionText = (TextView) rootView.findViewById(R.id.constans_version);
		versionText.setText(Constants.V_BLOODOXYGEN);
		startButton = (Button) rootView
				.findViewById(R.id.oxygen_connect_start_btn);
		openDeviceLayout = (FrameLayout) rootView
				.findViewById(R.id.oxygen_open_device_fl);

		rootView.findViewById(R.id.tv_user_guide).setOnClickListener(this);
		
		appendSingleMeasureTip();

		return rootView;
	}


	private void appendSingleMeasureTip() {
		tipText.append("\n" + getString(R.string.sbo_blood_oxygen_once));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Drops any connection dialog left over from an earlier view before the state is checked
		// again.
		if (dialog != null)
			dialog.dismiss();

		startButton.setOnClickListener(this);

		// The start button listener is attached here, after the views exist, and checkConnectState
		// then decides which screen to show.
		checkConnectState();
	}

	private void buildConnectDialog(String title, String message) {
		// The dialog is built only when the field is null, which is why showConnectDialog nulls it
		// first so that each error gets its own title and message.
		if (dialog == null) {
			ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {
				@Override
				public void onConfirm() {
					dialog.dismiss();
					// 重置
					iconFrame = 0;
					stateFrame = 3;
					cycleFrame = 5;
					connectionAborted = false;

					dismissDeviceList();
					tipText.setText(R.string.measure_connect_open_device_bo);
					appendSingleMeasureTip();
					connectFlagImage
							.setImageResource(R.drawable.guideview_connection_01);
					// Reconnects, then rebuilds the device adapter and list from the devices found
					// so far. showConnectDialog has already cancelled and nulled every timer, so
					// the two start calls below schedule fresh tasks.
					measureActivity.connectDevice();
					if (getActivity() != null) {
						createDeviceDialog(measureActivity.getFoundDevices());
					}
					startStateBlink();
					startCycleTimer();

				}

				@Override
				public void onCancel() {
					dialog.dismiss();
					goBack();
				}
			};
			String leftButton = getString(R.string.reconnect);
			String rightButton = getString(R.string.action_exitmeasure);
			dialog = new ConfirmDialog(measureActivity,
					1, listener, title,
					message, leftButton, rightButton).create();
		}
	}

	private void showConnectDialog(String title, String message) {
		// Timers are stopped before the active check, so on an inactive activity the animations
		// stop and no dialog appears.
		connectionAborted = true;// 关闭所有的Timer任务
		cancelTimers();
		if (measureActivity != null) {
			if (!measureActivity.isActive) {
				return;
			}
			// Each error builds its own dialog, with its title and message.
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = null;
			buildConnectDialog(title, message);
			dialog.show();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The wake lock is taken on every start; onDestroyView releases it.
		WakeLockHolder.acquireWakeLock();
		setupActionBar();
	}

	@Override
	public void onDestroyView() {
		// Order matters: the device list and timers are torn down and connectionAborted is set
		// before any dialog is dismissed, so no pending callback can reopen one.
		WakeLockHolder.releaseWakeLock();
		dismissDeviceList();
		cancelTimers();
		connectionAborted = true;// 返回时不需要进行弹窗
		if (dialog != null) {
			dialog.dismiss();
		}

		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The start button only begins measuring when connectState is 2, the connected state; in
		// every other state the tap is ignored.
		case R.id.oxygen_connect_start_btn:
			// 已连接
			if (measureActivity.connectState == 2) {
				measureActivity.startMeasure(null);
			}
			break;
		case R.id.actionbar_cancel:
			goBack();
			break;
		case R.id.actionbar_add:
			// Switches to manual entry and shows the input screen.
			measureActivity.setMeasureMode("input");
			measureActivity.showInput(null);
			break;
		case R.id.tv_user_guide:
			measureActivity.getMeasureProxy().startGuide(getActivity());
			break;
		case R.id.ll_action_title:
			measureActivity.switchContactPerson();
			break;
		default:
			break;
		}
	}

	private void checkConnectState() {
		// State 0 starts a connection. States -1, 4 and 5 rebuild the device adapter from the
		// devices already found and restart the animations. Every other state is drawn by
		// showConnectState.
		if (measureActivity.connectState == 0) {
			measureActivity.connectDevice();
			startStateBlink();
			startCycleTimer();
		} else if (measureActivity.connectState == -1
				|| measureActivity.connectState == 4
				|| measureActivity.connectState == 5) {
			createDeviceDialog(measureActivity.getFoundDevices());
			startStateBlink();
			startCycleTimer();
			connectionAborted = false;
		} else {
			showConnectState();
		}
	}

	// 按当前蓝牙连接状态恢复界面
	private void showConnectState() {
		// Maps the stored state to a screen: -1 failed, 2 connected, 3 open-device prompt, 4
		// disconnected, 5 not found, 6 not supported. Unlisted values leave the view unchanged.
		switch (measureActivity.connectState) {
		case -1:
			showConnectFailed();
			break;
		case 2:
			showConnected();
			break;
		case 3:
			showOpenDevicePrompt();
			break;
		case 4:
			showDisconnected();
			break;
		case 5:
			showNotFound();
			break;
		case 6:
			showNotSupported();
			break;
		}
	}

	@SuppressLint("NewApi")
	private void showOpenDevicePrompt() {
		// Blink and cycle timers stop here and only the icon timer runs, rotating the flag image
		// while the user is asked to switch the device on.
		cancelTimers();
		tipText.setText(R.string.measure_connect_open_device_in);
		appendSingleMeasureTip();
		startIconTimer();

		openDeviceLayout.setVisibility(View.VISIBLE);
		// Alpha is reset to fully opaque only on API 13 and above.
		if (CloudApplication.isApiLevelAtLeast(13)) {
			openDeviceLayout.setAlpha(1f);
		}
	}

	/**
	 * 展示连接成功界面
	 */
	private void showConnected() {
		dismissDeviceList();
		cancelTimers();
		// Enabling the button is not enough on its own, because onClick also requires connectState
		// 2.
		startButton.setEnabled(true);
		successLayout.setVisibility(View.VISIBLE);
		connectingLayout.setVisibility(View.GONE);
	}

	private void startMeasureIfReady() {
		dismissDeviceList();
		// Measuring starts on the measuring event only when connectState is 2 or higher.
		if (measureActivity.connectState >= 2) {
			measureActivity.startMeasure(null);
		}
	}

	private void showConnectFailed() {
		connectingLayout.setVisibility(View.VISIBLE);
		successLayout.setVisibility(View.GONE);
		startButton.setEnabled(false);
		// With connectionAborted set, only the layouts change and no dialog is shown, for example
		// after a dialog is already up or the view is gone.
		if (!connectionAborted) {
			showConnectDialog(
					getString(R.string.bluetooth_connection_failure),
					getString(R.string.bluetooth_connection_mistakes));
		}
	}

	private void showDisconnected() {
		successLayout.setVisibility(View.GONE);
		connectingLayout.setVisibility(View.VISIBLE);
		startButton.setEnabled(false);
		// States 0 and 3 are excluded, so a disconnect report that arrives while connecting or
		// waiting for the device to be switched on raises no dialog.
		if (measureActivity.connectState != 0
				&& measureActivity.connectState != 3) {
			if (!connectionAborted) {
				showConnectDialog(
						getString(R.string.bluetooth_connection_error),
						getString(R.string.bluetooth_disconnect));
			}

		}
	}

	private void showNotFound() {
		if (!connectionAborted) {
			showConnectDialog(getString(R.string.not_find_device),
					getString(R.string.bluetooth_no_fond_device));
		}
	}

	private void showNotSupported() {
		ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {
			@Override
			public void onConfirm() {
				dialog.dismiss();
				goBack();
			}

			@Override
			public void onCancel() {

			}
		};
		// A fresh dialog with one button replaces the dialog field; confirming it leaves the
		// measurement, and the cancel callback does nothing.
		dialog = new ConfirmDialog(measureActivity,
				0, listener,
				getString(R.string.device_not_support),
				getString(R.string.device_not_support_details),
				getString(R.string.public_submit), null).create();
		dialog.show();
	}

	/**
	 * 开启hand，icon打开动画
	 * 
	 * @param openDeviceLayout
	 */
	private void showOpenAnimation(final View openDeviceLayout) {
		// The layout is made visible before the alpha animation starts, so the fade is seen.
		openDeviceLayout.setVisibility(View.VISIBLE);
		Animation mAlphaAnim = AnimationUtils.loadAnimation(measureActivity,
				R.anim.anim_open_device_alpha);
		openDeviceLayout.startAnimation(mAlphaAnim);
	}

	// ------------------------------------------------------
	// Animation towords
	// ------------------------------------------------------

	/**
	 * 开始headimage闪烁，手移动至近乎重合
	 */
	private void startStateBlink() {
		// The first tick, after 100 ms, sends 3 (the hand slide) and then sets stateFrame to -1,
		// so later ticks every 1600 ms send -1, which the handler ignores. The slide therefore
		// runs once until the buttons reset stateFrame to 3.
		if (stateTimer == null) {
			stateTimer = new Timer();
		}
		if (stateTask == null) {
			stateTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = stateFrame;
					handler.sendMessage(msg);
					if (stateFrame == 3) {
						stateFrame = -1;
					}

				}
			};
		}
		// A TimerTask can be scheduled only once, so this relies on cancelTimers having nulled
		// stateTask before any repeat call.
		stateTimer.schedule(stateTask, 100, 1600);

	}

	/**
	 * cycle 动画计时器 在开始动画之后
	 */
	private void startCycleTimer() {
		if (cycleTimer == null) {
			cycleTimer = new Timer();
		}
		if (cycleTask == null) {
			cycleTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = cycleFrame;
					handler.sendMessage(msg);

				}
			};
		}
		// Waits 1600 ms, after the first hand slide, then replays the open-device fade every 800
		// ms with code 5.
		cycleTimer.schedule(cycleTask, 1600, 800);
	}

	/**
	 * 连接标志图片轮换计时器，每800毫秒切换一次
	 */
	private void startIconTimer() {
		if (iconTimer == null) {
			iconTimer = new Timer();
		}
		if (iconTask == null) {
			iconTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = iconFrame;
					handler.sendMessage(msg);
					// Trace: iconFrame 0 sends 0 and becomes 1, then 1 sends 1 and becomes 2, and
					// 2 sends 2, is set to -1 and then incremented to 0. The flag frames therefore
					// loop 0, 1, 2 every 800 ms.
					if (iconFrame == 2) {
						iconFrame = -1;
					}
					iconFrame++;

				}
			};
		}
		iconTimer.schedule(iconTask, 0, 800);

	}

	/**
	 * Cancels and nulls every timer and task so the start* methods build new ones. Cancelling a
	 * Timer ends its thread, so a cancelled timer cannot be reused.
	 */
	private void cancelTimers() {
		if (iconTimer != null) {
			iconTimer.cancel();
			iconTimer = null;
		}
		if (iconTask != null) {
			iconTask.cancel();
			iconTask = null;
		}
		if (stateTimer != null) {
			stateTimer.cancel();
			stateTimer = null;
		}
		if (stateTask != null) {
			stateTask.cancel();
			stateTask = null;
		}
		if (cycleTimer != null) {
			cycleTimer.cancel();
			cycleTimer = null;
		}
		if (cycleTask != null) {
			cycleTask.cancel();
			cycleTask = null;
		}
	}

	// -----------------------------------------------------------------------------------------
	// Other Methods
	// -----------------------------------------------------------------------------------------

	@Override
	public void handleMessage(Message msg) {
		// Messages 256 to 258 show, refresh and dismiss the device list. Message 512 carries a
		// Bluetooth event in arg1, and 513 asks the user to switch the device on.
		switch (msg.what) {
		case 256:
			showDeviceList();
			break;
		case 257:
			refreshDeviceList();
			break;
		case 258:
			dismissDeviceList();
			break;
		case 512:
			// 蓝牙连接状态变化
			switch (msg.arg1) {
			case BluetoothMessage.msg_device_search_error:
				showNotFound();
				break;
			case BluetoothMessage.msg_socket_connected:
				showConnected();
				break;
			case BluetoothMessage.msg_socket_connect_failed:
				showConnectFailed();
				break;
			case BluetoothMessage.msg_socket_disconnected:
				showDisconnected();
				break;
			case BluetoothMessage.msg_socket_measuring:
				// The measuring event goes through startMeasureIfReady, which also closes the
				// device list.
				startMeasureIfReady();
				break;
			}
			break;
		case 513:
			showOpenDevicePrompt();
			break;
		}
	}

	/**
	 * State of the device picker: the list dialog, its adapter and list view, and the last device
	 * array read from the activity. createDeviceDialog replaces all of these on each call.
	 */
	private ListView deviceList = null;
	private Dialog listDialog = null;
	private String[] devices = null;
	private View dialogView;
	private ShowDeviceAdapter deviceAdapter;
	private LayoutInflater layoutInflater;

	private void showDeviceList() {
		// dismissDeviceList nulls listDialog, so a new picker is always created here before it is
		// filled.
		this.dismissDeviceList();

		if (this.listDialog == null) {
			// 初始化dialog
			this.listDialog = this.createDeviceDialog((String[]) null);
		}

		if (this.listDialog != null) {
			this.refreshDeviceList();
		}
	}

	private void refreshDeviceList() {
		this.devices = this.measureActivity.getFoundDevices();
		// Without an adapter, an empty dialog is created first so that deviceList and
		// deviceAdapter exist before they are filled.
		if (this.deviceAdapter == null) {
			this.listDialog = this.createDeviceDialog((String[]) null);
		}

		deviceAdapter.devices.clear();
		// Empty names and names that trim to ":" are skipped; for example {"", " : ", "X"} leaves
		// only "X". A null array yields an empty list.
		int devicesLength = this.devices == null ? 0 : this.devices.length;
		for (int i = 0; i < devicesLength; i++) {
			if (TextUtils.isEmpty(this.devices[i])
					|| TextUtils.equals(":", this.devices[i].trim())) {
				continue;
			}

			this.deviceAdapter.devices.add(this.devices[i]);
		}

		this.deviceList.setAdapter(this.deviceAdapter);
		this.deviceAdapter.notifyDataSetChanged();
		this.deviceList.invalidate();
		// The picker is shown only when at least one device passed the filter, and then only while
		// the fragment is attached or the dialog is not yet showing.
		if (this.deviceAdapter != null && this.listDialog != null
				&& this.deviceAdapter.devices != null
				&& !this.deviceAdapter.devices.isEmpty()) {
			if (!isDetached() || !this.listDialog.isShowing()) {
				this.listDialog.show();
				return;
			}
		}
	}

	private void dismissDeviceList() {
		// Failures from dismiss are printed rather than thrown, and in that case listDialog keeps
		// its old reference.
		try {
			if (this.listDialog != null) {
				this.listDialog.dismiss();
				this.listDialog = null;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Builds a new list view, adapter and AlertDialog on each call and stores the view and adapter
	 * in the fields for refreshDeviceList. Entries in value go through the same empty and ":"
	 * filter, and a null or empty array gives an empty list.
	 */
	public Dialog createDeviceDialog(String[] value) {
		this.layoutInflater = (LayoutInflater) this.measureActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dialogView = this.layoutInflater
				.inflate(R.layout.dialog_list, null);
		this.deviceList = ((ListView) this.dialogView
				.findViewById(R.id.device_list));
		this.deviceAdapter = new ShowDeviceAdapter(this.measureActivity);
		// 设置默认的移动端蓝牙名称mCloud-O
		this.deviceAdapter.setDefaultName("mCloud-O");
		if (value != null && value.length != 0) {
			List<String> deviceList = Arrays.asList(value);
			int deviceListLength = deviceList == null ? 0 : deviceList.size();
			for (int i = 0; i < deviceListLength; i++) {
				if (TextUtils.isEmpty(deviceList.get(i))
						|| TextUtils.equals(":", deviceList.get(i).trim())) {
					continue;
				}
				this.deviceAdapter.devices.add(deviceList.get(i));
			}
		}

		this.deviceList.setAdapter(this.deviceAdapter);
		this.deviceAdapter.notifyDataSetChanged();
		AlertDialog dialog = new AlertDialog.Builder(this.measureActivity)
				.setTitle(R.string.use_device_select).setView(this.dialogView).create();
		// The adapter receives the dialog it lives in.
		this.deviceAdapter.setDialog(dialog);
		dialog.setCanceledOnTouchOutside(true);
		// Cancelling the picker, by back press or a touch outside, finishes the whole measure
		// activity instead of only closing the list.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				measureActivity.finish();
			}
		});
		return dialog;
	}

	@Override
	public void goBack() {
		// Finishes the activity and then posts a BridgeResult with code 10003 on the default
		// EventBus.
		measureActivity.finish();
		EventBus.getDefault().post(
				new BridgeResult(10003));
	}

}
