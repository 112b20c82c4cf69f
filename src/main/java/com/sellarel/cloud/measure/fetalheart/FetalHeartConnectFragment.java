/*
 * Drives the fetal-heart connection screen inside a MeasureActivity by switching between two
 * panels: an "insert device" panel with the start button disabled, and a "correct posture" panel
 * with it enabled. The choice comes from the activity's connectState and, for state -1, from
 * whether audio is inserted. onAttach must run first because every other method reads the stored
 * activity. onStart takes a wake lock and asks the activity to connect, and onDestroy releases the
 * lock. Each incoming message re-runs the panel update, and an account marked male is sent to a
 * refusal screen.
 */
package com.sellarel.cloud.measure.fetalheart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.Constants;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.ModuleFactory;
import com.sellarel.cloud.base.util.WakeLockHolder;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.RefuseMeausreFetalDialogActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.mcloud.background.BluetoothMessage;

public class FetalHeartConnectFragment extends MeasureFragment implements OnClickListener {

	private MeasureActivity activity;
	private View rootView;
	private ImageView imageView;
	private Button startButton;
	private TextView hintText;
	private Dialog dialog;
	private boolean isShowDialog = false;
	private TextView versionText;
	private int count = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws if the host is not a MeasureActivity; the field is kept because the
		// other methods read connectState and call connect and measure through it.
		this.activity = (MeasureActivity) activity;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = activity.getSupportActionBar();
		// MATCH_PARENT in both directions lets the inflated bar view fill the whole action bar
		// rather than wrap its content.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
		TextView textView = (TextView) view.findViewById(R.id.actionbar_tv_title);
		textView.setTextColor(getResources().getColorStateList(R.color.selector_share_white_font));
		// The title is the display name of the activity's contact person, not a fixed module name.
		textView.setText(activity.getContactPerson().getDisplayName());
		ImageButton imgBackButton = (ImageButton) view.findViewById(R.id.actionbar_left_back);
		imgBackButton.setImageResource(R.drawable.personalinformationview_ic_cancel);
		imgBackButton.setOnClickListener(this);
		actionBar.setCustomView(view, params);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		// The parent is cast to Toolbar and its content insets are zeroed so the custom view
		// reaches both edges; the checks skip this while the view is not yet attached.
		if (actionBar.getCustomView() != null) {
			if (actionBar.getCustomView().getParent() != null) {
				Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
				parent.setContentInsetsAbsolute(0, 0);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_fhr_connect, container, false);
		startButton = (Button) rootView.findViewById(R.id.btn_fetalheart_start);
		imageView = (ImageView) rootView.findViewById(R.id.fhr_img);
		hintText = (TextView) rootView.findViewById(R.id.tv_hint);
		versionText = (TextView) rootView.findViewById(R.id.constans_version);
		versionText.setText(Constants.V_BLOODFETAL);
		rootView.findViewById(R.id.tv_user_guide).setOnClickListener(this);
		startButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// updatePanelForState covers states 2 and 4, refreshStatePanel adds state -1, and
		// refuseIfMale runs last so it can finish the activity once the views are set.
		updatePanelForState();
		refreshStatePanel();
		refuseIfMale();
	}

	public void updatePanelForState() {
		// Only states 2 and 4 change the panel; every other value leaves the current images, hint
		// and button state as they are.
		switch (activity.connectState) {
		case 2:
			updateStatePanel(false);
			break;
		case 4:
			updateStatePanel(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的姿势，更新控件的状态，主要是显示和提示
	 * 
	 * @param isCorrectPosture
	 */
	private void updateStatePanel(boolean isCorrectPosture) {
		if (isCorrectPosture) {
			imageView.setBackgroundResource(R.drawable.pic_fetal_correct_posture);
			hintText.setText(R.string.please_measure_the_correct_posture);
			startButton.setEnabled(true);
			// Reaching the ready panel closes any dialog still showing.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} else {
			imageView.setBackgroundResource(R.drawable.pic_fetal_insert_device);
			hintText.setText(R.string.measure_fhr_insert_in);
			startButton.setEnabled(false);
		}
	}

	private void refreshStatePanel() {
		// State 0 leaves the panel untouched. For -1 the audio check decides, so -1 with audio
		// inserted gives the posture panel and enables start; any other value goes to
		// updatePanelForState.
		if (activity.connectState != 0) {
			if (activity.connectState == -1) {
				if (activity.isAudioInserted()) {
					updateStatePanel(true);
				} else {
					updateStatePanel(false);
				}
			} else {
				updatePanelForState();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The wake lock taken here is released in onDestroy, not in onStop.
		WakeLockHolder.acquireWakeLock();
		setupActionBar();
		// A connection is requested each time the fragment starts, so the activity is asked to
		// connect again after the fragment returns to the foreground.
		activity.connectDevice();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		WakeLockHolder.releaseWakeLock();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.debug("msg:", "what:" + msg.what + ",arg1" + msg.arg1 + ",arg2:" + msg.arg2 + ",obj:" + msg.obj);
		// The switch reads arg1 rather than what; a disconnect message only increments count.
		switch (msg.arg1) {
		case BluetoothMessage.msg_device_disconnected:
			count++;
			if (count > 1) {
			}
			break;
		default:
			break;
		}
		// Every message, whatever its arg1, ends with a panel refresh from the current
		// connectState.
		updatePanelForState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_record:
			// This case opens a measure screen for the FM module, not the FH one.
			MeasureActivity.start(activity, ModuleFactory.createModule(DeviceType2.FM).getMeasureFragmentProxy());
			break;
		case R.id.btn_fetalheart_start:
			// The check repeats the button's enabled state, so a click outside state 4 does
			// nothing; measuring starts with a null bundle.
			if (activity.connectState == 4) {
				activity.startMeasure((Bundle) null);
			}
			break;
		case R.id.actionbar_left_back:
			// The back button finishes the activity through goBack.
			goBack();
			break;
		case R.id.tv_user_guide:
			activity.getMeasureProxy().startGuide(getActivity());
			break;

		}
	}

	private void refuseIfMale() {
		// isMale is a Boolean, and null is handled like false, so an unknown sex lets measuring go
		// on.
		Boolean isMale = AccountProxy.getInstance().getCurrentAccount().isMale();
		if (isMale != null && isMale) {
			getActivity().startActivity(new Intent(getActivity(), RefuseMeausreFetalDialogActivity.class));
			// The refusal screen is started before the host activity is finished, so it replaces
			// the measure screen.
			getActivity().finish();
		}
	}

	@Override
	public void goBack() {
		activity.finish();
	}
}
