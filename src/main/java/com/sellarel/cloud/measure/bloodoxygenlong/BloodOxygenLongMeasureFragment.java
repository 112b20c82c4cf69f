/*
 * Runs a continuous blood-oxygen measurement screen: device messages arrive through handleMessage,
 * readings update the display and the low-oxygen alarm, and waveform data is forwarded to two
 * chart views. The first valid reading starts a Timer whose SampleTask takes the latest oxygen and
 * pulse values every two seconds. The first sample with both values above zero creates the stored
 * record, and later samples are appended to it in batches. saveResult writes the remaining samples
 * and the averages when the screen completes or its view is destroyed. oxygenValue, rateValue and
 * the sample lists are shared between the UI thread and the Timer thread under this fragment's
 * monitor.
 */
package com.sellarel.cloud.measure.bloodoxygenlong;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceSetting;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.ModuleFactory;
import com.sellarel.cloud.base.util.WakeLockHolder;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.bloodoxygenlong.cache.BloodOxygenLongCache;
import com.sellarel.common.media.bean.Media;
import com.sellarel.common.media.broad.MediaBroadcastCallbacks;
import com.sellarel.common.media.listener.ServiceReadyListener;
import com.sellarel.common.media.service.ServiceManager;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;
import com.sellarel.mcloud.data.bean.java.CloudDevice;
import com.sellarel.mcloud.util.MeasureUidUtil;
import com.sellarel.widget.OxygenWaveView;
import com.sellarel.widget.PulseHistogramView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 连续式血氧测量。
 */
public class BloodOxygenLongMeasureFragment extends MeasureFragment implements OnClickListener, ServiceReadyListener
{
	/**
	 * Storage access bound to the current account; it creates the record, appends sample batches,
	 * and queries or deletes by measure UID.
	 */
	private BloodOxygenLongCache cache;
	/**
	 * The stored record; it stays null until SampleTask sees its first valid sample, and goBack
	 * sets it back to null. saveResult and flushSamples do nothing while it is null.
	 */
	private BloodOxygenLong measureData;

	private LinearLayout waveLayout, histogramLayout;
	private View rootView;
	private OxygenWaveView waveView;
	private PulseHistogramView histogramView;
	private Button completeButton;
	private TextView rateValueView;
	private TextView oxygenValueView;
	private boolean hasError = false;
	private boolean paused = false;
	private boolean hasData = false;
	/**
	 * Latest reading as text, taken from a status value such as "97;72". SampleTask reads both
	 * values and then resets them to "0", so a two-second period with no new reading is stored as
	 * 0.
	 */
	private String sensorInfo, oxygenValue;
	/**
	 * source holds the latest waveform payload, which onResume replays to the chart views.
	 */
	private String rateValue, source;
	/**
	 * Every reading is appended with a trailing "|", so "97;72" then "96;70" gives "97;72|96;70|".
	 */
	private String recordBuffer = "";
	/**
	 * Stays true until a record has been created; until then the complete button cannot be
	 * enabled.
	 */
	private boolean firstSample = true;
	/**
	 * Set when the fragment is constructed; it drives the duration label, the 30-second enable
	 * rule and the 12-hour limit.
	 */
	private Long startTime = Long.valueOf(System.currentTimeMillis());
	private CloudDevice device;
	private MeasureActivity activity;

	/**
	 * Samples not yet written to storage; SampleTask and flushSamples clear them after each write.
	 */
	private List<Integer> rateSamples = new ArrayList<Integer>();
	private List<Integer> oxygenSamples = new ArrayList<Integer>();
	private Timer sampleTimer = null;
	private SampleTask sampleTask;
	private ServiceManager mediaService;
	private boolean oxyAlertEnabled;
	/**
	 * Set once the record has been deleted, so onDestroyView does not append samples to it.
	 */
	private boolean deleted = false;
	private Dialog dialog;
	private static final int TYPE_DIALOG_DEFAULT = 0; // 默认未显示对话框，只有在此情形下才会重写对话框
	private static final int TYPE_DIALOG_ABNORMAL = 1; // 血氧异常
	private static final int TYPE_DIALOG_BLUETOOTH_ERROR = 2; // 蓝牙连接异常
	private static final int TYPE_DIALOG_BATTERY = 3; // 低电量
	private int dialogType = TYPE_DIALOG_DEFAULT;

