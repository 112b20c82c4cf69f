/*
 * Runs one blood-sugar measurement screen from strip insertion to reading. onStart starts
 * measuring and shows the insert-strip guide. Device messages arriving in handleMessage then
 * switch the guide animation and hints between three states: insert strip, sampling and measuring.
 * Error states open ConfirmDialogs whose three listeners retry, restart or finish the activity.
 * The two dialog-type fields are state shared by handleMessage, showMeasureDialog and the
 * listeners, and they stop a repeated error from stacking dialogs. A reading is validated and, if
 * it is in range, passed in a Bundle to the activity's showResult.
 */
package com.sellarel.cloud.measure.bloodsugar;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.util.ImageAnimator;
import com.sellarel.cloud.base.util.WakeLockHolder;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.widget.ConfirmDialog;

/**
 * 血糖测量的风格检测样式<br>
 * 
 * @see com.sellarel.cloud.base.MeasureFragment
 */

public class BloodSugarMeasureFragment extends MeasureFragment implements View.OnClickListener {
	private static final String TAG3=BloodSugarMeasureFragment.class.getSimpleName();
	/**
	 * Assigned in onAttach. Every listener, handler and action-bar button dereferences it, so none
	 * of them may run before the fragment is attached.
	 */
	private MeasureActivity measureActivity;
	
    /**
     * Set in onCreateView. showMeasuringState, showInsertStripState and showSamplingState always
     * update these three views together.
     */
    private ImageView deviceImage;
    private TextView insertHintText;
    private TextView directionText;
	/**
	 * A dialog is only shown when the current type differs from the last one;
	 * -268435457 means that no dialog type is set.
	 */
	private int lastDialogType=-268435457;
	private int currentDialogType=-268435457;
	/**
	 * Holds the most recent ConfirmDialog opened by showMeasureDialog, so the listeners can
	 * dismiss it before restarting or finishing.
	 */
	private Dialog dialog;
	private String messageDetail;
	private View rootView;
	/**
	 * Kept so showAlertDialog can see whether a value alert is already on screen.
	 */
	AlertDialog alertDialog = null;

	/**
	 * 发起测量失败的Dialog
	 */
	ConfirmDialog.DialogClickListener retryDialogListener=new ConfirmDialog.DialogClickListener() {

		@Override
		public void onConfirm() {
			// Both types are cleared before measuring again, so the next error opens a fresh
			// dialog even if it is the same kind.
			resetDialogTypes();
			measureActivity.startMeasure(null);
		}

		@Override
		public void onCancel() {
			resetDialogTypes();
			if(dialog!=null){
				dialog.dismiss();
			}
			measureActivity.finish();
		}
	};

	/**
	 * 血糖模块重新测量
	 */
	ConfirmDialog.DialogClickListener restartDialogListener = new ConfirmDialog.DialogClickListener() {

		@Override
		public void onConfirm() {
			if (dialog != null) {
				dialog.dismiss();
			}
			resetDialogTypes();
			// Goes through startMeasuring, which does nothing if no activity is attached.
			startMeasuring();
		}

		@Override
		public void onCancel() {
			if (dialog != null) {
				dialog.dismiss();
			}
			resetDialogTypes();
			measureActivity.finish();
		}

	};

