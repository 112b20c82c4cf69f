/*
 * Runs the body-fat scale connection screen. onAttach caches the MeasureActivity and its contact
 * person, onCreateView builds the action bar and binds the views, and onActivityCreated checks the
 * activity's connectState. After that, progress arrives through handleMessage, which updates the
 * hint text and module tabs, shows failure or device-list dialogs, or, once connected, fills the
 * BFData singleton with the contact's profile and asks the activity to start measuring.
 * failureShown and the single failureDialog keep repeated failures from stacking dialogs until the
 * user chooses to reconnect.
 */
package com.sellarel.cloud.measure.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.util.CalendarUtils;
import com.sellarel.cloud.base.util.ImageAnimator;
import com.sellarel.cloud.comp.detect.adapter.ShowDeviceAdapter;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.MeasureGuideActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.bodyfat.BFData;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.widget.ConfirmDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Connection screen for the body-fat scale; reacts to the activity's connectState and to handler
 * messages, and forwards to the measure screen once the scale is ready.
 */
public class WeightConnectFragment extends MeasureFragment implements
		View.OnClickListener {

	private LinearLayout moduleLayout, connLayout;
	private ImageView personImage, searchImage;
	private TextView personalText, momBabyText, connHintText, tallText;
	private LinearLayout resetLayout;

	private MeasureActivity measureActivity;
	private int state = 0;

	/**
	 * Set by showFailureDialog and cleared on reconnect, or when checkBluetoothState sees state
	 * -1, 4 or 5. While it is set, the connect-failed, connection-error and not-found handlers
	 * raise no new dialog.
	 */
	private boolean failureShown = false;
	/**
	 * Set to 1 by selectPersonal and to 2 by selectMomBaby, then sent to the measure screen by
	 * navigateToMeasure.
	 */
	private int moduleType = 1;
	private Account account = AccountProxy.getInstance().getCurrentAccount();
	private String className = WeightConnectFragment.class.getName();

	private View rootView = null;

	// 设备显示列表组件之一【成员变量】
	ListView deviceList;
	// 可选择设备对话框
	private Dialog deviceDialog = null;
	// 测量失败弹出对话框
	private Dialog failureDialog = null;
	private ShowDeviceAdapter deviceAdapter;
	// 用于显示设备列表
	LayoutInflater inflater;
	private View dialogView = null;
	/**
	 * Latest names from measureActivity.getDeviceNames(). Entries that are empty, or equal to ":"
	 * after trimming, never reach the adapter.
	 */
	private String[] deviceNames = null;

	/**
	 * Read in onAttach, so bindViews, prepareMeasure and calculateAge all depend on onAttach
	 * having run first.
	 */
	private ContactPerson contact;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MeasureActivity; any other activity makes this cast throw
		// ClassCastException.
		measureActivity = (MeasureActivity) activity;
		contact=measureActivity.getMeasureProxy().getContactPerson();
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = measureActivity.getSupportActionBar();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View mTitleView = inflater.inflate(
				R.layout.custom_actionbar_with_image, null);
		LinearLayout titleBar = (LinearLayout) mTitleView
				.findViewById(R.id.ll_action_title);

		TextView name = (TextView) mTitleView.findViewById(R.id.actionbar_title);
		name.setTextColor(getResources().getColorStateList(
				R.color.selector_share_white_font));
		name.setText(measureActivity.getContactPerson().getDisplayName());

		ImageView image = (ImageView) mTitleView
				.findViewById(R.id.actionbar_iv);
		boolean is_self = measureActivity.getMeasureProxy().getExtra("key_is_self_enter",
				true);
		if (is_self) {
		}


		// Both title buttons route to onClick: the left one leaves the screen and the right one
		// opens the input screen.
		ImageButton left = (ImageButton) mTitleView
				.findViewById(R.id.left_button);
		left.setImageResource(com.sellarel.doctor.kidney.R.drawable.personalinformationview_ic_cancel);
		left.setOnClickListener(this);

		ImageButton right = (ImageButton) mTitleView
				.findViewById(R.id.right_button);
		right.setImageResource(com.sellarel.doctor.kidney.R.drawable.actionbar_icon_add);
		right.setOnClickListener(this);

		actionBar.setCustomView(mTitleView, params);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); // 设定customize view
		actionBar.setDisplayShowCustomEnabled(true);

		// When the custom view is hosted in a Toolbar, zero content insets let it span the full
		// bar width.
		if (null != actionBar.getCustomView()) {
			if (null != actionBar.getCustomView().getParent()) {
				Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
				parent.setContentInsetsAbsolute(0, 0);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_weight_connect,
				container, false);

		// Bluetooth is started here and again in checkBluetoothState, so connectDevice is called
		// more than once per fresh view.
		measureActivity.connectDevice();
		setupActionBar();

		// bindViews must run before setClickListeners, because the listeners are set on the fields
		// bindViews assigns.
		bindViews();
		setClickListeners();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Dismisses the device dialog so it does not outlive the view it belongs to.
		dismissDeviceDialog();
		super.onDestroyView();
	}

	private void updateModuleButtons() {
		// Leaves only the chosen module's tab enabled while measuring; enableModuleButtons
		// re-enables both after a failure.
		if (moduleType == 1) {
			momBabyText.setEnabled(false);
			personalText.setEnabled(true);
		} else {
			personalText.setEnabled(false);
			momBabyText.setEnabled(true);
		}
	}

	private void enableModuleButtons() {
		momBabyText.setEnabled(true);
		personalText.setEnabled(true);
	}

	private void bindViews() {
		moduleLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_weight_moudle);
		personImage = (ImageView) rootView.findViewById(R.id.iv_person);
		personalText = (TextView) rootView.findViewById(R.id.tv_personal);
		momBabyText = (TextView) rootView.findViewById(R.id.tv_mom_baby);
		searchImage = (ImageView) rootView.findViewById(R.id.iv_search_device);
		connHintText = (TextView) rootView.findViewById(R.id.tv_conn_hint);
		connLayout = (LinearLayout) rootView.findViewById(R.id.ll_conn);
		tallText = (TextView) rootView.findViewById(R.id.tv_tall);
		resetLayout = (LinearLayout) rootView.findViewById(R.id.ll_reset);

		// Height is truncated for display, so 172.6 shows as 172.
		Float height = Float.valueOf(contact.getHeight());
		rootView.findViewById(R.id.tv_user_guide).setOnClickListener(this);
		tallText.setText(height.intValue() + "");
		// Only a gender of TRUE selects the man picture; null or false both fall back to the
		// personal icon.
		personImage
				.setImageResource(contact.getGender() != null&&contact.getGender()!=false ? R.drawable.weight_test_pic_man
						: R.drawable.ic_weight_personal);

	}

	private void setClickListeners() {
		personalText.setOnClickListener(this);
		momBabyText.setOnClickListener(this);
		resetLayout.setOnClickListener(this);
	}

	private void startSearchAnimation() {
		ImageAnimator.animate(searchImage, R.anim.ble_conn);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		checkBluetoothState();
	}

	private void checkBluetoothState() {
		// State 0 returns at once. States -1, 4 and 5 trigger another connectDevice and clear
		// failureShown without showing anything. Any other state goes to handleBluetoothState.
		measureActivity.connectDevice();
		Log.w(getClass().getSimpleName(), "comeBackDealWith$bluetooth_state："
				+ measureActivity.connectState + "|" + measureActivity.hashCode());
		if (measureActivity.connectState == 0)
			return;
		if (measureActivity.connectState == -1
				|| measureActivity.connectState == 4
				|| measureActivity.connectState == 5) {
			measureActivity.connectDevice();
			failureShown = false;
			return;
		}
		handleBluetoothState();

	}

	private void handleBluetoothState() {
		switch (measureActivity.connectState) {
		case -1:
			showConnectFailed();
			break;
		case 2:
			prepareMeasure();
			break;
		case 3:
			showConnectingBle();
			break;
		case 4:
			showConnectionError();
			break;
		case 5:
			showDeviceNotFound();
			break;
		case 6:
			showUnsupportedDevice();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void showConnectingBle() {
		connHintText.setText(R.string.weight_conn_ble);
	}

	/**
	 * Subtracts calendar years only, ignoring month and day, so a birthday late in the year still
	 * counts as a full year. When the contact's birthday converts to null, the current account's
	 * birthday is used instead.
	 */
	private int calculateAge() {
		Calendar current = Calendar.getInstance();
		Calendar birthday = CalendarUtils.toCalendar(contact.getBirthday());
		if (birthday == null) {
			birthday = Calendar.getInstance();
			birthday.setTime(AccountProxy.getInstance().getCurrentAccount().getBirthday());
		}
		return current.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
	}

	/** 设置体脂秤的用户参数并进入测量 */
	private void prepareMeasure() {

		// Locks the module tabs and hides the connection area before the scale parameters are set.
		updateModuleButtons();
		searchImage.setImageResource(R.drawable.guideview_connection_01);
		connLayout.setVisibility(View.INVISIBLE);
		Boolean gender= contact.getGender();
		// A gender of TRUE gives sex 1; null or false gives 0.
		int sex =(gender!=null&&gender!=false) ? 1 : 0;
		BFData.getInstance().setGroup(1);
		BFData.getInstance().setSex(sex);
		Float height = Float.valueOf(contact.getHeight());
		int age = calculateAge();
		BFData.getInstance().setHeight(height.intValue());
		BFData.getInstance().setAge(age);
		// The athlete type is shifted down by one, so a type of 1 is sent as 0.
		BFData.getInstance().setPhysicalQuality(contact.getAthleteType()-1);
		navigateToMeasure();
	}

	private void navigateToMeasure() {
		Bundle bundle = new Bundle();
		// The key is spelled "moudle" and must stay that way to match what the receiving screen
		// reads.
		bundle.putInt("moudle", moduleType);
		measureActivity.startMeasure(bundle);
	}

	private void showConnectFailed() {
		enableModuleButtons();
		connHintText.setText(R.string.weight_sticker_on_balance);
		// The hint and the tabs are reset on every call, but the dialog is shown only once until
		// failureShown is cleared.
		if(!failureShown){
			showFailureDialog(getString(R.string.bluetooth_connection_failure),getString(R.string.bluetooth_connection_mistakes));
		}
	}

	private void showConnectionError() {
		connHintText.setText(R.string.weight_sticker_on_balance);
		enableModuleButtons();
			// The check uses the activity's current connectState, so no error dialog appears while
			// the state is 0 or 3.
			if (measureActivity.connectState == 0
					||measureActivity.connectState == 3||failureShown) {
				return;
			}
		showFailureDialog(getString(R.string.bluetooth_connection_error),getString(R.string.bluetooth_disconnect));
	}

	private void showDeviceNotFound() {
		enableModuleButtons();
		 if(failureShown)
		 return;
		showFailureDialog(getString(R.string.not_find_device),getString(R.string.bluetooth_no_fond_device));
	}

	/**
	 * Builds a new one-button dialog on each call and stores it in failureDialog, replacing any
	 * earlier dialog. Confirm dismisses it and closes the activity.
	 */
	private void showUnsupportedDevice() {
		ConfirmDialog.DialogClickListener dialogClickListener = new ConfirmDialog.DialogClickListener() {

			@Override
			public void onConfirm() {
				failureDialog.dismiss();
				goBack();
			}

			@Override
			public void onCancel() {
			}
		};

		failureDialog = new ConfirmDialog(measureActivity,
				0, dialogClickListener,
				getString(R.string.device_not_support),
				getString(R.string.device_not_support_details),
				getString(R.string.public_submit), null).create();

		failureDialog.show();
	}

	/**
	 * Once failureDialog exists, later titles and contents are ignored, so the first failure's
	 * text is the one kept; showFailureDialog shows it.
	 */
	private void buildReconnectDialog(String title, String content) {
		if (failureDialog == null) {
			ConfirmDialog.DialogClickListener dialogClickListener = new ConfirmDialog.DialogClickListener() {

				@Override
				public void onConfirm() {
					dismissDeviceDialog();
					failureDialog.dismiss();// 重连

					// 以下是初始化页面。
					state = 0; // 状态机制
					// Clearing failureShown lets the next failure show the dialog again, and
					// connectDevice then restarts the connection.
					failureShown = false;
					hideMeasureView();
					dismissDeviceDialog();
					connLayout.setVisibility(View.VISIBLE);
					enableModuleButtons();
					measureActivity.connectDevice();
				}

				@Override
				public void onCancel() {
					failureDialog.dismiss();
					goBack();
				}
			};

			failureDialog = new ConfirmDialog(measureActivity,
					1, dialogClickListener, title,
					content, getString(R.string.reconnect),
					getString(R.string.action_exitmeasure)).create();
		}

	}

	private void showFailureDialog(String title, String content) {
		// The flag is set before the activity check, so a failure reported while the activity is
		// inactive still suppresses later dialogs until the flag is reset.
		failureShown = true;
		if (measureActivity != null && measureActivity.isActive) {
			if (failureDialog == null) {
				buildReconnectDialog(title, content);
			}
			failureDialog.show();
		}
	}

	private void showDeviceList() {
		Log.v(className, "showDeviceList");
		// dismissDeviceDialog nulls deviceDialog, so a fresh dialog is always built here and then
		// filled by refreshDeviceList.
		dismissDeviceDialog();
		deviceNames = measureActivity.getDeviceNames();
		if (null == deviceDialog) {
			deviceDialog = createDeviceDialog(null);
		}
		if (deviceDialog != null) {
			refreshDeviceList();
		}
	}

	/**
	 * Both callers pass null, so the adapter starts empty and the names are added later by
	 * refreshDeviceList. Cancelling the dialog, by Back or by touching outside it, finishes the
	 * whole activity.
	 */
	public Dialog createDeviceDialog(String[] deviceNames) {
		inflater = (LayoutInflater) measureActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(R.layout.dialog_list, null);
		deviceList = (ListView) dialogView.findViewById(R.id.device_list);
		deviceAdapter = new ShowDeviceAdapter(measureActivity);
		deviceAdapter.setDefaultName("mCloud-W");
		if (deviceNames == null || deviceNames.length == 0) {
		} else {
			List<String> list = Arrays.asList(deviceNames);
			int length = null == list ? 0 : list.size();
			int i = 0;
			while (i < length) {
				if (!TextUtils.isEmpty(list.get(i))
						&& !TextUtils.equals(":", this.deviceNames[i].trim())) {
					deviceAdapter.devices.add(list.get(i));
				}
				i++;
			}
		}
		deviceList.setAdapter(deviceAdapter);
		deviceAdapter.notifyDataSetChanged();
		AlertDialog dialog = new AlertDialog.Builder(measureActivity)
				.setTitle(R.string.use_device_select).setView(dialogView)
				.create();
		deviceAdapter.setDialog(dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				measureActivity.finish();
			}
		});
		return dialog;
	}

	/**
	 * Rebuilds the adapter's list from the activity's current names. For the names "", " : " and
	 * "ABC", only "ABC" is added, and since the list is not empty the dialog is shown.
	 */
	private void refreshDeviceList() {
		deviceNames = measureActivity.getDeviceNames();
		if (null == deviceAdapter || null == deviceDialog) {
			deviceDialog = createDeviceDialog(null);
		}
		deviceAdapter.devices.clear();
		final int length = null == deviceNames ? 0 : deviceNames.length;
		int i = 0;
		while (i < length) {
			if (!TextUtils.isEmpty(deviceNames[i])
					&& !TextUtils.equals(":", this.deviceNames[i].trim())) {
				deviceAdapter.devices.add(deviceNames[i]);
			}
			i++;
		}
		deviceAdapter.notifyDataSetChanged();
		deviceList.invalidate();
		// The dialog is shown only when at least one name survives the filter, so an empty scan
		// result leaves it hidden.
		if (null != deviceAdapter && null != deviceAdapter.devices
				&& !deviceAdapter.devices.isEmpty()) {
			if (!isDetached() || !deviceDialog.isShowing()) {
				deviceDialog.show();
			}
		}
	}

	private void dismissDeviceDialog() {
		// deviceDialog is nulled only when dismiss returns normally; an exception from dismiss is
		// printed and the reference is kept.
		try {
			if (deviceDialog != null) {
				deviceDialog.dismiss();
				deviceDialog = null;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			Bundle bundle = new Bundle();
			bundle.putString("conn", "conn");
			measureActivity.showInput(bundle);
			break;
		case R.id.tv_personal:
			selectPersonal();
			break;
		case R.id.tv_mom_baby:
			selectMomBaby();
			break;
		case R.id.ll_reset:
			// Opens WeightInfoFragment with a single argument whose key and value are both this
			// class's name.
			bundle = new Bundle();
			bundle.putString(WeightConnectFragment.class.getName(),WeightConnectFragment.class.getName());
			MeasureFragment fragment=new WeightInfoFragment();
			fragment.setArguments(bundle);
			measureActivity.showFragment(fragment);
			break;
		case R.id.tv_user_guide:
			MeasureGuideActivity.start(getActivity(), measureActivity.getMeasureProxy());
			break;
		case R.id.left_button:
			goBack();
		}
	}

	private void selectPersonal() {
		moduleType = 1;
		moduleLayout.setBackgroundResource(R.drawable.ic_weight_moudle_personal);
		personalText.setTextColor(Color.WHITE);
		momBabyText.setTextColor(Color.parseColor("#767676"));
		personImage
				.setImageResource(contact.getGender() != null&&contact.getGender()!=false ? R.drawable.weight_test_pic_man
						: R.drawable.ic_weight_personal);
		connHintText.setText(R.string.weight_sticker_on_balance);
	}

	private void selectMomBaby() {
		moduleType = 2;
		moduleLayout.setBackgroundResource(R.drawable.ic_weight_moudle_mombaby);
		momBabyText.setTextColor(Color.WHITE);
		personalText.setTextColor(Color.parseColor("#767676"));
		personImage.setImageResource(R.drawable.ic_weight_mom);
		connHintText.setText("请妈妈站上体脂秤");
	}

	@Override
	public void handleMessage(Message msg) {
		System.out.println("<<>># what = " + msg.what + ",arg1 = " + msg.arg1
				+ ",arg2 = " + msg.arg2 + ",obj = " + msg.obj);
		// 513 connects to the device named in obj. 512 dispatches on arg1 for search and socket
		// events. 256 builds and shows the device list, 257 refreshes it, and 258 dismisses it.
		switch (msg.what) {
		case 513:
			startSearchAnimation();
			// obj 格式为 "设备名|地址"
			String mac = (String) msg.obj;
			if (mac != null && mac.contains("|")) {
				// The text is split at the first '|': "name|addr" gives bleName "name" and mac
				// "addr". An obj without '|' skips the connect call but still shows the connecting
				// hint.
				String bleName = mac.substring(0, mac.indexOf("|"));
				mac = mac.substring(mac.indexOf("|") + 1);
				// The child type comes from the activity device's tag value together with the
				// advertised name, and is passed to connectDevice along with the address.
				int deviceChild = BFactory.getChildType(
						BFactory.getDeviceEnum(measureActivity.getDevice()
								.getDeviceTagIntValue()), bleName);
				measureActivity.connectDevice(mac, deviceChild);
			}
			showConnectingBle();
			break;
		case 512:
			switch (msg.arg1) {
			case BluetoothMessage.msg_device_search_started:
				connLayout.setVisibility(View.VISIBLE);
				break;
			case BluetoothMessage.msg_device_search_error:
				connLayout.setVisibility(View.VISIBLE);
				showDeviceNotFound();
				break;
			case BluetoothMessage.msg_device_disconnected:
			case BluetoothMessage.msg_socket_disconnected:
				connLayout.setVisibility(View.VISIBLE);
				showConnectionError();
				break;
			case BluetoothMessage.msg_socket_connected:
				// A connected socket goes straight to prepareMeasure, which fills BFData and
				// leaves for the measure screen.
				prepareMeasure();
				break;
			case BluetoothMessage.msg_socket_connect_failed:
				connLayout.setVisibility(View.VISIBLE);
				showConnectFailed();
				break;

			default:
				break;
			}
			break;
		case 258:
			dismissDeviceDialog();
			break;
		case 256:
			showDeviceList();
			break;
		case 257:
			refreshDeviceList();
			break;
		default:
			break;
		}
	}

	@Override
	public void goBack() {
		measureActivity.finish();
	}

}
