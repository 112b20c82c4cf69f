/*
 * Runs a live ear temperature measurement: it holds a wake lock from onStart until onDestroyView,
 * asks the hosting MeasureActivity to start measuring, and plays a scale animation while it waits.
 * Readings arrive through handleMessage. A disconnect raises a reconnect dialog, an error state in
 * a result goes to handleStatus, and a result starting with a digit goes to showResult, after
 * which measurementDone blocks any further handling. Every dialog goes through showDialog, whose
 * dialogShowing flag allows only one at a time, and restartListener's confirm is the only code
 * here that clears it and measures again.
 */
package com.sellarel.cloud.measure.eartemperature;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.util.WakeLockHolder;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.widget.ConfirmDialog;

public class EarTemperatureMeasureFragment extends MeasureFragment implements OnClickListener {
	private static final String TAG4 = EarTemperatureMeasureFragment.class.getSimpleName();

	/**
	 * 被展示的Activity
	 * */
	private MeasureActivity mActivity;

	private View view;

	/**
	 * 体温测量中的向上图片
	 * */
	private ImageView upwardImage;

	/**
	 * 接收数据
	 * */
	private String payload;

	/**
	 * 体温测量结果
	 * */
	private String temperature;

	private Dialog dialog;

	private final int sessionCode = 6600;
	/**
	 * 用来限制弹窗出现个数
	 */
	private boolean dialogShowing = false;