	/**
	 * Set after the low-battery dialog appears; it blocks further status dialogs, and valid
	 * readings can no longer dismiss that dialog.
	 */
	private boolean suppressDialog = false;
	private TextView durationView;

	/**
	 * A new cache is made and attached to whichever account is current at the time of the call.
	 */
	private BloodOxygenLongCache createCache() {
		Account account = AccountProxy.getInstance().getCurrentAccount();
		BloodOxygenLongCache cache = new BloodOxygenLongCache();
		cache.setAccountAttached(account);
		return cache;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The cast means this fragment can only be attached to a MeasureActivity; onDestroyView
		// sets the foreground flag back to false.
		this.activity = (MeasureActivity) activity;
		CloudApplication.isForeground = true;
	}

	private void initState()
	{
		// This runs from onCreateView, so a recreated view reads the device, cache and alert
		// setting again.
		device = ((MeasureActivity) getActivity()).getDevice();
		cache = createCache();
		oxyAlertEnabled = (Boolean) ModuleFactory.getSettingValue(DeviceSetting.OXY_ALERT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Restores the record saved under "oxyl" by onSaveInstanceState, so sampling can keep
		// appending to the same record.
		if (savedInstanceState != null)
		{
			measureData = (BloodOxygenLong) savedInstanceState.get("oxyl");
		}
		initState();
		rootView = inflater.inflate(R.layout.fragment_oxygen_measure, container, false);

		durationView = (TextView) rootView.findViewById(R.id.tv_measure_duration);
		rootView.findViewById(R.id.divide_measure_time).setVisibility(View.VISIBLE);
		durationView.setVisibility(View.VISIBLE);
		setupActionBar();
		oxygenValueView = (TextView) rootView.findViewById(R.id.oxygen_measure_value_oxygenTV);
		rateValueView = (TextView) rootView.findViewById(R.id.oxygen_measure_value_rateTV);
		waveLayout = (LinearLayout) rootView.findViewById(R.id.oxwave_ly);
		histogramLayout = (LinearLayout) rootView.findViewById(R.id.pulse_wave_histogram);
		completeButton = (Button) rootView.findViewById(R.id.oxygen_measure_complete);
		return rootView;
	}

	@Override
	protected void setupActionBar()
	{
		ActionBar actionBar = activity.getSupportActionBar();
		final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View customView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
		TextView tv_display_title = (TextView) customView.findViewById(R.id.auth);
		tv_display_title.setText(activity.getContactPerson().getDisplayName());
		// The title is only made clickable in debug builds.
		if (AppConfig.isDebug)
		{
			tv_display_title.setOnClickListener(this);
		}
		ImageButton exit_measure = (ImageButton) customView.findViewById(R.id.cancel_person_info);
		exit_measure.setImageResource(R.drawable.personalinformationview_ic_cancel);
		exit_measure.setOnClickListener(this);
		actionBar.setCustomView(customView, layoutParams);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		// Zeroing the Toolbar insets lets the custom view fill the full width of the bar.
		if ((actionBar.getCustomView() != null) && (actionBar.getCustomView().getParent() != null))
		{
			((Toolbar) actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		completeButton.setVisibility(View.VISIBLE);
		completeButton.setOnClickListener(this);
		initViews();
		initMediaService();

		// Starts the one-second duration tick; onDestroyView removes it.
		timerHandler.sendEmptyMessage(MSG_TIME_CHANGE);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		WakeLockHolder.acquireWakeLock();
		// paused is false on the first start, but true when returning from onPause because
		// onResume has not run yet, so onDeviceDisconnected only runs on the first start.
		if (!paused)
		{
			onDeviceDisconnected(device);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("oxyl", measureData);
	}

	@Override
	public void onResume()
	{
		paused = false;
		super.onResume();
		// Redraws the last waveform after a pause, but only when both chart handlers exist and
		// some data has arrived.
		if (OxygenWaveView.handler != null && PulseHistogramView.handler != null && !TextUtils.isEmpty(source) && hasData)
		{
			pushMessageToViews();
		}
	}

	@Override
	public void onPause()
	{
		paused = true;
		super.onPause();
	}

	@Override
	public void onDestroyView()
	{
		// Sampling stops before the flush below, so the Timer thread cannot append a batch at the
		// same moment.
		timerHandler.removeMessages(MSG_TIME_CHANGE);
		WakeLockHolder.releaseWakeLock();
		stopTimers();

		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
		if (mediaService != null)
		{
			mediaService.stopPlayback();
			mediaService.release();
			mediaService.stop();
			mediaService = null;
		}
		// Unless the exit confirmation or discardMeasurement deleted the record, write out the
		// pending partial batch; flushSamples does nothing when measureData is null.
		if (!deleted)
		{
			flushSamples();
			deleted = false;
		}
		// saveResult also calls flushSamples; by then the lists have been cleared by the flush
		// above.
		PropertyCenter.getInstance().firePropertyChange("property_refresh_my_modules", null, null);
		saveResult();
		CloudApplication.isForeground = false;
		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		stopTimers();
		super.onDetach();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.cancel_person_info:
			goBack();
			break;
		case R.id.oxygen_measure_complete:
			completeMeasure();
			break;
		}
	}

	@Override
	public void onServiceReady()
	{
		// The playlist holds a single warning sound, which checkOxygenAlarm starts and stops.
		List<Media> lists = new LinkedList<Media>();
		Media music = new Media();
		music.setRawId(R.raw.warn);
		lists.add(music);
		mediaService.setPlaylist(lists);
		mediaService.setLoopMode(0);
	}

	@Override
	public void discardMeasurement()
	{
		// deleted is set only when the delete by UID does not return -1.
		if (measureData != null && cache.deleteBloodOxygen(measureData.getMeasureUID()) != -1)
		{
			deleted = true;
		}
	}

	private void initViews()
	{
		// Both charts are built at screen size and receive data through their static handlers, as
		// pushMessageToViews shows.
		waveView = new OxygenWaveView(activity, null, CloudApplication.screenWidth, CloudApplication.screenHeight);
		waveLayout.addView(waveView);
		histogramView = new PulseHistogramView(activity, null, CloudApplication.screenWidth, CloudApplication.screenHeight);
		histogramLayout.addView(histogramView);
		histogramLayout.setBackgroundColor(0xffd9eeff);
	}

	private void initMediaService()
	{
		mediaService = new ServiceManager(activity);
		// Publishes this manager in a static field of MediaBroadcastCallbacks; onServiceReady runs
		// once the bind completes.
		MediaBroadcastCallbacks.serviceManager = mediaService;
		mediaService.setListener(this);
		mediaService.bind();
	}

	private void pushMessageToViews()
	{
		if (OxygenWaveView.handler != null)
		{
			// Each chart gets its own message carrying the same source string.
			Message message = OxygenWaveView.handler.obtainMessage();
			if (message != null)
			{
				message.obj = source;
				message.sendToTarget();
			}
		}
		if (PulseHistogramView.handler != null)
		{
			Message message = PulseHistogramView.handler.obtainMessage();
			if (message != null)
			{
				message.obj = source;
				message.sendToTarget();
			}
		}
	}

	private void completeMeasure()
	{
		// After timers stop and the record is saved, the detail screen for the record's UID opens
		// before this activity finishes. With no record, the activity simply finishes.
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
		stopTimers();
		if (measureData != null)
		{
			saveResult();
			ModuleManager.getInstance().getModule(DeviceType2.OXYL).toSingleDetail(getActivity(), measureData.getMeasureUID());
		}
		activity.finish();
	}

	/**
	 * 完成测量，保存数据。 由于连续式测量有异常中断的风险，因此在开始测量时先创建了记录，之后分批向记录追加采样数据。
	 */
	private void saveResult()
	{
		if (measureData == null)
		{
			return;
		}
		flushSamples();
		// 不能直接使用复合本身，因为在基线采样的时候已经存入了基线的值，并且这个值是和采样数据在同一个对象中的
		BloodOxygenLong db = cache.queryForMeasureUID(measureData.getMeasureUID());
		if (db != null)
		{
			try
			{
				// The averages come from the lists read back from storage, so they cover every
				// batch appended during the measurement.
				int oxygenAverage = (int) MeasureUidUtil.average(db.getOxygenLongList());
				int rateAverage = (int) MeasureUidUtil.average(db.getRateLongList());

				db.setOxygenAverage(oxygenAverage);
				db.setPeriod(2);
				db.setRateAverage(rateAverage);
				db.setActionFlag(1001);
				db.setSource(source);
				db.invalidate();
				cache.flush(db);
			}
			catch (Exception e)
			{
				// A failure is only printed, and the record keeps the values it had before.
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}

		}
	}

	/**
	 * This method locks the same monitor that SampleTask uses, so a batch cannot be written twice
	 * or lost between encode and clear.
	 */
	private synchronized void flushSamples()
	{
		if (measureData != null)
		{
			byte values[] = MeasureUidUtil.encodeOxygen(oxygenSamples);
			byte rates[] = MeasureUidUtil.encodeRate(rateSamples);
			// Appends by database id, while saveResult and discardMeasurement look the record up
			// by measure UID.
			cache.appendLongData(measureData.getId(), values, rates);
			oxygenSamples.clear();
			rateSamples.clear();
		}
	}

	/**
	 * 消息解读
	 */
	@Override
	public void handleMessage(Message msg)
	{
		// Messages are dropped only when the fragment is both detached and not visible.
		if (isDetached() && !isVisible())
		{
			return;
		}
		switch (msg.what)
		{
		case 512:
			switch (msg.arg1)
			{
			// A lost socket stops sampling and offers to end the measurement, which saves what has
			// been recorded.
			case BluetoothMessage.msg_socket_disconnected:
				stopTimers();
				showBluetoothError();
				break;
			}
			break;
		case 514:
			handleStatus(msg.arg1, msg.arg2, (String) msg.obj);
			break;
		}
	}

	private void handleStatus(int key, int status, String value)
	{
		// Keys in use: 1 is sensor info, 0 with -1 means the probe is not inserted, 2 with
		// non-zero status means a signal problem, 2 with 0 carries a reading, and 6 carries
		// waveform data.
		if (key == 1)
		{
			sensorInfo = value;
		}
		else if (key == 2 && status != 0)
		{
			// 信号异常
			if (!isDetached())
			{
				onDeviceStatus(status, value);
			}
		}
		else if (key == 0 && status == -1)
		{
			// 探头未插入
			if (!isDetached())
			{
				onDeviceStatus(status, getResString(R.string.insert_spo2));
			}
		}
		else if (key == 2 && status == 0)
		{
			// The Timer is created only when none is running, and stopTimers sets it back to null.
			// Sampling therefore resumes with the next valid reading after an error or disconnect.
			if (sampleTimer == null)
			{
				Logger.e("BloodOxygenLongMeasureFragment", "启动定时器");
				if (sampleTask != null)
				{
					sampleTask.cancel();
				}
				sampleTask = new SampleTask();
				sampleTimer = new Timer();
				sampleTimer.schedule(sampleTask, 2000, 2000);
			}
			String[] values = value.split(";");
			// A value with no ";" is ignored, apart from starting the Timer above.
			if (values.length > 1)
			{
				// Valid data closes an open error dialog, unless the low-battery dialog has set
				// suppressDialog.
				if (dialog != null && dialog.isShowing() && !suppressDialog)
				{
					dialogType = TYPE_DIALOG_DEFAULT;
					dialog.dismiss();
				}
				synchronized (this)
				{
					oxygenValue = values[0];
					rateValue = values[1];
				}
				checkOxygenAlarm(oxygenValue);
				appendRecord(value);
				updateValues();

				long current = System.currentTimeMillis();
				// 12 * 60 * 60 * 1000 = 43,200,000 ms, so the measurement completes by itself
				// after twelve hours.
				if (startTime != null && (current - startTime) >= 12 * 60 * 60 * 1000)
				{
					stopTimers();
					completeMeasure();
				}
			}
		}
		else if (key == 6)
		{// 更新波形数据
			if (dialog != null && dialog.isShowing() && !suppressDialog)
			{
				dialog.dismiss();
				dialogType = TYPE_DIALOG_DEFAULT;
			}
			source = value;
			hasData = true;
			pushMessageToViews();
		}
	}

	private void updateValues()
	{
		if (!isVisible())
		{
			return;
		}
		// Zero or lower is shown as "no value"; onDeviceStatus writes "0" on errors, so errors
		// clear the display.
		if (Integer.valueOf(oxygenValue) > 0)
		{
			oxygenValueView.setText(oxygenValue);
		}
		else
		{
			oxygenValueView.setText(getResString(R.string.no_value));
		}
		if (Integer.valueOf(rateValue) > 0)
		{
			rateValueView.setText(rateValue);
		}
		else
		{
			rateValueView.setText(getResString(R.string.no_value));
		}
		int lasted = (int) ((System.currentTimeMillis() - startTime) / 1000);
		// The button is enabled only after a record exists and more than 30 seconds have passed;
		// onDeviceStatus disables it again.
		if (!firstSample && !completeButton.isEnabled() && lasted > 30)
		{
			completeButton.setEnabled(true);
		}
	}

	private void checkOxygenAlarm(String oxygen)
	{
		// Debug builds start the alarm on every reading, whatever the value or setting.
		if (AppConfig.isDebug)
		{
			mediaService.start();
			return;
		}
		if (oxyAlertEnabled && isServiceReady())
		{
			// Only a reading between 1 and 89 sounds the alarm: 88 plays it, while 0 (no reading)
			// or 95 stops it.
			if (Integer.valueOf(oxygen) > 0 && Integer.valueOf(oxygen) < 90)
			{
				mediaService.start();
			}
			else
			{
				mediaService.stopPlayback();
			}
		}
	}

	private void appendRecord(String record)
	{
		recordBuffer += (record + "|");
	}

	private boolean isServiceReady()
	{
		return mediaService != null && mediaService.getState() != -1;
	}

	private void showDialog(String title, String msg, String positive,
			DialogInterface.OnClickListener positiveListener, String negative,
			DialogInterface.OnClickListener negativeListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg);
		builder.setTitle(title);
		// A button is added only if its listener is given, so passing null leaves that button out.
		if (positiveListener != null)
		{
			builder.setPositiveButton(positive, positiveListener);
		}
		if (negativeListener != null)
		{
			builder.setNegativeButton(negative, negativeListener);
		}
		// The builder is discarded without showing anything once the activity is gone or the
		// fragment is detached.
		if (activity == null || isDetached())
		{
			return;
		}
		// Only one dialog is kept; a new one replaces the current one.
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
			dialogType = TYPE_DIALOG_DEFAULT;
		}
		// Both the cancel and dismiss paths set dialogType back to default, so the same kind of
		// dialog can be shown again later.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				dialogType = TYPE_DIALOG_DEFAULT;
			}
		});
		dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				dialogType = TYPE_DIALOG_DEFAULT;
			}
		});
		// The dialog can be closed only with its buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showLowBatteryDialog(String msg)
	{
		// dialogType stops the same dialog from being shown again while it is up. Callers set it
		// after showDialog returns.
		if (dialogType != TYPE_DIALOG_BATTERY)
		{
			showDialog(getResString(R.string.low_battery), getString(R.string.ear_low_battery), getResString(R.string.public_submit), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Confirming the low-battery warning closes the activity, and onDestroyView
					// then saves what has been recorded.
					activity.finish();
					dialogType = TYPE_DIALOG_DEFAULT;
					suppressDialog = false;
				}
			}, null, null);
			dialogType = TYPE_DIALOG_BATTERY;
		}
	}

	private void showAbnormalDialog(String msg)
	{
		if (dialogType != TYPE_DIALOG_ABNORMAL)
		{
			showDialog(getResString(R.string.measure_abnormal), msg, getResString(R.string.continue_measure), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialogType = TYPE_DIALOG_DEFAULT;
					// Continuing calls onDeviceDisconnected with the current device, as onStart
					// does.
					onDeviceDisconnected(device);
				}
			}, getResString(R.string.action_exitmeasure), new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialogType = TYPE_DIALOG_DEFAULT;
					activity.finish();
				}
			});
			dialogType = TYPE_DIALOG_ABNORMAL;
		}
	}

	private void showBluetoothError()
	{
		if (dialogType != TYPE_DIALOG_BLUETOOTH_ERROR)
		{
			showDialog(getResString(R.string.bluetooth_connection_error), getResString(R.string.bluetooth_disconnect), getResString(R.string.end_measurement), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialogType = TYPE_DIALOG_DEFAULT;
					// Ending here goes through completeMeasure, so the record is saved and its
					// detail screen opens.
					completeMeasure();
				}
			}, null, null);
			dialogType = TYPE_DIALOG_BLUETOOTH_ERROR;
		}
	}

	private void onDeviceStatus(int status, String msg)
	{
		// Blanks the reading and disables completion for any abnormal status, before checking
		// whether a dialog should appear.
		hasError = true;
		oxygenValue = "0";
		rateValue = "0";
		completeButton.setEnabled(false);
		if (isDetached())
		{
			return;
		}
		switch (status)
		{
		// Status 1 or 3 shows the low-battery dialog, stops sampling and suppresses any later
		// dialogs.
		case 1:
		case 3:
			if (!suppressDialog)
			{
				showLowBatteryDialog(msg);
				showMeasureView();
				stopTimers();
				suppressDialog = true;
			}
			break;
		// Status -1 or 2 shows the abnormal dialog unless suppressed; any other status shows
		// nothing.
		case -1:
		case 2:
			if (!suppressDialog)
			{
				showAbnormalDialog(msg);
			}
			break;
		}
	}

	private void stopTimers()
	{
		showMeasureView();
		if (sampleTask != null)
		{
			sampleTask.cancel();
		}
		// Setting the Timer to null lets handleStatus start a fresh one; a cancelled Timer cannot
		// be scheduled again.
		if (sampleTimer != null)
		{
			sampleTimer.cancel();
			sampleTimer.purge();
			sampleTimer = null;
		}
	}

	/**
	 * Reads strings through the application's resources rather than the fragment's.
	 */
	private String getResString(int resId)
	{
		return CloudApplication.getInstance().getResources().getString(resId);
	}

	/**
	 * 退出测量确认后删除当前记录。
	 */
	@Override
	public void goBack()
	{
		// Nothing happens until the user confirms. Then sampling stops, the record is deleted, and
		// measureData becomes null, so saveResult later returns early.
		activity.showExitConfirm(new MeasureActivity.OnExitConfirmListener()
		{
			@Override
			public void onConfirm()
			{
				stopTimers();
				synchronized (BloodOxygenLongMeasureFragment.this)
				{
					cache.delete(measureData);
					deleted = true;
					measureData = null;
				}
			}
		});
	}

	private final int MSG_TIME_CHANGE = 272;
	private Handler timerHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case MSG_TIME_CHANGE:
				// Shows the time since startTime, in seconds, formatted by DateUtil.
				durationView.setText(DateUtil.formatDuration((int) ((System.currentTimeMillis() - startTime.longValue()) / 1000l)));

				// Removing any queued tick before posting the next one keeps exactly one pending
				// tick.
				this.removeMessages(MSG_TIME_CHANGE);
				this.sendEmptyMessageDelayed(MSG_TIME_CHANGE, 1000);
				break;
			}
		}
	};

	/**
	 * Runs on the Timer thread every 2000 ms, after a first delay of 2000 ms.
	 */
	class SampleTask extends TimerTask
	{
		@Override
		public void run()
		{
			synchronized (BloodOxygenLongMeasureFragment.this)
			{
				// A value that was never set counts as 0.
				if (TextUtils.isEmpty(oxygenValue))
				{
					oxygenValue = String.valueOf(0);
				}
				if (TextUtils.isEmpty(rateValue))
				{
					rateValue = String.valueOf(0);
				}
				oxygenSamples.add(Integer.valueOf(oxygenValue));
				rateSamples.add(Integer.valueOf(rateValue));
				byte[] values = MeasureUidUtil.encodeOxygen(oxygenSamples);
				byte[] rates = MeasureUidUtil.encodeRate(rateSamples);
				if (firstSample)
				{
					// 首个有效采样时创建记录
					if ((oxygenSamples.size() <= 0 || oxygenSamples.get(0) > 0) && (rateSamples.size() <= 0 || rateSamples.get(0) > 0))
					{
						measureData = cache.addNewMeasureData(values, rates);
						firstSample = false;
					}
					rateSamples.clear();
					oxygenSamples.clear();
				}
				else
				{
					// A batch is written at 300 / 2 = 150 samples, which at one sample every 2 s
					// is every 300 s.
					if (rateSamples.size() == oxygenSamples.size() && rateSamples.size() == 300 / 2)
					{
						cache.appendLongData(measureData.getId(), values, rates);
						rateSamples.clear();
						oxygenSamples.clear();
					}
				}
				// Resetting means the next sample records 0 unless a new reading arrives in the
				// meantime.
				oxygenValue = String.valueOf(0);
				rateValue = String.valueOf(0);
			}
		}
	}
}
