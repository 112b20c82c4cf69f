/*
 * Runs the screen shown before an ear-temperature measurement. It reads the owning
 * MeasureActivity's connectState and switches between the unplugged, plugged-in, connecting and
 * connected views. Three java.util.Timer tasks post message codes to one Handler, which swaps hint
 * images (codes 0–2), runs the hand animation (3) and replays the open-device fade (5).
 * refreshAudioState is reached from showConnectState and from handleMessage. A connect failure, or
 * a change to the unplugged state, cancels the timers and shows a reused reconnect-or-exit dialog;
 * the wake lock taken in onStart is released in onDestroyView together with the timers.
 */
package com.sellarel.cloud.measure.eartemperature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.Constants;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.util.ImageAnimator;
import com.sellarel.cloud.base.util.WakeLockHolder;
import com.sellarel.cloud.bridge.b.BridgeResult;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.widget.ConfirmDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 查找准备界面
 */
public class EarTemperatureConnectFragment extends MeasureFragment implements View.OnClickListener {

	private static final String TAG = EarTemperatureConnectFragment.class.getSimpleName();

	private TextView tvStatus, tvStatusSub, tvVersion;
	private ImageView handImage, flagImage;
	private Button startButton;
	private FrameLayout insertInLayout, openDeviceLayout;
	private View rootView;
	private LinearLayout llConnectSuccess, llConnecting, llInsertOut;
	private MeasureActivity activity;
	/**
	 * Next hint-image code posted by the hint timer; cycles 0, 1, 2 and is set back to 0 by the
	 * reconnect dialog's confirm.
	 */
	private int hintIndex = 0;
	/**
	 * Code posted by the frame timer; starts at 3 (hand animation) and becomes -1 after the first
	 * post, which the handler ignores, so the hand moves once per timer start.
	 */
	private int handAnimStep = 3;
	/**
	 * Code posted on every blink tick; 5 makes the handler replay the open-device animation.
	 */
	private int blinkStep = 5;
	/**
	 * Each timer and task is nulled when cancelled, because a cancelled Timer or TimerTask cannot
	 * be scheduled again; the start methods build new ones whenever the field is null.
	 */
	private Timer hintTimer, frameTimer, blinkTimer;
	private TimerTask hintTask, frameTask, blinkTask;
	/**
	 * Single reconnect dialog, built lazily on the first disconnect and reused afterwards, so it
	 * keeps the title and message of that first call.
	 */
	private Dialog dialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as MeasureActivity because connectState, isAudioInserted and the measure actions
		// are read from it; attaching to any other activity type throws ClassCastException.
		this.activity = (MeasureActivity) activity;
	}

	// 初始为拔出状态(2)
	private int lastAudioState = 2;

	/**
	 * Maps activity.connectState onto the views, as the log lines name them: -1 connect error, 1
	 * plugged in, 2 unplugged, 3 connecting, 4 connected; any other value changes no view but is
	 * still stored in lastAudioState.
	 */
	@SuppressLint("NewApi")
	private void refreshAudioState() {
		switch (activity.connectState) {
		case -1:
			Logger.e(TAG, ">>>#audio_state-->AUDIO_STATE_CONNECT_ERROR");
			showConnectSuccess(false);
			showDisconnectDialog(getString(R.string.bluetooth_connection_failure), getString(R.string.sugar_bluetooth_disconnect));
			break;
		case 1:
			Logger.e(TAG, ">>>#audio_state-->AUDIO_STATE_INSERT_IN");
			updateInsertState(true);
			break;
		case 2:
			// The disconnect dialog below opens only when the previous state differed, e.g. 4 then
			// 2; since lastAudioState starts at 2, a first refresh while unplugged shows no
			// dialog.
			Logger.e(TAG, ">>>#audio_state-->AUDIO_STATE_INSERT_OUT");
			// 状态由其他变为拔出时，弹断开连接窗
			if (lastAudioState != activity.connectState)
				showDisconnectDialog(getString(R.string.bluetooth_connection_failure), getString(R.string.sugar_bluetooth_disconnect));

			showConnectSuccess(false);
			updateInsertState(false);
			break;
		case 3:
			Logger.e(TAG, ">>>#audio_state-->AUDIO_STATE_CONNECTING");
			tvStatus.setText(R.string.measure_connect_open_device_in);
			// setAlpha is called only from API level HONEYCOMB_MR2 on, bringing the open-device
			// layout back to full opacity.
			if (CloudApplication.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB_MR2)) {
				openDeviceLayout.setAlpha(1);
			}
			// All loops are cancelled first, then only the hint loop restarts, so while connecting
			// only hint images are posted; hintIndex itself is not reset.
			cancelTimers();
			startHintTimer();
			break;
		case 4:
			Logger.e(TAG, ">>>#audio_state-->AUDIO_STATE_CONNECT_SUCCESS");
			// Connected: every loop stops and the start button is enabled.
			cancelTimers();
			showConnectSuccess(true);
			break;

		default:
			break;
		}
		// Stored after the switch so the next call can tell a new unplug from a repeated one.
		lastAudioState = activity.connectState;
	}

	/**
	 * Unplugged hides the insert-in frame and both status lines; plugged in shows them and
	 * restarts the open-device fade.
	 */
	private void updateInsertState(boolean isInsertIn) {
		if (!isInsertIn) {
			tvStatus.setText(R.string.measure_wait_insert_in);
			insertInLayout.setVisibility(View.GONE);
			llInsertOut.setVisibility(View.VISIBLE);
			tvStatus.setVisibility(View.INVISIBLE);
			tvStatusSub.setVisibility(View.INVISIBLE);
		} else {
			tvStatus.setText(R.string.measure_connect_open_device_et);
			llInsertOut.setVisibility(View.GONE);
			insertInLayout.setVisibility(View.VISIBLE);
			tvStatus.setVisibility(View.VISIBLE);
			tvStatusSub.setVisibility(View.VISIBLE);
			playOpenDeviceAnimation(openDeviceLayout);
		}
	}

	/**
	 * The start button is enabled only together with the success panel; onClick still checks
	 * connectState before measuring.
	 */
	private void showConnectSuccess(boolean connect) {
		if (connect) {
			llConnectSuccess.setVisibility(View.VISIBLE);
			llConnecting.setVisibility(View.GONE);
			startButton.setEnabled(true);
		} else {
			llConnectSuccess.setVisibility(View.GONE);
			llConnecting.setVisibility(View.VISIBLE);
			startButton.setEnabled(false);
		}
	}

	@Override
	public void onStart() {
		// Held while the view exists; released in onDestroyView.
		WakeLockHolder.acquireWakeLock();
		updateInsertState(activity.isAudioInserted());
		setupActionBar();
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_temperature_connect, container, false);
		llInsertOut = (LinearLayout) rootView.findViewById(R.id.linearlayout_insert_out);
		insertInLayout = (FrameLayout) rootView.findViewById(R.id.framelayout_insert_in);
		handImage = (ImageView) rootView.findViewById(R.id.device_oximeter_hand);
		flagImage = (ImageView) rootView.findViewById(R.id.audio_connect_flag_iv);
		tvStatus = (TextView) rootView.findViewById(R.id.audio_connect_textTV);// 状态
		tvStatusSub = (TextView) rootView.findViewById(R.id.audio_connect_textUnderTV);
		tvVersion = (TextView) rootView.findViewById(R.id.constans_version);

		tvVersion.setText(Constants.V_BLOODEARTEMP);
		rootView.findViewById(R.id.tv_user_guide).setOnClickListener(this);

		llConnectSuccess = (LinearLayout) rootView.findViewById(R.id.audio_connect_success_ll);
		llConnecting = (LinearLayout) rootView.findViewById(R.id.audio_connection_in_ll);
		startButton = (Button) rootView.findViewById(R.id.audio_connect_startBtn);
		openDeviceLayout = (FrameLayout) rootView.findViewById(R.id.audio_open_device_fl);

		// Status text stays hidden until updateInsertState reports the plug is in.
		tvStatus.setVisibility(View.INVISIBLE);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		startButton.setOnClickListener(this);

		// A dialog kept in the field from an earlier view is closed before the state is shown
		// again.
		if (dialog != null) {
			dialog.dismiss();
		}

		showConnectState();
	}

	/**
	 * State 0 (initial) and -1 (failed) both start the hand and blink loops, and -1 also redraws
	 * the insert layout from the jack state; every other state goes through refreshAudioState.
	 */
	private void showConnectState() {
		// 0: 初始状态, -1: 连接失败
		if (activity.connectState == 0) {
			// 首先开始提示插入
			startFrameTimer();
			startBlinkTimer();
		} else if (activity.connectState == -1) {
			updateInsertState(activity.isAudioInserted());
			startFrameTimer();
			startBlinkTimer();
		} else {
			refreshAudioState();
		}
	}

	/** 开始动画 */
	private void playOpenDeviceAnimation(View view) {
		// Made visible before the fade because the dialog's confirm path hides it.
		openDeviceLayout.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_open_device_alpha);
		view.startAnimation(anim);
	}

	/**
	 * <li>手部动画</li>
	 */
	private void startFrameTimer() {
		// Timer and task are created only when null, i.e. on first use or after cancelTimers;
		// scheduling a task that is already scheduled would throw IllegalStateException.
		if (frameTimer == null) {
			frameTimer = new Timer();
		}

		if (frameTask == null) {
			frameTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = handAnimStep;
					handler.sendMessage(message);

					// After the first tick handAnimStep is -1, so later ticks every 1600 ms post a
					// code the handler ignores until the value is reset to 3.
					if (handAnimStep == 3) {// 手部动画只播放一次
						handAnimStep = -1;
					}

				}
			};
		}
		frameTimer.schedule(frameTask, 0, 1600);
	}

	private void startBlinkTimer() {
		if (blinkTimer == null) {
			blinkTimer = new Timer();
		}

		if (blinkTask == null) {
			blinkTask = new TimerTask() {

				@Override
				public void run() {
					Message message = new Message();
					message.what = blinkStep;
					handler.sendMessage(message);
				}
			};
		}
		// First blink after 1600 ms, then every 800 ms.
		blinkTimer.schedule(blinkTask, 1600, 800);
	}

	/**
	 * <li>每隔15秒切换连接提示图片</li>
	 */
	private void startHintTimer() {
		if (hintTimer == null) {
			hintTimer = new Timer();
		}

		if (hintTask == null) {
			hintTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = hintIndex;
					handler.sendMessage(message);

					// Trace: posts 0, 1, 2; after posting 2 the index is set to -1 and incremented
					// to 0, so the fourth tick shows the first image again.
					if (hintIndex == 2) {// 循环回到0
						hintIndex = -1;
					}
					hintIndex++;
				}

			};
		}
		// First hint at once, then every 15 s.
		hintTimer.schedule(hintTask, 0, 15 * 1000);
	}

	private void cancelTimers() {
		if (hintTimer != null) {
			hintTimer.cancel();
			hintTimer = null;
		}

		if (hintTask != null) {
			hintTask.cancel();
			hintTask = null;
		}

		if (frameTimer != null) {
			frameTimer.cancel();
			frameTimer = null;
		}

		if (frameTask != null) {
			frameTask.cancel();
			frameTask = null;
		}

		if (blinkTimer != null) {
			blinkTimer.cancel();
			blinkTimer = null;
		}

		if (blinkTask != null) {
			blinkTask.cancel();
			blinkTask = null;
		}
	}

	/**
	 * Builds a custom action bar view with the contact's name as title, a close button and a
	 * manual-input button; the title click and switch icon are added only for a self-entered
	 * measurement.
	 */
	@Override
	protected void setupActionBar() {
		// 初始化actionbar
		android.support.v7.app.ActionBar test = activity.getSupportActionBar();
		android.support.v7.app.ActionBar.LayoutParams lp = new android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
		LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_action_title);
		TextView title = (TextView) v.findViewById(R.id.actionbar_txt);
		title.setTextColor(getResources().getColorStateList(R.color.selector_share_white_font));
		title.setText(activity.getContactPerson().getDisplayName());
		ImageView iv = (ImageView) v.findViewById(R.id.actionbar_iv);
		// Defaults to true when the extra is absent, so the contact switch is offered unless the
		// extra says otherwise.
		boolean isSelftEnter = activity.getMeasureProxy().getExtra("key_is_self_enter", true);
		if (isSelftEnter) {
			iv.setImageResource(R.drawable.guideview_ic_cutoveruser);
			ll.setOnClickListener(this);
		}
		ImageButton returnBtn = (ImageButton) v.findViewById(R.id.ib_action_return_to_home);
		returnBtn.setImageResource(R.drawable.personalinformationview_ic_cancel);
		returnBtn.setOnClickListener(this);
		ImageButton addMeasure = (ImageButton) v.findViewById(R.id.ib_measure_in_actionbar);
		addMeasure.setImageResource(R.drawable.actionbar_icon_add);
		((TextView) v.findViewById(R.id.ib_measure_in_actionbar_word)).setText(R.string.measure_manual_input);
		addMeasure.setOnClickListener(this);

		test.setCustomView(v, lp);
		test.setDisplayOptions(16);
		test.setDisplayShowCustomEnabled(true);
		// The custom view's parent is cast to Toolbar; zeroing its content insets lets the custom
		// view span the full width.
		if (test.getCustomView() != null) {
			Toolbar container = (Toolbar) test.getCustomView().getParent();
			if (null != container) {
				container.setContentInsetsAbsolute(0, 0);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Timers stop with the view so no task posts to the handler once the views are gone.
		WakeLockHolder.releaseWakeLock();
		cancelTimers();

		if (dialog != null) {
			dialog.dismiss();
		}

		super.onDestroyView();
	}

	private void createReconnectDialog(String title, String message) {
		// Built only once; later calls with other text change nothing while the field is set.
		if (dialog == null) {
			ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {

				@Override
				public void onConfirm() {
					dialog.dismiss();
					openDeviceLayout.setVisibility(View.GONE);
					// Resets the three animation codes to their start values and redraws the
					// insert layout from the jack state; the timers cancelled before the dialog
					// are not restarted here.
					hintIndex = 0;
					handAnimStep = 3;
					blinkStep = 5;
					// updateInsertState runs only while the fragment is still attached.
					if (getActivity() != null) {
						updateInsertState(activity.isAudioInserted());
					}
					tvStatus.setText(R.string.measure_connect_open_device_et);
				}

				@Override
				public void onCancel() {
					dialog.dismiss();
					activity.finish();
				}
			};
			// Confirm means reconnect and stay on this screen; cancel finishes the activity and so
			// exits the measurement.
			dialog = new ConfirmDialog(activity, 1, listener, title, message, getString(R.string.reconnect), getString(R.string.action_exitmeasure)).create();
		}
	}

	private void showDisconnectDialog(String title, String message) {
		// Timers stop even when the activity is finishing and no dialog is shown.
		cancelTimers();
		if (!activity.isFinishing()) {
			if (dialog == null) {
				createReconnectDialog(title, message);
			}
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_action_return_to_home: {
			goBack();
		}
			break;
		case R.id.ll_action_title: {
			activity.switchContactPerson();
		}
			break;
		case R.id.audio_connect_startBtn: {
			// 4: 连接成功
			if (activity.connectState == 4) {
				// Measuring starts only in the connected state (4).
				activity.startMeasure(null);
			}
		}
			break;
		case R.id.tv_user_guide: {
			activity.getMeasureProxy().startGuide(getActivity());
		}
			break;
		case R.id.ib_measure_in_actionbar: {
			activity.showInput(null);
		}
		default:
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.e(TAG, ">>>#handleMessage-->what" + msg.what + "--" + msg.arg1 + "--" + msg.arg2 + "---" + (String) msg.obj);
		refreshAudioState();
	}

	// Handler机制，处理动画切换
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Timer threads must not touch views, so tasks post codes here and the Handler, bound
			// to the Looper of the thread that built the fragment, applies them: 0–2 from the hint
			// timer, 3 from the frame timer, 5 from the blink timer; -1 and others are ignored.
			switch (msg.what) {
			case 0:
				flagImage.setImageResource(R.drawable.guideview_connection_01);
				break;
			case 1:
				flagImage.setImageResource(R.drawable.guideview_connection_02);
				break;
			case 2:
				flagImage.setImageResource(R.drawable.guideview_connection_03);
				break;
			case 3:
				ImageAnimator.animateFrom(handImage, handImage.getLeft());
				break;
			case 5:
				playOpenDeviceAnimation(openDeviceLayout);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void goBack() {
		activity.finish();
		// Posted after finishing, as a BridgeResult with code 10003 on the default EventBus for
		// any subscriber.
		EventBus.getDefault().post(new BridgeResult(10003));
	}
}
