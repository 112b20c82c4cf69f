/*
 * Shows the ECG measurement settings: the electrode count, the channel and a switch. Each value is
 * stored in the "EcgMeasureConfigure" preferences; the electrode and channel are stored as indexes
 * into the label arrays. onCreateView reads the preferences and shows the saved values. Each
 * dialog starts from its saved index, tracks the pick in cChooseItem, and on submit updates the
 * label, commits the index and pushes the value to EcgMeasureController.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgMeasureController;
import com.sellarel.doctor.kidney.R;

/**
 * 心电设置界面（包含设置，联系客服2个选项）
 */
public class EcgSettingsFragment extends EcgBaseFragment implements
		View.OnClickListener {

	/**
	 * Cast in onAttach and cleared in onDetach, so calls that use it need the fragment to be
	 * attached.
	 */
	private MeasureActivity activity;

	/**
	 * The array order is the stored index, 0 to 2. The electrode index also sets the channel count
	 * as 3 minus the index.
	 */
	private String[] electrodes = new String[] { "七电极", "五电极", "三电极" };
	/**
	 * A channel's index plus 1 is the value passed to setWaveMode.
	 */
	private String[] channels = new String[] { "通道一", "通道二", "通道三" };
	private TextView tvElectrode, tvAisle;
	private LinearLayout linearSet1, linearSet2;
	/**
	 * One selection index is shared by both dialogs; each dialog resets it to its own saved value.
	 */
	private int cChooseItem;
	private CheckBox chexk_switch;
	private SharedPreferences preferences;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MeasureActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = activity.getSupportActionBar();
		ActionBar.LayoutParams param = new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER);

		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_actionbar_with_image, null);

		ImageButton imageBack = (ImageButton) contentView.findViewById(R.id.ib_back);
		TextView title = (TextView) contentView.findViewById(R.id.navibar_title);

		// A cancel icon stands in for the back arrow; it leads to goBack, which closes the
		// activity.
		imageBack.setImageResource(R.drawable.personalinformationview_ic_cancel);
		title.setTextColor(getResources().getColorStateList(
				R.color.selector_share_white_font));
		title.setText("检测设置");
		imageBack.setOnClickListener(this);

		actionBar.setCustomView(contentView, param);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
			Toolbar toolbar = (Toolbar) actionBar.getCustomView().getParent();
			toolbar.setContentInsetsAbsolute(0, 0);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View contentView = inflater.inflate(R.layout.fragment_ecg_detect,
				container, false);
		// Here the action bar is set up after inflating, unlike in the other ECG fragments; the
		// order does not matter because it uses only the activity's action bar.
		setupActionBar();

		linearSet1 = (LinearLayout) contentView.findViewById(R.id.linear_set1);
		linearSet1.setOnClickListener(this);
		linearSet2 = (LinearLayout) contentView.findViewById(R.id.linear_set2);
		linearSet2.setOnClickListener(this);

		tvElectrode = (TextView) contentView.findViewById(R.id.text_electrode);
		tvAisle = (TextView) contentView.findViewById(R.id.text_aisle);

		chexk_switch = (CheckBox) contentView.findViewById(R.id.chexk_switch);

		// This preferences file must be read before showSavedSettings, which fills the labels and
		// checkbox from it.
		preferences = CloudApplication.getInstance().getSharedPreferences(
				"EcgMeasureConfigure", Context.MODE_PRIVATE);

		showSavedSettings();

		return contentView;
	}

	private void showSavedSettings() {
		// Defaults to index 0 when nothing is saved. The saved value is used directly as an array
		// index, so it must stay between 0 and 2.
		int iElectrode = preferences.getInt("tvElectrode", 0);
		String sElectrode = electrodes[iElectrode];
		tvElectrode.setText(sElectrode);

		int iAisle = preferences.getInt("tvAisle", 0);
		String sAisle = channels[iAisle];
		tvAisle.setText(sAisle);

		// The checkbox only shows the saved value; this class sets no listener on it.
		boolean iCheckSwitch = preferences.getBoolean("chexk_switch", false);
		chexk_switch.setChecked(iCheckSwitch);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_set1:
			showElectrodeDialog();
			break;
		case R.id.linear_set2:
			showAisleDialog();
			break;
		case R.id.text_contact:
			// Opens EcgAutoShareFragment through the host activity, with this fragment as the
			// origin.
			activity.showFragment(this, new EcgAutoShareFragment());
			break;
		case R.id.ib_back:
			// goBack finishes the hosting activity.
			goBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 电极数弹框
	 */
	private void showElectrodeDialog() {

		// cChooseItem is reset to the saved electrode index so the dialog opens on the current
		// choice and a pick from the channel dialog does not carry over.
		cChooseItem = preferences.getInt("tvElectrode", 0);
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				getActivity());
		// Picking an item only updates cChooseItem. Nothing is saved until submit, and closing the
		// dialog any other way discards the pick.
		alertBuilder.setSingleChoiceItems(electrodes, cChooseItem,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						cChooseItem = which;
					}
				});
		alertBuilder.setPositiveButton(getString(R.string.public_submit),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tvElectrode.setText(electrodes[cChooseItem]);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("tvElectrode", cChooseItem);
						// commit writes the preference synchronously before the controller is
						// updated.
						editor.commit();

						// 通道数随所选电极数变化（七电极为3，三电极为1）
						int Channel = 3 - cChooseItem;
						// setChannel is called statically, while the wave mode goes through the
						// controller instance. For example, 五电极 at index 1 gives a channel count
						// of 2.
						EcgMeasureController.setChannel(Channel);
					}
				}).show();
	}

	/**
	 * 通道弹框
	 */
	private void showAisleDialog() {
		// The shared index is reset to the saved channel so a pick from the electrode dialog does
		// not carry over.
		cChooseItem = preferences.getInt("tvAisle", 0);
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				getActivity());

		alertBuilder.setSingleChoiceItems(channels, cChooseItem,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						cChooseItem = which;

					}
				});

		alertBuilder.setPositiveButton(getString(R.string.public_submit),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tvAisle.setText(channels[cChooseItem]);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("tvAisle", cChooseItem);
						editor.commit();

						// The index is shifted to 1-based, so 通道二 at index 1 sets wave mode 2.
						EcgMeasureController.getInstance().setWaveMode(
								cChooseItem + 1);

					}
				}).show();
	}

	@Override
	public void goBack() {
		// Back closes the whole hosting activity rather than popping this fragment.
		activity.finish();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
