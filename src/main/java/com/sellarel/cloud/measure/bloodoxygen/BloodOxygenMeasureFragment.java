/*
 * Runs a live Bluetooth blood-oxygen measurement screen. handleMessage takes two kinds of message:
 * what==512 for socket disconnects, and what==514 for service events routed by the channel in
 * arg1. Those events supply the latest oxygen, rate, device id and raw waveform string. Raw data
 * reaches WaveView and HistogramView through their static handlers, and values refresh the text
 * views and the complete button. A reading from 1 to 89 starts a looping warning sound when the
 * alert setting is on. Device problems raise one of three non-cancelable dialogs, tracked by
 * dialogState and dialogHandled, while a self-reposting message shows the elapsed time.
 */
package com.sellarel.cloud.measure.bloodoxygen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.device.DeviceSetting;
import com.sellarel.cloud.base.controller.module.proxy.ModuleFactory;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.base.util.WakeLockHolder;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.common.media.bean.Media;
import com.sellarel.common.media.broad.MediaBroadcastCallbacks;
import com.sellarel.common.media.listener.ServiceReadyListener;
import com.sellarel.common.media.service.ServiceManager;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.data.bean.java.CloudDevice;
import com.sellarel.widget.HistogramView;
import com.sellarel.widget.WaveView;

import java.util.LinkedList;
import java.util.List;

/**
 * 蓝牙测量血氧界面
 * 
 * @description 包括：1）血氧实时数据显示，2）曲线历史显示，3）报警，4）设备异常等信息提示各类数据存取以及各类信息提示。
 */
public class BloodOxygenMeasureFragment extends MeasureFragment implements View.OnClickListener, ServiceReadyListener {

	/**
	 * Set in onAttach; the host must be a MeasureActivity.
	 */
	private MeasureActivity measureActivity;

	// 界面
	private View rootView;
	private WaveView waveView;
	private TextView rateValueView, durationView;
	private TextView oxygenValueView;
	private HistogramView histogramView;
	private LinearLayout waveLayout, histogramLayout;
	private Button completeButton;

	// 测量数据
	private String oxygenValue;
	/**
	 * oxygenValue and rateValue hold decimal strings from the device, or "0" after a device
	 * status; refreshValues and checkOxygenAlarm parse them with Integer.valueOf.
	 */
	private String rateValue;
	/**
	 * Taken from the activity in loadMeasureState and passed to onDeviceDisconnected from onStart
	 * and from the abnormal dialog.
	 */
	private CloudDevice device;
	// 标识当前数值是否无效
	private boolean valueInvalid = false;

	/**
	 * Boxed and set in onActivityCreated just before the first timer tick; a tick before that
	 * would fail unboxing null.
	 */
	private Long startTime;

	// 判断是否暂停
	private boolean paused = false, dataReceived = false;

	// 获取测量数据
	private String measureData;

	// 获取设备id
	private String deviceId;
	// 占位字符串
	private String placeholder = "";

	// 服务管理
	private ServiceManager serviceManager;

	/**
	 * The one dialog this page currently owns; showDialog dismisses it before creating the next.
	 */
	private Dialog dialog;

	private boolean oxyAlertEnabled, dismissed = false;

	/**
	 * 0 means no dialog, 1 the abnormal dialog, 2 the Bluetooth error dialog and 3 the low-battery
	 * dialog. Each show method does nothing while its own value is set.
	 */
	private int dialogState = 0;

	/**
	 * Becomes true once the low-battery branch runs. After that, onDeviceStatus shows no more
	 * dialogs and incoming data no longer dismisses the open one; only the low-battery button
	 * resets it.
	 */
	private boolean dialogHandled = false;