	/**
	 * 仅仅用于结束测量的Dialog
	 */
	ConfirmDialog.DialogClickListener exitDialogListener = new ConfirmDialog.DialogClickListener() {

		@Override
		public void onConfirm() {
			if (dialog != null) {
				dialog.dismiss();
			}
			resetDialogTypes();
			measureActivity.finish();
		}
		// Every dialog opened with this listener passes a null negative label, so only onConfirm
		// does any work.
		@Override
		public void onCancel() {

		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MeasureActivity; any other activity makes this cast throw
		// ClassCastException.
		measureActivity=(MeasureActivity)activity;
	}

	@Override
	protected void setupActionBar() {

		ActionBar actionBar = measureActivity.getSupportActionBar();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View customView = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_actionbar_with_image, null);
		TextView textView = (TextView) customView
				.findViewById(R.id.tv_actionbar_text);
		textView.setText(measureActivity.getContactPerson().getDisplayName());// 设置联系人姓名

		ImageButton cancelImageButton = (ImageButton) customView
				.findViewById(R.id.br_lefter);
		cancelImageButton.setImageResource(R.drawable.personalinformationview_ic_cancel);
		cancelImageButton.setOnClickListener(this);
		ImageButton infoButton = (ImageButton) customView
				.findViewById(R.id.br_righter);
		infoButton.setImageResource(R.drawable.actionbar_icon_add);
		((TextView) customView.findViewById(R.id.br_righter_word)).setText(R.string.measure_manual_input);
		infoButton.setOnClickListener(this);
		actionBar.setCustomView(customView, params);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		// The parent is cast to Toolbar. Zeroing its content insets lets the custom view span the
		// full bar width.
		if (actionBar.getCustomView() != null
				&& actionBar.getCustomView().getParent() != null) {
			Toolbar parent = (Toolbar) actionBar.getCustomView()
					.getParent();
			parent.setContentInsetsAbsolute(0, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView= inflater.inflate(R.layout.fragment_bloodsugar_measure, container, false);
        // Runs on every view creation, so the bar is rebuilt whenever this fragment's view comes
        // back.
        setupActionBar();
        deviceImage = (ImageView) rootView.findViewById(R.id.device_sugar);
        insertHintText = (TextView) rootView.findViewById(R.id.tv_sugar_insert);
        directionText = (TextView) rootView.findViewById(R.id.tv_sugar_front);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start asks the activity to measure and resets the guide to the insert-strip state.
		startMeasuring();
		showInsertStripState();
        // Paired with releaseWakeLock in onDestroyView, so the screen stays awake while this view
        // exists.
        WakeLockHolder.acquireWakeLock();
	}

    @Override
    public void onDestroyView() {
        WakeLockHolder.releaseWakeLock();
        super.onDestroyView();
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.br_lefter: {
				goBack();
			}
				break;
			case R.id.br_righter: {
				measureActivity.showInput(null);
			}
				break;
			default:
				break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.d(TAG3, ">>>#handler-->what:" + msg.what + "--arg1:"+ msg.arg1+"---arg2:"+msg.arg2+"--"+ (String) msg.obj);
		// The detail text of what==1 messages is stored before dispatching.
		if (msg.what == 1) {
			messageDetail = (String) msg.obj;
		}
		// what 512 carries connection errors identified by arg1. what 514 carries device states,
		// and it is handled only when the low four bits of arg1 equal 2.
		switch (msg.what) {
			case 512:
			{// 收到异常信息，两种情况都按蓝牙连接中断处理
				switch (msg.arg1) {
					case BluetoothMessage.msg_device_disconnected: {
						// The two disconnect kinds set different types. A socket disconnect that
						// follows a device disconnect therefore opens a second dialog.
						currentDialogType = BluetoothMessage.msg_device_disconnected;
						showMeasureDialog(1,
								getString(R.string.bluetooth_connection_error),
								getString(R.string.sugar_bluetooth_disconnect),
								getString(R.string.reconnect),
								getString(R.string.action_exitmeasure),
								retryDialogListener);
					}
						break;
					case BluetoothMessage.msg_socket_disconnected: {
						currentDialogType = BluetoothMessage.msg_socket_disconnected;
						showMeasureDialog(1,
								getString(R.string.bluetooth_connection_error),
								getString(R.string.sugar_bluetooth_disconnect),
								getString(R.string.reconnect),
								getString(R.string.action_exitmeasure),
								retryDialogListener);
					}break;
					default:
						break;
				}
			}
			break;
			case 514:
				
				// Example: arg1 0x12 masks to 2 and reaches handleStateMessage, while arg1 0x13
				// masks to 3 and is only logged.
				switch (msg.arg1 & 0xf) {

					case 2: {
						handleStateMessage(msg);
					}
						break;
					default:
						Logger.d(TAG3,">>>设备类型出错");
						break;
				}
				break;
			default:
				break;
		}
		
	}

	private void handleStateMessage(Message msg) {
		// Only bits 4 to 7 of arg2 select the state. Example: arg2 0x53 & 0xf0 = 0x50 = 80, the
		// reading branch; the low four bits are ignored.
		int what =msg.arg2& 0xf0;
		String detail=(String) msg.obj;
		switch(what){
			// 16 and 32 only switch the guide animation and texts and open no dialog.
			case 16:{
				showInsertStripState();
			}break;
			case 32:{
				showSamplingState();
			}break;
			case 80:{
				Logger.e("bloodglucose","dialog state: "+(dialog==null?-1:dialog.isShowing()));
				// Any open error dialog is closed and the types are reset before the reading is
				// handled.
				if(dialog!=null&&dialog.isShowing())
				{
					dialog.dismiss();
					resetDialogTypes();
				}
				showMeasuringState();
				Logger.e("bloodglucose","detail: "+detail);
				// Example: "5.6mmol/L" splits into ["5.6", "/L"] and "5.6" is submitted. "5.6mmol"
				// splits into ["5.6"], because split drops trailing empty strings, so it takes the
				// empty-value path.
				if(detail.contains("mmol")){
					String[] detal=detail.split("mmol");
					Logger.e("bloodglucose","split detal: "+detal+","+(detal==null?0:detal.length));
					if(detal.length>=2&&detal[0].length()>0) {
                        submitSugarValue(detal[0], null);//没有有效性提示
                    } else {
                        // An empty value always fails validateSugarValue, which shows the too-low
                        // alert; nothing is passed to showResult.
                        submitSugarValue("", detail);//无效
                    }
				}else{
					submitSugarValue("",detail);//无效
				}

			}
				break;
			case 96:{
				currentDialogType = 96;
				showMeasureDialog(0,
						getString(R.string.measure_abnormal),
						getString(R.string.sugar_measurements_height),
						getString(R.string.action_exitmeasure),
						null,
						exitDialogListener);
				// This branch leaves the measuring guide on screen, while 112 and the later error
				// branches return to the insert-strip guide.
				showMeasuringState();
			}break;
			case 112:{
				currentDialogType = 112;
				showMeasureDialog(0,
						getString(R.string.measure_abnormal),
						getString(R.string.sugar_measurements_low),
						getString(R.string.action_exitmeasure),
						null,
						exitDialogListener);
				showInsertStripState();
			}break;
			case 128: {
				currentDialogType = 128;
				showMeasureDialog(1,
						getString(R.string.measure_abnormal),
						getString(R.string.sugar_measurements_use),
						getString(R.string.alert_restart),
						getString(R.string.action_exitmeasure),
						restartDialogListener);
				showInsertStripState();
			}
			break;
			case 144:{
				showInsertStripState();
				currentDialogType = 144;
				Logger.e(TAG3, ">>>#BLOODGLUCOSE_TEST_STRIP_REMOVED--currentDialogType:"+currentDialogType+"--lastDialogType:"+lastDialogType);
				showMeasureDialog(1,
						getString(R.string.measure_abnormal),
						getString(R.string.sugar_removed),
						getString(R.string.alert_restart),
						getString(R.string.action_exitmeasure),
						restartDialogListener);
				showInsertStripState();
			}break;
			case 160:{
				currentDialogType = 160;
				showMeasureDialog(1,
						getString(R.string.measure_abnormal),
						getString(R.string.sugar_collection_less),
						getString(R.string.alert_restart),
						getString(R.string.action_exitmeasure),
						restartDialogListener);
				//重测后直接回到插入试纸（测量）界面
				showInsertStripState();
			}break;
			case 176:
			case 208:
			case 224:
			case 240:
			{
				// All four codes share type 176. After one of them has shown its dialog, another
				// of these codes opens nothing until resetDialogTypes runs.
				currentDialogType = 176;
				showMeasureDialog(0,
									getString(R.string.measure_abnormal),
									getString(R.string.sugar_malfunction),
									getString(R.string.public_submit),
									null,
									retryDialogListener);
				showInsertStripState();
			}
				break;
			case 192:
			{
				// Uses the exit listener, so confirming finishes the activity rather than
				// retrying.
				currentDialogType = 192;
				showMeasureDialog(0,
									getString(R.string.measure_abnormal),
									getString(R.string.ear_low_battery),
									getString(R.string.public_submit),
									null,
									exitDialogListener);
				showInsertStripState();
				break;
			}
			default:break;
		}
	}

	/**
	 * show an alert dialog that finishes the measurement when confirmed
	 * @param title
	 * @param message
	 * @param button_text
	 */
	private void showAlertDialog(String title, String message, String button_text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		// A new alert is built only when none is showing, so repeated bad readings give one alert.
		// It cannot be cancelled, and its single button finishes the activity.
		if(alertDialog == null || !alertDialog.isShowing()) {
			alertDialog = builder.setTitle(title).setMessage(message).setCancelable(false)
					.setPositiveButton(button_text, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface di, int which) {
							di.dismiss();
							measureActivity.finish();
						}
					}).show();
		}
	}

