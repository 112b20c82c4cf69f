package com.sellarel.cloud.measure;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.sellarel.base.BaseActivity;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BaseIdDatabaseContent;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.java.CloudDevice;

import java.util.List;

/**
 * The screen of one measuring flow. It is opened with the module's {@link MeasureProxy}, which
 * makes its pages (connect, measure, result, input ...); the pages replace each other in
 * R.id.measure_container. While it shows, it listens to the measure service and hands each message
 * of the device to the page on screen.
 */
public class MeasureActivity extends BaseActivity implements MeasureServiceConnector.MeasureMessageListener {

	private static final String KEY_PROXY = "key_measure_proxy";

	/** Told when the measuring state of the flow changes (the user confirmed a step). */
	public interface MeasureStateListener {
		void onConfirm();
	}

	/** Told when the user confirms leaving a running measurement. */
	public interface OnExitConfirmListener {
		void onConfirm();
	}

	private MeasureProxy<?> proxy;

	private MeasureFragment current;

	private MeasureStateListener stateListener;

	/**
	 * The device's connection as the measure service last reported it: 0 idle, 1 searching, 3
	 * connecting, 2 connected, -1 connecting failed, 4 connection lost, 5 device not found, 6 device
	 * not supported.
	 */
	public int connectState = 0;

	/** Whether an audio-jack device was asked to measure and not yet to stop. */
	private boolean audioMeasuring;

	/** Whether a page asked for a measurement before its device was ready. */
	private boolean startWhenReady;

	/** Whether the screen is in front (between onResume and onPause). */
	public boolean isActive;

	/** The devices the running search reported (each its "detail": name|address), in the order found. */
	private final java.util.LinkedHashSet<String> foundDevices = new java.util.LinkedHashSet<String>();

	/** The loading dialog a page shows while a record is saved or sent; the page dismisses it when done. */
	public ProgressDialog progressDialog;

