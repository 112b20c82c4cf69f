/*
 * Shows a finished blood-oxygen reading (oxygen and pulse rate from the fragment arguments), lets
 * the user pick preset tags and type a note, and uploads the record for the activity's contact
 * person. onCreateView reads the contact person and measure type from MeasureActivity and builds
 * the views. onActivityCreated then fills the texts, creates the measure UID and calls
 * initBloodOxygenRecord, which builds the shared bloodOxygen record, rates it against the rule
 * cache and shows the state flag. submit joins the tags and note into readmeTags, completes that
 * same record in fillBloodOxygen and hands it to BloodOxygenUploadController; success opens the
 * web result page, failure offers a retry dialog. Voice playback reads oxygen and rate from the
 * same record through getPlaylist.
 */
package com.sellarel.cloud.measure.bloodoxygen;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.cloud.base.MediaPlayerFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.ModuleFactory;
import com.sellarel.cloud.base.util.SpeechPromptBuilder;
import com.sellarel.cloud.base.other.FlagHelper;
import com.sellarel.cloud.bridge.b.BridgeResult;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.TextLengthUtils;
import com.sellarel.cloud.measure.WebMesaureResultDetailActivity;
import com.sellarel.cloud.measure.bloodoxygen.controller.BloodOxygenUploadController;
import com.sellarel.base.rule.NewRuleCache;
import com.sellarel.base.rule.ResourceUriManager;
import com.sellarel.common.media.bean.Media;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.lib.TagClickListener;
import com.sellarel.lib.TagItem;
import com.sellarel.lib.TagView;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.lbs.CloudLocationClient;
import com.sellarel.mcloud.util.ClickHelper;
import com.sellarel.mcloud.util.MeasureUidUtil;
import com.sellarel.widget.CleanableEditText;
import com.sellarel.widget.CustomLinearLayout;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BloodOxygenResultFragment extends MediaPlayerFragment implements View.OnClickListener, TagClickListener {

	/**
	 * Set in onAttach by casting the host, so this fragment can only sit in a MeasureActivity; any
	 * other host throws ClassCastException there.
	 */
	private MeasureActivity activity;

	private LinearLayout completeLayout;
	private LinearLayout remeasureLayout;

	private TextView remeasureText;
	private TextView oxygenText;
	private TextView rateText;
	/**
	 * Holds "measure" or "input" from the activity's measure proxy; it decides the remeasure
	 * label, whether the voice button shows, and auto playback.
	 */
	private String measureType;

	private CleanableEditText readmeEdit;
	/**
	 * Raw strings from the arguments, parsed with Integer.valueOf, so both must hold whole numbers
	 * or building the record throws NumberFormatException.
	 */
	private String rate;
	private String oxygen;
	private String readme;
	private String deviceId;
	private ContactPerson contactPerson;
	private TagView tagView;
	/**
	 * Rebuilt on each submit from the selected tags and the note, then stored as the record's
	 * readme.
	 */
	private String readmeTags="";
	private BloodOxygenUploadController uploadController;
	/**
	 * One record per screen, created in initBloodOxygenRecord and completed in place by
	 * fillBloodOxygen, so a retry uploads the same object.
	 */
	private BloodOxygen bloodOxygen;
	/**
	 * Created on the first failed upload and shown again on later failures.
	 */
	private AlertDialog alertDialog;
	private String measureUid;

	private ImageView flagImage;
	/**
	 * Rule state matched for this reading, also stored as the record's abnormal value.
	 */
	private int state;
	private CustomLinearLayout oxygenContainer;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = (MeasureActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		this.contactPerson = this.activity.getContactPerson();
		// measureType must be read before setupActionBar runs below, since it decides the middle
		// button's visibility there.
		this.measureType = this.activity.getMeasureProxy()
				.getExtra("key_measuretype", "measure");

		View view = inflater.inflate(R.layout.fragment_oxygen_result, container,
				false);
		this.setupActionBar();

		this.completeLayout = (LinearLayout) view
				.findViewById(R.id.measure_bottom_completeLL);
		this.remeasureLayout = (LinearLayout) view
				.findViewById(R.id.measure_bottom_againLL);
		this.remeasureText = (TextView) view
				.findViewById(R.id.measure_bottom_againTV);

		flagImage = (ImageView) view.findViewById(R.id.oxygen_result_flag_iv);
		this.rateText = (TextView) view.findViewById(R.id.oxygen_result_rateTV);
		this.oxygenText = (TextView) view
				.findViewById(R.id.oxygen_result_oxygenTV);
		this.readmeEdit = (CleanableEditText) view
				.findViewById(R.id.ce_oxygen_result_readme);
		oxygenContainer = (CustomLinearLayout) view
				.findViewById(R.id.oxygen_container);

		tagView = (TagView) view.findViewById(R.id.tagv_bo);
		tagView.setOnTagClickListener(this);
		flagImage.setOnClickListener(this);
		// Tags start unselected; their selection is only read back in submit.
		initTagLabels();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		oxygen = getArguments().getString("oxygen");
		rate = getArguments().getString("rate");
		deviceId = getArguments().getString("device_id");

		// Any other type leaves the layout's default label.
		if (measureType.equals("measure")) {
			remeasureText.setText(getString(R.string.remeasure));
		} else if (measureType.equals("input")) {
			remeasureText.setText(getString(R.string.reinput));
		}

		this.rateText.setText(rate);
		this.oxygenText.setText(oxygen);

		this.completeLayout.setOnClickListener(this);
		this.remeasureLayout.setOnClickListener(this);

		oxygenContainer.setSizeChangedListener(new ScrollDirectionListener());

		// Bundle.getLong returns 0 when "measureTime" is absent, so the UID would then be made
		// from 0.
		measureUid = MeasureUidUtil.createMeasureUid(getArguments().getLong("measureTime"));

		uploadController = new BloodOxygenUploadController();
		// Needs oxygen and rate set above, and flagImage and readmeEdit from onCreateView.
		initBloodOxygenRecord();
	}

	private void initTagLabels() {
		String[] blood_oxygenStrings = getActivity().getResources()
				.getStringArray(R.array.blood_oxygen_label_array);

		for (String txt : blood_oxygenStrings) {
			TagItem tagItem = new TagItem(txt);
			tagView.addTag(tagItem);
		}

	}
	
	@Override
	protected void setupActionBar() {

		ActionBar actionBar = activity.getSupportActionBar();

		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_actionbar_with_image, null);

		TextView titleView = (TextView) view
				.findViewById(R.id.tv_custom_action_bar_with_image_title);
		titleView.setText(activity.getContactPerson().getDisplayName());
		titleView.setOnClickListener(this);

		ImageButton leftButton = (ImageButton) view
				.findViewById(R.id.ib_custom_action_bar_with_image_left);
		leftButton.setImageResource(R.drawable.personalinformationview_ic_cancel);
		leftButton.setOnClickListener(this);

		ImageButton middleButton = (ImageButton) view
				.findViewById(R.id.ib_custom_action_bar_with_image_middle);
		middleButton
				.setImageResource(R.drawable.testresultsview_ic_voicebroadcast);
		middleButton.setOnClickListener(this);

		// Debug builds always show the voice button; otherwise it shows for "measure", hides for
		// "input", and keeps the layout's default for any other type.
		if (AppConfig.isDebug) {
			middleButton.setVisibility(View.VISIBLE);
		}else{
			if (measureType.equals("measure")) {
				middleButton.setVisibility(View.VISIBLE);
			}else if(measureType.equals("input")){
				middleButton.setVisibility(View.GONE);
			}
		}
		if (middleButton.getVisibility() == View.VISIBLE) { // its word only where it shows
			((TextView) view.findViewById(R.id.ib_custom_action_bar_with_image_middle_word)).setText(R.string.measure_voice_broadcast);
		}

		actionBar.setCustomView(view, params);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		// Zeroing the toolbar insets lets the custom view span the full width; the cast assumes
		// the custom view's parent is a Toolbar.
		if (actionBar.getCustomView() != null
				&& actionBar.getCustomView().getParent() != null) {
			Toolbar toolbar = (Toolbar) actionBar.getCustomView()
					.getParent();
			toolbar.setContentInsetsAbsolute(0, 0);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ib_custom_action_bar_with_image_left:
			goBack();
			break;
		case R.id.ib_custom_action_bar_with_image_middle:
			playVoice();
			break;
		case R.id.measure_bottom_againLL:

			// Returns to the step that produced the reading: the input form when the proxy is not
			// in measure mode, the measuring fragment otherwise.
			if (!activity.getMeasureProxy().isMeasure()) {
				activity.showInput(null);
			} else {
				activity.showMeasureFragment(null);
			}

			break;
		case R.id.measure_bottom_completeLL:
			// submit runs through ClickHelper under the "bo_measure_bottom_completeLL" key rather
			// than being called directly.
			ClickHelper.performClick("bo_measure_bottom_completeLL", new ClickHelper.ClickAction() {

				@Override
				public void perform() {
					submit();
				}
			});
			break;
		}
	}

	private boolean hasContactPerson() {
		// When this is false, submit does nothing at all.
		return contactPerson != null ? true : false;
	}

	/**
	 * Selected tags "A" and "B" with the note " x " give readmeTags "A B x"; with no note the text
	 * keeps a trailing space, "A B ".
	 */
	private void submit() {
		if (hasContactPerson()) {
			// Reset first so a retry does not append the tags a second time.
			readmeTags = "";
			readme = readmeEdit.getText().toString().trim();
			List<TagItem> tagItems = tagView.getTags();
			for (TagItem tagItem : tagItems) {
				if(tagItem.selected){
					readmeTags += tagItem.text+" ";
				}
			}
			if(!TextUtils.isEmpty(readme)){
				readmeTags+=readme;
			}
		
			// When the length check returns 1 the text is discarded and nothing is uploaded; the
			// tag selection and note stay in the views for editing.
			if(TextLengthUtils.checkOverLength(readmeTags)==1){
				readmeTags = "";
				Toast.makeText(getContext(), R.string.tag_font_too_many, Toast.LENGTH_SHORT).show();
				return;
			}
			
			fillBloodOxygen();
			// Playback stops and loading shows before the upload starts; only the success branch
			// leaves the screen.
			stopPlayback();
			activity.showLoading();

			uploadController.upload(getActivity(), contactPerson, bloodOxygen,
					new TaskCallback() {

						@Override
						public void onResult(int code, Object result) {
							// The callback can arrive after the fragment has left its activity;
							// without this check getActivity() would be null below.
							if (!isDetached() && getActivity() != null) {
								switch (code) {
								case 0:

									String url = (String) result;
									// Code 0 with a null URL leaves the loading state as is
									// and neither finishes nor shows the retry dialog.
									if (url != null) {
										ErrorDialogHelper
												.showError(
														activity,
														13,
														11450);

										WebMesaureResultDetailActivity
												.start(getActivity(),
														url);
										getActivity().finish();
									}


									break;
								// Every non-zero code offers the retry dialog.
								default:
									showRetryDialog();
									break;
								}
							}
						}
					});
		}
	}


	/**
	 * The dialog is built once; retry re-runs submit, which rebuilds readmeTags and refills the
	 * same record, while cancel only dismisses.
	 */
	private void showRetryDialog() {

		if (alertDialog != null) {
			alertDialog.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.doctor_hint));
			builder.setMessage(getString(R.string.up_data_fail));
			builder.setPositiveButton(getString(R.string.doctor_retry),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							submit();
						}
					})
					.setNegativeButton(getString(R.string.doctor_cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									alertDialog.dismiss();
								}
							});
			alertDialog = builder.create();
			alertDialog.show();
		}

	}

	@Deprecated
	private void fillBloodOxygen() {

		// Rate is not set here; it was already set on this same record in initBloodOxygenRecord.
		bloodOxygen.setReadme(readmeTags);
		bloodOxygen.setDivider(false);
		bloodOxygen.setSource(deviceId);
		bloodOxygen.setMeasureUID(measureUid);
		// Parses the same oxygen string that initBloodOxygenRecord parsed.
		bloodOxygen.setOxygen(Integer.valueOf(oxygen));
		bloodOxygen.setStateFlag(1);
		bloodOxygen.setActionFlag(1001);
		bloodOxygen.setLocation(CloudLocationClient.getInstance().getLocation());

		bloodOxygen.invalidate();
	}

	private void initBloodOxygenRecord() {
		bloodOxygen = new BloodOxygen();
		bloodOxygen.setOxygen(Integer.valueOf(oxygen));
		bloodOxygen.setRate(Integer.valueOf(rate));

		// The record is rated with only oxygen and rate filled in; the matched item's state
		// becomes the abnormal value, which picks the flag image below.
		state = ((NewRuleCache) ResourceUriManager.getInstance().getRuleCache()).matchRuleItem(bloodOxygen, null, null).getState();
		bloodOxygen.setAbnormal(state);
		ImageLoader.getInstance();
		ImageLoader.displayImage(ModuleFactory.createModule(DeviceType2.OXY).getRecordStateResourceUri(bloodOxygen.getAbnormal()), flagImage,
				ImageLoader.DEFAULT_OPTIONS);
		// Keeps the flag hidden if the note field already has focus, matching the state the
		// handler sets while the layout is shrunk.
		if (readmeEdit.hasFocus()) {
			flagImage.setVisibility(View.GONE);
		} else {
			flagImage.setVisibility(View.VISIBLE);
		}


		new DelayedStartThread().start();
	}

	@Override
	protected List<Media> getPlaylist() {

		List<Media> playlist = new ArrayList<Media>();
		for (Integer integer : SpeechPromptBuilder.buildOxygenPrompt(
				bloodOxygen.getOxygen(), bloodOxygen.getRate())) {
			Media media = new Media();
			media.setRawId(integer);
			playlist.add(media);
		}
		return playlist;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	protected void autoPlayVoice() {

		synchronized (this) {

			Account account = AccountProxy.getInstance().getCurrentAccount();
			if (account == null || account.getFlag() == null)
				return;

			boolean hasBindContact = FlagHelper.getSetValueInFlag(account.getFlag(), 0);
			boolean isInputProcess = "input"
					.equals(measureType);


			// && binds tighter than ||, so a debug build alone is enough.
			if (AppConfig.isDebug || hasBindContact && !isInputProcess) {
				// This lock is on the same monitor as the outer one and Java monitors are
				// reentrant, so it never blocks here.
				synchronized (this) {
					playVoice();
				}
			}
		}
	}

	// Hides the flag image while the layout shrinks (soft keyboard shown) and shows it again otherwise.
	private class ScrollDirectionListener implements
			CustomLinearLayout.OnSizeChangedListener {

		@Override
		public void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
			// The first size pass reports an old height of 0 and is ignored; a shrink from 1200 to
			// 700 sends 1 (hide), while an equal or larger height sends 2 (show).
			if (oldHeight != 0) {
				if (oldHeight - h > 0) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}

	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; message 1 hides the flag, 2
	 * shows it, any other is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				flagImage.setVisibility(View.GONE);
				break;
			case 2:
				flagImage.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void goBack() {

		// Finishes the activity, then posts a BridgeResult with code 10003 on the default
		// EventBus.
		getActivity().finish();
		EventBus.getDefault().post(new BridgeResult(10003));
	}

	@Override
	public boolean onTagClick(TagItem item, int position) {

		// Toggling here is all selection needs; submit reads each tag's selected flag.
		item.toggle();
		return true;
	}
}