	/**
	 * checks that the sugar value lies between 0.6 and 33.8, otherwise alerts the user
	 * @param value
	 * @return true if the value is valid
	 */
	private boolean validateSugarValue(String value) {
		boolean validate = false;

		// An empty value shows the same too-low alert as a value that cannot be parsed.
		if (TextUtils.isEmpty(value)) {
			showAlertDialog(getString(R.string.measure_abnormal), getString(R.string.sugar_value_too_low), getString(R.string.sugar_ok));
		} else {
			try {
				// The bounds are inclusive. "0.6" and "33.8" pass, "0.5" alerts too low, "40"
				// alerts too high, and "abc" throws and is caught below as too low.
				Float sugar = Float.valueOf(value.trim());
				if (sugar < 0.6f) {
					showAlertDialog(getString(R.string.measure_abnormal), getString(R.string.sugar_value_too_low), getString(R.string.sugar_ok));
				} else if (sugar > 33.8f){
					showAlertDialog(getString(R.string.measure_abnormal), getString(R.string.sugar_value_too_height), getString(R.string.sugar_ok));
				} else {
					validate = true;
				}
			} catch (Exception e) {
				showAlertDialog(getString(R.string.measure_abnormal), getString(R.string.sugar_value_too_low), getString(R.string.sugar_ok));
			}
		}
		return validate;
	}
	