	private Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 272:
				// Elapsed time is in whole seconds since startTime; for example, 125400 ms gives
				// 125 for DateUtil.formatDuration.
				durationView.setText(DateUtil.formatDuration((int) ((System.currentTimeMillis() - startTime) / 1000)));
				// Removing pending 272 messages before reposting keeps a single one-second chain,
				// even if 272 is sent again.
				removeMessages(272);
				sendEmptyMessageDelayed(272, 1000);
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		measureActivity = (MeasureActivity) activity;
		// Cleared again in onDestroyView.
		CloudApplication.isForeground = true;
	}

	private void loadMeasureState() {
		this.device = (((MeasureActivity) getActivity()).getDevice());

		// The alert setting is read only here, once per view creation, so changes during a
		// measurement are not seen.
		oxyAlertEnabled = (Boolean) ModuleFactory.getSettingValue(DeviceSetting.OXY_ALERT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 1.1 获取实体对象
		loadMeasureState();

		rootView = inflater.inflate(R.layout.fragment_oxygen_measure, container, false);
		durationView = (TextView) rootView.findViewById(R.id.tv_measure_duration);
		rootView.findViewById(R.id.divide_measure_time).setVisibility(View.VISIBLE);
		durationView.setVisibility(View.VISIBLE);
		// Called from onCreateView, after onAttach has set measureActivity.
		setupActionBar();
		oxygenValueView = (TextView) rootView.findViewById(R.id.oxygen_measure_value_oxygenTV);
		rateValueView = (TextView) rootView.findViewById(R.id.oxygen_measure_value_rateTV);
		waveLayout = (LinearLayout) rootView.findViewById(R.id.oxwave_ly);
		histogramLayout = (LinearLayout) rootView.findViewById(R.id.pulse_wave_histogram);
		completeButton = (Button) rootView.findViewById(R.id.oxygen_measure_complete);

		return rootView;
	}

	@Override
	protected void setupActionBar() {
		final ActionBar mActionBar = measureActivity.getSupportActionBar();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View mTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
		TextView mTitle = ((TextView) mTitleView.findViewById(R.id.public_actionbar_title));
		// Only a back button is wired; the title's clicks reach onClick but match no case.
		mTitle.setText(measureActivity.getContactPerson().getDisplayName());
		mTitle.setOnClickListener(this);
		ImageButton back = (ImageButton) mTitleView.findViewById(R.id.public_actionbar_left_imgbtn1);
		back.setImageResource(R.drawable.personalinformationview_ic_cancel);
		back.setOnClickListener(this);
		mActionBar.setCustomView(mTitleView, params);
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setDisplayShowCustomEnabled(true);
		// 去掉toolbar的内距
		if (mActionBar.getCustomView() != null && mActionBar.getCustomView().getParent() != null)
			((Toolbar) mActionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 显示完成按钮
		completeButton.setVisibility(View.VISIBLE);
		completeButton.setOnClickListener(this);
		// Order matters: charts and the sound service exist before the timer starts, and startTime
		// is set before the first 272 message reads it.
		createChartViews();
		bindVoiceService();
		startTime = System.currentTimeMillis();
		timerHandler.sendEmptyMessage(272);
	}

	@Override
	public void onStart() {
		super.onStart();
		WakeLockHolder.acquireWakeLock();
		// paused stays true from onPause until onResume, so onDeviceDisconnected runs on the first
		// start but not when the page returns from the background.
		if (!paused)
			this.onDeviceDisconnected(device);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		paused = false;
		super.onResume();
		// Replays the last raw string only when both chart handlers exist and channel 6 data has
		// arrived at least once.
		if (WaveView.handler != null && HistogramView.handler != null
				&& !TextUtils.isEmpty(measureData) && dataReceived)
			sendDataToCharts();
	}

	@Override
	public void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Stops the timer and wake lock, then dismisses the dialog so its window is not left
		// behind. The sound service is then stopped and nulled, so isServiceReady returns false
		// afterwards.
		timerHandler.removeMessages(272);
		WakeLockHolder.releaseWakeLock();
		release();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (serviceManager != null) {
			serviceManager.stopPlayback();
			serviceManager.release();
			serviceManager.stop();
			serviceManager = null;
		}
		
		if (!dismissed)
			dismissed = false;
		// Notifies listeners registered for "property_refresh_my_modules" that this page is going
		// away.
		PropertyCenter.getInstance().firePropertyChange("property_refresh_my_modules", null, null);
		CloudApplication.isForeground = false;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		release();
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oxygen_measure_complete:
			completeMeasure();
			break;
		case R.id.public_actionbar_left_imgbtn1:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onServiceReady() {
		// Installs a one-item playlist of the raw warn sound once the service is bound;
		// checkOxygenAlarm starts and stops it.
		List<Media> list = new LinkedList<Media>();
		Media media = new Media();
		media.setRawId(R.raw.warn);
		list.add(media);
		serviceManager.setPlaylist(list);
		serviceManager.setLoopMode(0);
	}

	/**
	 * 创建波形图与柱状图并加入布局
	 */
	private void createChartViews() {
		// Both charts are built in code at screen size and get their data through static handlers,
		// which sendDataToCharts checks for null.
		waveView = new WaveView(measureActivity, null, CloudApplication.screenWidth, CloudApplication.screenHeight);
		waveLayout.addView(waveView);
		histogramView = new HistogramView(measureActivity, null, CloudApplication.screenWidth,
				CloudApplication.screenHeight);
		histogramLayout.addView(histogramView);
		histogramLayout.setBackgroundColor(0xffd9eeff);
	}

	private void bindVoiceService() {
		// 语音管理
		serviceManager = new ServiceManager(measureActivity);
		// The manager is also published in the static MediaBroadcastCallbacks field. The listener
		// is set before bind so that onServiceReady reaches this fragment.
		MediaBroadcastCallbacks.serviceManager = serviceManager;
		serviceManager.setListener(this);
		serviceManager.bind();
	}

	/**
	 * 把原始数据发送给波形图和柱状图
	 */
	private void sendDataToCharts() {
		// Each chart gets its own message carrying the same raw string as obj; a missing handler
		// or null message skips only that chart.
		if (WaveView.handler != null) {
			Message msg = WaveView.handler.obtainMessage();
			if (msg != null) {
				msg.obj = measureData;
				msg.sendToTarget();
			}
		}
		if (HistogramView.handler != null) {
			Message msg = HistogramView.handler.obtainMessage();
			if (msg != null) {
				msg.obj = measureData;
				msg.sendToTarget();
			}
		}
	}

	/**
	 * 向上传递测量完成，跳至信息录入页面
	 */
	private void completeMeasure() {
		if (measureActivity.progressDialog != null)
			measureActivity.progressDialog.dismiss();
		// Empty values become "0", so completing before any reading sends "0" and "0".
		if (TextUtils.isEmpty(oxygenValue))
			oxygenValue = "0";
		if (TextUtils.isEmpty(rateValue))
			rateValue = "0";
		Bundle bundle = new Bundle();
		bundle.putString("oxygen", oxygenValue);
		bundle.putString("rate", rateValue);
		// deviceId comes from channel 1 events and is null if none has arrived.
		bundle.putString("device_id", deviceId);
		// showResult runs before onMeasureComplete, so the bundle is delivered before the activity
		// learns the measurement ended.
		measureActivity.showResult(bundle);
		measureActivity.onMeasureComplete();
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages are dropped only when the fragment is both detached and not visible.
		if (isDetached() && !isVisible())
			return;

		switch (msg.what) {
		case 512:
			switch (msg.arg1) {
			case BluetoothMessage.msg_socket_disconnected:
				// A socket disconnect shows the measure view, then raises the reconnect dialog.
				release();
				showBluetoothErrorDialog();
				break;
			}
			break;

		case 514:
			// For what==514, arg1 is the channel, arg2 an error code and obj the text payload.
			int channel = msg.arg1;
			int errorCode = msg.arg2;
			String msg_body = (String) msg.obj;
			handleServiceEvent(channel, errorCode, msg_body);
			break;
		}
	}

	private void handleServiceEvent(int channel, int errorCode, String msg) {
		// 蓝牙设备唯一号
		if (channel == 1) {
			this.deviceId = msg;
		}
		// 设备异常状态
		else if (channel == 2 && errorCode != 0) {
			if (!isDetached()) {
				onDeviceStatus(errorCode, msg);
			}
		}
		// 手指未插入设备
		else if (channel == 0 && errorCode == -1) {
			if (!isDetached()) {
				onDeviceStatus(-1, getString(R.string.insert_spo2));
			}
		}
		// 测量结果
		else if (channel == 2 && errorCode == 0) {
			// 获取测量血氧值和脉率
			String[] temps = msg.split(";");
			// The result payload is "oxygen;rate"; for example, "97;72" gives oxygenValue "97" and
			// rateValue "72". Fields after the second are ignored, and a payload without a
			// semicolon changes nothing.
			int lens = temps != null ? temps.length : 0;
			if (lens > 1) {
				// A valid reading closes any open device dialog, unless the low-battery branch has
				// set dialogHandled.
				if (dialog != null && dialog.isShowing() && !dialogHandled) {
					dialogState = 0;
					dialog.dismiss();
				}
				oxygenValue = temps[0];
				rateValue = temps[1];
				// The alarm check runs before the views update, using the same oxygen string.
				checkOxygenAlarm(oxygenValue);
				refreshValues();
			}
		}
		// 血氧原始数据
		else if (channel == 6) {
			if (dialog != null && dialog.isShowing() && !dialogHandled) {
				dialog.dismiss();
				dialogState = 0;
			}
			// The raw string is kept so onResume can replay it; dataReceived unlocks that replay.
			measureData = msg;
			dataReceived = true;
			sendDataToCharts();
		}
	}

	private void refreshValues() {
		// Nothing updates while hidden; the next reading that arrives while visible refreshes the
		// views.
		if (isVisible()) {
			// 更新view
			int intOxy = Integer.valueOf(oxygenValue);
			if (intOxy > 0)
				oxygenValueView.setText(oxygenValue);
			else
				oxygenValueView.setText(getResourceString(R.string.no_value));
			int intRate = Integer.valueOf(rateValue);
			if (intRate > 0)
				rateValueView.setText(rateValue);
			else
				rateValueView.setText(getResourceString(R.string.no_value));

			// Complete is enabled only when both numbers are positive; for example, "0;72" shows
			// the no-value text for oxygen and disables the button.
			if (Integer.valueOf(oxygenValue) > 0 && Integer.valueOf(rateValue) > 0) {
				valueInvalid = false;
				completeButton.setEnabled(true);
			} else
				completeButton.setEnabled(false);
		}
	}

	/**
	 * 检查血氧并报警，检查条件：血氧低于正常值
	 * 
	 * @param oxygenSource
	 */
	private void checkOxygenAlarm(String oxygenSource) {
		if (oxyAlertEnabled && isServiceReady()) {
			int oxygen = Integer.valueOf(oxygenSource);
			// 0 counts as no reading and stops the sound, like a normal value: 88 starts it, while
			// 0 or 95 stop it. Nothing happens when alerts are off or the service state is -1.
			if (oxygen > 0 && oxygen < 90)
				serviceManager.start();
			else
				serviceManager.stopPlayback();
		}
	}

	private boolean isServiceReady() {
		return serviceManager != null && serviceManager.getState() != -1;
	}

	// 提示框
	private void showDialog(String title, String msg, String buttonText, DialogInterface.OnClickListener listener1,
			String buttonTip, DialogInterface.OnClickListener listener2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg);
		builder.setTitle(title);
		// A button is added only when its listener is non-null, so the low-battery dialog has a
		// single button.
		if (listener1 != null)
			builder.setPositiveButton(buttonText, listener1);
		if (listener2 != null)
			builder.setNegativeButton(buttonTip, listener2);
		// Nothing is shown without an activity or while detached.
		if (measureActivity != null && !isDetached()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialogState = 0;
			}
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialogState = 0;
				}
			});
			dialog = builder.create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialogState = 0;
				}
			});
			// Back presses and outside touches cannot close the dialog, so the user must pick one
			// of its buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	// 电量低弹窗
	private void showLowBatteryDialog(String msg) {
		// Shows the fixed low-battery text; its only button closes the activity.
		if (dialogState != 3) {
			showDialog(getResourceString(R.string.low_battery), getString(R.string.ear_low_battery),
					getResourceString(R.string.public_submit), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							measureActivity.finish();
							dialogState = 0;
							dialogHandled = false;
						}
					}, null, null);
			dialogState = 3;
		}
	}

	// 测量数据异常弹窗
	private void showAbnormalDialog(String msg) {
		// Continue passes the stored device to onDeviceDisconnected; exit closes the activity.
		if (dialogState != 1) {
			showDialog(getResourceString(R.string.measure_abnormal), msg,
					getResourceString(R.string.continue_measure), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialogState = 0;
							onDeviceDisconnected(device);
						}
					}, getResourceString(R.string.action_exitmeasure), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialogState = 0;
							measureActivity.finish();
						}
					});
			dialogState = 1;
		}
	}

	// 蓝牙异常弹窗
	private void showBluetoothErrorDialog() {
		// Reconnect restarts through MeasureActivity.startMeasure; exit closes the activity.
		if (dialogState != 2) {
			showDialog(getResourceString(R.string.bluetooth_connection_error),
					getResourceString(R.string.bluetooth_disconnect), getResourceString(R.string.reconnect),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialogState = 0;
							measureActivity.startMeasure(null);
						}
					}, getResourceString(R.string.action_exitmeasure), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialogState = 0;
							measureActivity.finish();
						}
					});
			dialogState = 2;
		}
	}

	private void onDeviceStatus(int errorCode, String msg) {
		// Every device status zeroes both values and disables the complete button before any
		// dialog is chosen.
		valueInvalid = true;
		oxygenValue = "0";
		rateValue = "0";
		completeButton.setEnabled(false);
		if (!isDetached()) {
			// Codes -1 and 2 raise the abnormal dialog. Code 1 falls through to 3 and raises the
			// low-battery dialog once, after which dialogHandled blocks further status dialogs.
			// Other codes only reset the values.
			switch (errorCode) {
			// 手指未插入设备
			case -1:
			case 2:
				if (!dialogHandled) {
					showAbnormalDialog(msg);
				}
				break;
			case 1:
			// 电量不足
			case 3:
				if (!dialogHandled) {
					showLowBatteryDialog(msg);
					showMeasureView();
					release();
					dialogHandled = true;
				}
				break;
			}
		}
	}

	/**
	 * Called on socket disconnect, on low battery, from onDestroyView and from onDetach; it only
	 * shows the measure view.
	 */
	private void release() {
		showMeasureView();
	}

	private String getResourceString(int string_key) {
		// Reads from the application's resources, so it does not need the fragment to be attached.
		return CloudApplication.getInstance().getResources().getString(string_key);
	}

	@Override
	public void goBack() {
		// Back is handed entirely to MeasureActivity.onMeasureBack.
		measureActivity.onMeasureBack();
	}
}