	/** The headset jack: the flow's audio device is opened when it is plugged in (and when the flow opens with it in). */
	private final BroadcastReceiver jack = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra("state", 0) == 1 && isAudioDevice()) {
				connectDevice();
			}
		}
	};

	public static void start(Context context, MeasureProxy<?> proxy) {
		start(context, proxy, true);
	}

	/**
	 * @param singleTop true: an open measuring screen is brought back (and shows this flow) rather
	 *                  than a second one stacked on it.
	 */
	public static void start(Context context, MeasureProxy<?> proxy, boolean singleTop) {
		if (proxy == null) {
			return;
		}
		Intent intent = new Intent(context, MeasureActivity.class);
		intent.putExtra(KEY_PROXY, proxy);
		if (singleTop) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The proxy is read before super.onCreate, which brings back a turned phone's pages; they ask for it on attach.
		Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		proxy = source == null ? null : (MeasureProxy<?>) source.getSerializable(KEY_PROXY);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measure);
		if (proxy == null) {
			finish();
			return;
		}
		MeasureServiceConnector.getInstance().addListener(this);
		registerReceiver(jack, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// back from a page shown over another: the page beneath gets the device's messages again
				Fragment f = getSupportFragmentManager().findFragmentById(R.id.measure_container);
				if (f instanceof MeasureFragment) {
					current = (MeasureFragment) f;
				}
			}
		});
		startFlow();
		if (savedInstanceState == null) {
			showFragment(proxy.createFragment(getIntent().getExtras()));
		} else {
			Fragment f = getSupportFragmentManager().findFragmentById(R.id.measure_container);
			current = f instanceof MeasureFragment ? (MeasureFragment) f : null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MeasureProxy<?> p = (MeasureProxy<?>) intent.getSerializableExtra(KEY_PROXY);
		if (p != null) {
			proxy = p;
			setIntent(intent);
			startFlow();
			showFragment(proxy.createFragment(intent.getExtras()));
		}
	}

	/** Sets the proxy's flow going: its person and title, its device's state asked for, a plugged jack device opened. */
	private void startFlow() {
		proxy.prepare();
		setTitle(proxy.getFlowTitle());
		// the service may still hold the device from an earlier flow, and answers a connect only when it holds
		// none: its state (command 4) is asked for, and comes back as a connection report
		if (getDevice() != null) {
			MeasureServiceConnector.getInstance().dispatchMessage(getDevice(), BluetoothMessage.msg_get_status, 0, null);
		}
		if (isAudioDevice() && isAudioInserted()) {
			connectDevice();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_PROXY, proxy);
	}

	@Override
	protected void onDestroy() {
		MeasureServiceConnector.getInstance().removeListener(this);
		if (proxy != null) {
			unregisterReceiver(jack);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
	}

	@Override
	protected void onPause() {
		isActive = false;
		super.onPause();
	}

	/** The connection state a service report (what 100, arg2 its code) means; other codes keep it. */
	static int connectStateOf(int code, int state) {
		switch (code) {
			case BluetoothMessage.msg_device_search_not_start:
				return 0;
			case BluetoothMessage.msg_device_search_started:
			case BluetoothMessage.msg_device_detected:
				return 1;
			case BluetoothMessage.msg_socket_connecting:
				return 3;
			case BluetoothMessage.msg_socket_connected:
				return 2;
			case BluetoothMessage.msg_socket_connect_failed:
				return -1;
			case BluetoothMessage.msg_device_disconnected:
			case BluetoothMessage.msg_socket_disconnected:
				return 4;
			case BluetoothMessage.msg_device_search_finished:
			case BluetoothMessage.msg_device_search_error:
				return 5;
			case BluetoothMessage.msg_channel_not_support:
				return 6;
			default:
				return state;
		}
	}

	/** The state an audio-jack device's report means to its pages: 1 plugged in, 3 opening, 4 ready, 2 pulled out, -1 failed. */
	static int audioStateOf(int code, int state) {
		switch (code) {
			case BluetoothMessage.msg_device_detected:
				return 1;
			case BluetoothMessage.msg_socket_connecting:
				return 3;
			case BluetoothMessage.msg_socket_connected:
				return 4;
			case BluetoothMessage.msg_device_disconnected:
			case BluetoothMessage.msg_socket_disconnected:
				return 2;
			case BluetoothMessage.msg_socket_connect_failed:
				return -1;
			default:
				return state;
		}
	}

	/** Whether the flow's device plugs into the headset jack (its worker talks through sound). */
	boolean isAudioDevice() {
		CloudDevice device = getDevice();
		com.sellarel.mcloud.background.DeviceType type = device == null ? null
				: com.sellarel.mcloud.background.abHelper.BFactory.getDeviceEnum(device.getParentTypeIntValue());
		return type != null && com.sellarel.mcloud.background.abHelper.BFactory.getChannelType(type)
				== com.sellarel.mcloud.background.abHelper.BFactory.ChannelType.AUDIO;
	}

	/**
	 * A service report as the pages read it: a connection report (100) as 512 with its code in arg1 (a device
	 * found, {detail, rssi}, with its detail), a device reply (200, obj {status, detail}) as 514 with the command
	 * in arg1, the status in arg2 and the detail as obj; null for other messages and for the ECG's (device 6),
	 * whose controller hands its pages its own. A page gets a report in its own shape, other messages as they
	 * come.
	 */
	static Message pageMessage(Message message) {
		if (message.arg1 == 6) {
			return null;
		}
		if (message.what == BluetoothMessage.msg_status) {
			return Message.obtain(null, 512, message.arg2, message.arg1, message.obj instanceof java.util.Map
					? ((java.util.Map<?, ?>) message.obj).get("detail") : message.obj);
		}
		if (message.what == BluetoothMessage.msg_reply && message.obj instanceof java.util.Map) {
			java.util.Map<?, ?> reply = (java.util.Map<?, ?>) message.obj;
			Object status = reply.get("status");
			return Message.obtain(null, 514, message.arg2, status instanceof Integer ? (Integer) status : 0, reply.get("detail"));
		}
		return null;
	}

	@Override
	public void onMessageReceived(Message message) {
		// the service reports each device it holds (an earlier flow's line stays open): the flow takes its own device's
		CloudDevice device = getDevice();
		if (device != null && message.arg1 > 0 && com.sellarel.mcloud.background.abHelper.BFactory.getParentType(message.arg1)
				!= device.getParentTypeIntValue()) {
			return;
		}
		if (message.what == BluetoothMessage.msg_status) {
			connectState = isAudioDevice() ? audioStateOf(message.arg2, connectState) : connectStateOf(message.arg2, connectState);
			if (startWhenReady && connectState == 2) {
				startWhenReady = false;
				startMeasure();
			}
			if (message.arg2 == BluetoothMessage.msg_device_search_started) {
				foundDevices.clear();
			} else if (message.arg2 == BluetoothMessage.msg_device_detected && message.obj instanceof java.util.Map) {
				Object detail = ((java.util.Map<?, ?>) message.obj).get("detail");
				if (detail != null) {
					foundDevices.add(detail.toString());
				}
			}
		}
		Message forPage = pageMessage(message);
		if (current != null && current.isAdded()) {
			current.handleMessage(forPage != null ? forPage : message);
		}
	}

	public MeasureProxy<?> getMeasureProxy() {
		return proxy;
	}

	public ContactPerson getContactPerson() {
		return proxy.getContactPerson();
	}

	public BaseModule<?> getCurrentModule() {
		return proxy.getModule();
	}

	public CloudDevice getDevice() {
		return proxy.getCloudDevice();
	}

	/** The Bluetooth names the flow's device answers to: its model tag. */
	public String[] getDeviceNames() {
		CloudDevice device = getDevice();
		return device == null || device.getDeviceTag() == null ? new String[0] : new String[] { device.getDeviceTag() };
	}

	/** Shows a page of the flow in place of the one on screen. */
	public void showFragment(Fragment fragment) {
		if (fragment == null || isFinishing()) {
			return;
		}
		current = fragment instanceof MeasureFragment ? (MeasureFragment) fragment : null;
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.measure_container, fragment);
		t.commitAllowingStateLoss();
		if (stateListener != null) {
			stateListener.onConfirm();
		}
	}

	/** Shows a page over another one (parent), which comes back when the user goes back. */
	public void showFragment(Fragment parent, Fragment child) {
		if (child == null || isFinishing()) {
			return;
		}
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		if (parent != null) {
			t.hide(parent);
		}
		t.add(R.id.measure_container, child);
		t.addToBackStack(null);
		t.commitAllowingStateLoss();
		if (child instanceof MeasureFragment) {
			current = (MeasureFragment) child;
		}
	}

	/** Opens the measuring page, with the arguments given (a page hands its own on). */
	public void startMeasure(Bundle args) {
		setMeasureMode("measure");
		showFragment(proxy.createMeasure(args));
	}

	public void showMeasureFragment(MeasureFragment from) {
		startMeasure(from == null ? null : from.getArguments());
	}

	/** Opens the page where a value is typed in by hand, with the arguments given. */
	public void showInput(Bundle args) {
		setMeasureMode("input");
		showFragment(proxy.createSetting(args));
	}

	/** Opens the result page of what was measured or typed in (the record is in args). */
	public void showResult(Bundle args) {
		showFragment(proxy.createResult(args));
	}

	/** Asks the measure service to stop the device's measurement (the devices' command 3). */
	public void stopMeasure() {
		CloudDevice device = getDevice();
		if (device != null) {
			MeasureServiceConnector.getInstance().dispatchMessage(device, BluetoothMessage.msg_send, 3, null);
			audioMeasuring = false;
		}
	}

	/** Asks the measure service to close the device. */
	public void closeDevice() {
		CloudDevice device = getDevice();
		if (device != null)
			MeasureServiceConnector.getInstance().requestClose(device);
	}

	/** The measurement has its result (shown, being saved or sent): the device stops measuring. */
	public void onMeasureComplete() {
		stopMeasure();
	}

	/** Stops the device's measurement and closes the flow. */
	public void exitMeasure() {
		stopMeasure();
		finish();
	}

	/**
	 * Asks the measure service to connect the device as its own model: at its saved address, else found
	 * by searching.
	 */
	public void connectDevice() {
		CloudDevice device = getDevice();
		if (device != null) {
			connectDevice(device.getPreferencesDeviceAddress(this), device.getDeviceTagIntValue());
		}
	}

	/** Asks the measure service to connect the device chosen in a list: its address and model (child type). */
	public void connectDevice(String address, int childType) {
		CloudDevice device = getDevice();
		if (device != null) {
			MeasureServiceConnector.getInstance().sendTagMessageWithValue(device, address, childType);
		}
	}

	/**
	 * Asks the connected device to start measuring (the devices' command 2); an audio device asked
	 * again while measuring records the sound to a file (6).
	 */
	public void startMeasure() {
		CloudDevice device = getDevice();
		if (device != null) {
			MeasureServiceConnector.getInstance().dispatchMessage(device, BluetoothMessage.msg_send, audioMeasuring ? 6 : 2, null);
			audioMeasuring = isAudioDevice();
		}
	}

	public void onDeviceConnected() {
		connectState = 2;
		updateDeviceState();
	}

	/**
	 * A measuring page (re)starts its device: measured at once when it is ready, else opened at its
	 * saved address and measured once it reports ready.
	 */
	public void onDeviceDisconnected() {
		if (connectState == 2) {
			startMeasure();
		} else {
			startWhenReady = true;
			connectDevice();
		}
	}

	/** Whether something is plugged in the headset jack, where the audio devices plug in. */
	@SuppressWarnings("deprecation")
	public boolean isAudioInserted() {
		AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		return audio != null && audio.isWiredHeadsetOn();
	}

	/** Lets the page on screen (resumed, not one still being attached) show the device's state. */
	public void updateDeviceState() {
		if (current != null && current.isResumed()) {
			current.goBack();
		}
	}

	/**
	 * The page shows itself again, as its work ends or it lets its device go (the oximeter's pages do so as they
	 * close): nothing is put over it. The loading dialog is showLoading's, which the pages call when they send.
	 */
	public void showMeasureView() {
	}

	/** The page's work is done: the loading dialog goes. */
	public void hideMeasureView() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void setStateListener(MeasureStateListener listener) {
		this.stateListener = listener;
	}

	/** Asks whether to leave the running measurement; on yes tells the listener and closes. */
	public void showExitConfirm(final OnExitConfirmListener listener) {
		new AlertDialog.Builder(this).setMessage(R.string.measure_exit_confirm)
				.setNegativeButton(R.string.doctor_cancel, null)
				.setPositiveButton(R.string.action_exitmeasure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onConfirm();
						}
						stopMeasure();
						finish();
					}
				}).show();
	}

	/** Shows the loading dialog over the flow until a page dismisses progressDialog. */
	public void showLoading() {
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.loading));
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}

	/** Sets how the flow goes on: "measure" with the device, "input" typed in by hand. */
	public void setMeasureMode(String mode) {
		proxy.putExtra("key_measuretype", mode);
	}

	/** The measurement was left (the device's state changed while measuring): back to the flow's first page. */
	public void onMeasureBack() {
		showFragment(proxy.createFragment(getIntent().getExtras()));
	}

	/** The guide before measuring is done: on to the measuring page, with the arguments given. */
	public void nextStep(Bundle args) {
		startMeasure(args);
	}

	/**
	 * Lets the user choose whom the flow measures, among the persons stored for the account; the
	 * flow starts again from its first page for the one chosen.
	 */
	public void switchContactPerson() {
		Account account = AccountProxy.getInstance().getCurrentAccount();
		final List<ContactPerson> persons;
		try {
			persons = account == null ? null : CloudDatabaseHelper.getInstance().getDao(ContactPerson.class).queryBuilder()
					.where().eq(BaseIdDatabaseContent.FIELD_FOREIGN_NAME_MASTER_ACCOUNT_ID, account.getId()).query();
		} catch (java.sql.SQLException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		if (persons == null || persons.isEmpty()) {
			return;
		}
		String[] names = new String[persons.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = persons.get(i).getDisplayName();
		}
		new AlertDialog.Builder(this).setTitle(R.string.measure_switch_person)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						proxy.setContactPerson(persons.get(which));
						showFragment(proxy.createFragment(getIntent().getExtras()));
					}
				}).show();
	}

	/** The devices the search found since it last started. */
	public String[] getFoundDevices() {
		return foundDevices.toArray(new String[0]);
	}

}