	private void submitSugarValue(String value, String validity){
		/**
		 * 检查血糖值是否正确
		 */

		if(validateSugarValue(value)) {
			measureActivity.stopMeasure();
			measureActivity.closeDevice();


            Bundle bundle = new Bundle();
            bundle.putString("blood_sugar", value);
            bundle.putString("device_id", measureActivity.getDevice().getDeviceTag());
			if(validity != null)
			{
				bundle.putString("validity", validity);
			}
            measureActivity.showResult(bundle);
        }
	}

    private void startMeasuring() {
        if (measureActivity != null) {
            measureActivity.startMeasure();
        }
    }

    private void showMeasureDialog(int dialogType, String title, String msg,
                                   String positive, String negative, ConfirmDialog.DialogClickListener l) {
		// Nothing happens while the activity is finishing, and then lastDialogType is not updated
		// either.
		if (!measureActivity.isFinishing()) {
            // A dialog opens only when the type changed since the last call and a type is set, so
            // repeated messages of one kind show a single dialog until resetDialogTypes resets both
            // fields.
            if (lastDialogType != currentDialogType&&currentDialogType!=-268435457) {
                dialog = new ConfirmDialog(measureActivity, dialogType, l, title, msg, positive, negative).create();
                dialog.show();
            }else{
				Logger.e(TAG3, ">>>lastDialogType:"+lastDialogType+"--currentDialogType:"+currentDialogType);
			}
            // Updated even when no dialog was opened, so the suppression keeps holding for a run
            // of identical types.
            lastDialogType = currentDialogType;
        }
    }

    private void resetDialogTypes() {
        lastDialogType = -268435457;
        currentDialogType = -268435457;
    }

	/**
	 * 设置为测量中动画
	 */
	private void showMeasuringState(){
		// Measuring state: measuring animation, an empty insert hint, and the in-measurement text.
		ImageAnimator.animate(deviceImage,R.anim.anim_guideview_pic_bloodsugar_bloodsugarmeasure);
		insertHintText.setText("");
		directionText.setText(R.string.bloodsugar_measure_in);
	}

	private void showInsertStripState() {
		ImageAnimator.animate(deviceImage,R.anim.anim_guideview_pic_bloodsugar_dipstick_insertedandremove);
		insertHintText.setText(R.string.blood_sugar_testpaper_hint);
		directionText.setText(R.string.blood_sugar_testpaper_direction);
	}

	/**
	 * Sampling state: sampling animation, the sampling hint, and an empty direction text.
	 */
	private void showSamplingState(){
		ImageAnimator.animate(deviceImage,R.anim.anim_guideview_pic_bloodsugar_bloodcollectingsamples);
		insertHintText.setText(R.string.blood_sugar_bloodSampling_hint);
		directionText.setText("");
	}

	@Override
	public void goBack() {
		// Both the cancel button and back navigation leave through the activity's exitMeasure.
		measureActivity.exitMeasure();
	}
}