	private int cycleCount = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MeasureActivity) activity;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = mActivity.getSupportActionBar();
		LayoutParams paras = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);

		View actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);

		TextView tvTitle = (TextView) actionBarView.findViewById(R.id.title_tv);
		tvTitle.setText(mActivity.getContactPerson().getDisplayName());

		ImageButton leftBtn = (ImageButton) actionBarView.findViewById(R.id.left_btn);
		leftBtn.setImageResource(R.drawable.personalinformationview_ic_cancel);
		leftBtn.setOnClickListener(this);

		actionBar.setCustomView(actionBarView, paras);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null)
			((Toolbar)actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_temperature_measure, container, false);
		setupActionBar();
		upwardImage = (ImageView) view.findViewById(R.id.audio_measure_upward_iv);
		playScaleAnimation(upwardImage);
		return view;
	}

	/**
	 * 播放缩放动画
	 * */
	private void playScaleAnimation(View view) {
		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_temperature_scale_action);
		view.startAnimation(anim);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 持锁
		WakeLockHolder.acquireWakeLock();
		// Runs on every onStart, so measuring begins again each time the fragment is started, not
		// only the first time.
		startMeasuring();
	}

	/**
	 * 开始测量
	 * */
	private void startMeasuring() {

		// 调用开始测量
		mActivity.startMeasure();
	}

	@Override
	public void onDestroyView() {
		// 释放锁
		WakeLockHolder.releaseWakeLock();
		// Dismissing here keeps an open dialog from outliving the fragment's view.
		if (dialog != null)
			dialog.dismiss();
		super.onDestroyView();
	}

	/**
	 * 测量完成
	 * */
	private void completeMeasure() {

		Bundle bundle = new Bundle();
		bundle.putString("temperatue", temperature);
		// The device tag goes along with the temperature string, and "temperatue" is the same key
		// the input fragment uses.
		bundle.putString("device_id", mActivity.getDevice().getDeviceTag());
		mActivity.showResult(bundle);

		mActivity.stopMeasure();
		// Once set, handleMessage ignores all further messages, so a second reading cannot
		// trigger showResult again.
		measurementDone = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.left_btn:
			goBack();
			break;

		default:
			break;
		}

	}

	private boolean measurementDone = false;

	@Override
	public void handleMessage(Message msg) {
		Logger.info(TAG4, ">>>AudioMeasureFragment--->handleMessage");
		// Nothing is handled once the fragment is detached or a reading has already been accepted.
		if (!isDetached() && !measurementDone) {
			if (msg.what == 1) {
				payload = (String) msg.obj;
			}
			switch (msg.what) {
			case 512:
				// Message 512 carries a link event in arg1, and both disconnect kinds show the
				// same two-button dialog.
				switch (msg.arg1) {
				// 断开设备
				case BluetoothMessage.msg_device_disconnected:
				case BluetoothMessage.msg_socket_disconnected:
					Logger.debug(TAG4, ">>>AudioMeasureFragment--->handleMessage-->disconnect");
					String title1 = getString(R.string.bluetooth_connection_error);
					String message1 = getString(R.string.fetal_bluetooth_disconnect);
					String btConfirm = getString(R.string.reconnect);
					String btCancel = getString(R.string.action_exitmeasure);
					showDialog(1, title1, message1, btConfirm, btCancel, reconnectListener);
					break;
				default:
					break;
				}
				break;
			case 514:
				int command = msg.arg1;
				Logger.info(TAG4, ">>>AudioMeasureFragment--->handleMessage-->receive cmd:" + command);

				// Only the low four bits of arg1 select the command, so 0x12 and 0x02 both give 2,
				// the result command.
				switch (command & 0xf) {
				// 收到测量结果
				case 2:
					int state = msg.arg2;// 所有的错误结果，都以状态值来体现
					Logger.info(TAG4, ">>>AudioMeasureFragment--->handleMessage-->receive state:" + state);

					/*
					 * 状态值不为零
					 */
					if ((state & 0xf0) != 0) {
						// The high nibble of arg2 is the status: 0x51 gives 0x50, which is 80, the
						// low-battery case. The return leaves measurementDone false, so a later
						// valid reading can still complete the measurement.
						handleStatus(state & 0xf0);

						// 结束流程
						return;
					}

					// A response whose first character is not a digit is dropped without a dialog,
					// and the fragment keeps waiting.
					String response = (String) msg.obj;

					// 是否以数字打头
					if (Character.isDigit(response.charAt(0))) {
						temperature = response;
						Logger.info(TAG4, ">>>AudioMeasureFragment--->handleMessage-->receive temperature:" + temperature);
						completeMeasure();
					}

					break;

				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	private void handleStatus(int state) {
		Logger.debug(TAG4, ">>>AudioMeasureFragment-->status:" + state);
		// Values 16/32 and 48/64 give restartable two-button dialogs, while 80 and 144/160 give
		// one-button dialogs that finish the activity. Any other value, for example 96 or 128,
		// shows nothing.
		switch (state) {

		case 16:
		case 32:
			String title1 = getString(R.string.measure_abnormal);
			String message1 = getString(R.string.ear_abnormal_measurements);
			String btConfirm1 = getString(R.string.alert_restart);
			String btCancel1 = getString(R.string.action_exitmeasure);
			showDialog(1, title1, message1, btConfirm1, btCancel1, restartListener);

			break;
		case 48:
		case 64:
			String title2 = getString(R.string.measure_abnormal);
			String message2 = getString(R.string.ear_ambient_temperature_anomalies);
			String btConfirm2 = getString(R.string.alert_restart);
			String btCancel2 = getString(R.string.action_exitmeasure);
			showDialog(1, title2, message2, btConfirm2, btCancel2, restartListener);

			break;
		case 80:// 低电量

			String title3 = getString(R.string.low_battery);
			String message3 = getString(R.string.ear_low_battery);
			String btConfirm3 = getString(R.string.public_submit);

			showDialog(0, title3, message3, btConfirm3, null, submitListener);

			break;
		case 144:
		case 160:

			String title4 = getString(R.string.equipment_abnormal);
			String message4 = getString(R.string.ear_equipment_malfunction);
			String btConfirm4 = getString(R.string.public_submit);

			showDialog(0, title4, message4, btConfirm4, null, submitListener);

			break;

		default:
			break;
		}
	}

	ConfirmDialog.DialogClickListener restartListener = new ConfirmDialog.DialogClickListener() {

		@Override
		public void onConfirm() {

			dialog.dismiss();
			cycleCount = 0;
			dialogShowing = false;
			playScaleAnimation(upwardImage);
			startMeasuring();
		}

		@Override
		public void onCancel() {

			dialog.dismiss();
			mActivity.finish();
		}
	};
	/**
	 * Used for the one-button dialogs, whose calls pass null as the cancel label, so onCancel has
	 * nothing to do.
	 */
	ConfirmDialog.DialogClickListener submitListener = new ConfirmDialog.DialogClickListener() {

		@Override
		public void onConfirm() {

			dialog.dismiss();
			mActivity.finish();
		}

		@Override
		public void onCancel() {

		}
	};

	/**
	 * 用作该函数作为一个应用级弹窗，分别处理三种弹窗显示及逻辑
	 * */
	private void showDialog(int style, String title, String message, String btConfirm, String btCancel, final ConfirmDialog.DialogClickListener btListener) {
		// The flag is set before the finishing check, so a dialog skipped because the activity is
		// finishing still blocks every later one. Calls with style 1 pass a cancel label and calls
		// with style 0 pass null.
		if (!dialogShowing) {
			dialogShowing = true;
			// activity 已结束则不弹窗
			if (mActivity.isFinishing())
				return;
			dialog = new ConfirmDialog(getActivity(), style, btListener, title, message, btConfirm, btCancel).create();
			dialog.show();
		}
	}

	@Override
	public void goBack() {

		mActivity.exitMeasure();

	}

	/**
	 * 重连弹窗的点击监听事件
	 */
	ConfirmDialog.DialogClickListener reconnectListener = new ConfirmDialog.DialogClickListener() {

		// Unlike restartListener, confirm here neither dismisses the dialog nor resets
		// dialogShowing; it only calls startMeasure(null).
		@Override
		public void onConfirm() {

			mActivity.startMeasure(null);
		}

		@Override
		public void onCancel() {

			dialog.dismiss();
			mActivity.finish();
		}
	};

}
