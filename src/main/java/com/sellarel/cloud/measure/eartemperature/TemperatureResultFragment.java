/*
 * Shows the result of an ear-temperature measurement passed in through the fragment arguments and
 * lets the user tag and annotate it before upload. onAttach stores the host MeasureActivity, and
 * every later step uses it for the contact person and the measure proxy. onActivityCreated fills
 * the single temperatureRecord field, which is shared by the display, the voice playlist and the
 * upload. It then refreshes the views, binds the bottom buttons and, when measuring, starts a
 * DelayedStartThread. Completing joins the selected tags and the typed note into the record's
 * readme and uploads it through EarTemperatureDataController. Success opens the web result page;
 * failure opens a retry dialog.
 */
package com.sellarel.cloud.measure.eartemperature;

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
import com.sellarel.cloud.base.other.FlagHelper;
import com.sellarel.cloud.base.util.SpeechPromptBuilder;
import com.sellarel.cloud.bridge.b.BridgeResult;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.TextLengthUtils;
import com.sellarel.cloud.measure.WebMesaureResultDetailActivity;
import com.sellarel.cloud.measure.eartemperature.controller.EarTemperatureDataController;
import com.sellarel.common.media.bean.Media;
import com.sellarel.base.rule.NewRuleCache;
import com.sellarel.base.rule.ResourceUriManager;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.lib.TagClickListener;
import com.sellarel.lib.TagItem;
import com.sellarel.lib.TagView;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.EarTemperature;
import com.sellarel.mcloud.data.bean.dbtable.RuleItem;
import com.sellarel.mcloud.lbs.CloudLocationClient;
import com.sellarel.mcloud.util.ClickHelper;
import com.sellarel.mcloud.util.MeasureUidUtil;
import com.sellarel.widget.CleanableEditText;
import com.sellarel.widget.CustomLinearLayout;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 耳温测量结果
 */
public class TemperatureResultFragment extends MediaPlayerFragment implements
        View.OnClickListener, TagClickListener {

    private CustomLinearLayout containerLayout;
    private TextView temperatureText, againText;
    private ImageView flagImage;
    private LinearLayout againLayout, completeLayout;

    private ContactPerson contactPerson;
    private EarTemperatureDataController dataController;
    private AlertDialog errorDialog;
    /**
     * Created with the fragment and filled by saveTemperature; the same object is reused on every
     * upload attempt, so each retry overwrites its readme.
     */
    private EarTemperature temperatureRecord = new EarTemperature();

    private CleanableEditText readmeInput;

    private TagView tagView;
    
    private MeasureActivity measureActivity;
    
    /**
     * Messages 1 and 2 hide or show the state flag image; ScrollListener posts them here so the
     * visibility changes run on the looper of the thread that created the fragment.
     */
    private Handler uiHandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			flagImage.setVisibility(View.GONE);
			break;
		case 2:
			flagImage.setVisibility(View.VISIBLE);
			break;
		}
	}
    };
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a MeasureActivity; the other
		// methods assume this field is set.
		measureActivity = (MeasureActivity) activity;
	}
	
	/**
	 * Builds a custom title bar with the contact's name, a cancel button that leads to goBack, and
	 * a voice button that is shown only when broadcasting is forced or a device measurement is
	 * running.
	 */
	@Override
	protected void setupActionBar() {
		ActionBar bar = measureActivity.getSupportActionBar();
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
	
		// 自定义标题栏
		View customActionBar = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_actionbar_with_image, null);
		TextView mTitle_TV = (TextView) customActionBar
				.findViewById(R.id.measure_name_dale_ibtn);
		mTitle_TV.setText(measureActivity.getContactPerson().getDisplayName());
		ImageButton mBack_TV = (ImageButton) customActionBar
				.findViewById(R.id.measure_title_dale_goneibtn);
		mBack_TV.setImageResource(R.drawable.personalinformationview_ic_cancel);
		mBack_TV.setOnClickListener(this);
	
		ImageButton voiceButton = (ImageButton) customActionBar
				.findViewById(R.id.measure_right_measure_ibtn);
		voiceButton
				.setImageResource(R.drawable.testresultsview_ic_voicebroadcast);
		voiceButton.setOnClickListener(this);
		if (AppConfig.ALWAYS_BROADCAST) {
		    voiceButton.setVisibility(View.VISIBLE);
		} else {
		    if(measureActivity.getMeasureProxy().isMeasure()){
				voiceButton.setVisibility(View.VISIBLE);
			}else{
				voiceButton.setVisibility(View.GONE);
			}
		}
		if (voiceButton.getVisibility() == View.VISIBLE) { // its word only where it shows
			((TextView) customActionBar.findViewById(R.id.measure_right_measure_ibtn_word)).setText(R.string.measure_voice_broadcast);
		}
		bar.setCustomView(customActionBar, lp);
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setDisplayShowCustomEnabled(true);
		// Zero insets on the parent Toolbar let the custom view span the full bar width.
		if(bar.getCustomView()!=null && bar.getCustomView().getParent()!=null){
			((Toolbar)bar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
		}
	}

    
    /**
     * The complete and again buttons are not wired here; bindListeners does that after the record
     * exists in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
	
	View view = inflater.inflate(R.layout.fragment_temperature_result,
		container, false);
	temperatureText = (TextView) view
		.findViewById(R.id.et_result_temperatureTV);
	againText = (TextView) view.findViewById(R.id.measure_bottom_againTV);
	flagImage = (ImageView) view.findViewById(R.id.et_result_flag_iv);
	readmeInput = (CleanableEditText) view.findViewById(R.id.ce_et_result_readme);
	completeLayout = (LinearLayout) view
		.findViewById(R.id.measure_bottom_completeLL);
	againLayout = (LinearLayout) view
		.findViewById(R.id.measure_bottom_againLL);
	containerLayout = (CustomLinearLayout) view.findViewById(R.id.et_container);
	tagView = (TagView) view.findViewById(R.id.tagv_eart);
	
	addLabelTags();
	
	// 绑定监听器
	flagImage.setOnClickListener(this);
	
	tagView.setOnTagClickListener(this);

	return view;
    }

    /**
     * Adds one TagItem for each string in the label array, in array order; their selection state
     * is read later by uploadRecord.
     */
    private void addLabelTags(){
    	String[] temperatures = getActivity().getResources().getStringArray(R.array.body_temp_label_array);
    	for (String temperature : temperatures) {
    		TagItem tagItem = new TagItem(temperature);
    		tagView.addTag(tagItem);
		}
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);

	contactPerson = measureActivity.getContactPerson();
	dataController = new EarTemperatureDataController();

	// Float.valueOf in saveTemperature throws if the argument is missing or not numeric. The
	// record must be filled before refreshViews reads it.
	String temperatue = getArguments().getString("temperatue");
	String deviceSN = getArguments().getString("device_id");
	saveTemperature(deviceSN, temperatue);
	refreshViews();
	bindListeners();
	if(measureActivity.getMeasureProxy().isMeasure()){
		// autoPlayVoice is synchronized on this fragment, so starting the thread under the same
		// lock keeps the start ordered with that method.
		synchronized (this) {
		    new DelayedStartThread().start();		
		}
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.measure_title_dale_goneibtn:
	    goBack();
	    break;
	// Plays the voice prompt for the current record.
	case R.id.measure_right_measure_ibtn:
	    playVoice();
	    break;
	case R.id.measure_bottom_completeLL:
		// The upload runs as a ClickHelper action under a fixed key instead of directly.
		ClickHelper.handleClick("et_measure_bottom_completeLL", new ClickHelper.ClickAction() {
			@Override
			public void execute() {
				uploadRecord();
			}
		});
	    break;
	// In measure mode a new device measurement starts; otherwise the manual input screen is shown
	// again.
	case R.id.measure_bottom_againLL:
		if(measureActivity.getMeasureProxy().isMeasure()){
			measureActivity.startMeasure((Bundle) null);
		}else{			
			measureActivity.showInput((Bundle) null);
		}
	    break;
	}
    }

    /**
     * Selected tags are joined with trailing spaces and the note is appended. For example, tags
     * "Fever" and "Chills" with the note "after bath" give "Fever Chills after bath". With no
     * note, "Fever Chills " is trimmed to "Fever Chills". With nothing selected and no note, the
     * readme is empty.
     */
    private void uploadRecord() {
	// 读取自述内容
	String readme = readmeInput.getText().toString().trim();
	String tagText = "";
	List<TagItem> tagItems = tagView.getTags();
	for (TagItem item : tagItems) {
		if (item.selected) {
			tagText = tagText + item.text + " ";
		}
	}

	if (!TextUtils.isEmpty(readme)) {
		tagText += readme;
	}
	// A result of 1 means the combined text is too long; only a toast is shown, and nothing is
	// stopped or uploaded.
	if (TextLengthUtils.checkOverLength(tagText) == 1) {
		Toast.makeText(getContext(), R.string.tag_font_too_many,
				Toast.LENGTH_SHORT).show();
	} else {
		temperatureRecord.setReadme(tagText.trim());
		// Playback is stopped and the activity is told the measurement is complete before the
		// upload starts, not after it succeeds.
		stopPlayback();
		measureActivity.onMeasureComplete();
		dataController
				.uploadRecords(getActivity(), contactPerson,
						temperatureRecord, new TaskCallback() {
	
							@Override
							public void onResult(int code, Object result) {
								// The callback can arrive after the fragment has left its
								// activity, so it does nothing in that case.
								if (isDetached() || getActivity() == null)
									return;
	
								switch (code) {
								// Code 0 is success with the server uid in result; a null uid
								// ends silently without navigating or showing the failure dialog.
								case 0:
	
									String uid = (String) result;
									if(uid != null){
										ErrorDialogHelper.showError(measureActivity, 13,11450);
										WebMesaureResultDetailActivity.start(getActivity(), uid);
										getActivity().finish();
									}								
									break;
	
								default:
									// Any non-zero code shows the retry dialog.
									showUploadFailure();
									break;
	
								}
	
							}
	
						});
	}
    }

    /**
     * The dialog is built once and reused. Retry calls uploadRecord again, so it re-reads the
     * current tags and note.
     */
    private void showUploadFailure() {
	if (errorDialog != null) {
	    errorDialog.show();
	} else {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setTitle(R.string.doctor_hint);
	    builder.setMessage(R.string.up_data_fail);
	    builder.setPositiveButton(R.string.doctor_retry, new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		    uploadRecord();
		}
	    }).setNegativeButton(R.string.doctor_cancel,
		    new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			    errorDialog.dismiss();
			}
		    });
	    errorDialog = builder.create();
	    errorDialog.show();
	}
    }

    /**
     * Fills the shared record from the measured value. Action flag 1001 is the value that
     * EarTemperatureRecordController packs as pending additions.
     */
    private void saveTemperature(String deviceID, String temperatue) {

	String measureUid = MeasureUidUtil.createMeasureUid();

	temperatureRecord.setTemperature(Float.valueOf(temperatue));
	// 初始状态为 空、 2分割符
	temperatureRecord.setReadme(null);
	temperatureRecord.setDivider(false);
	temperatureRecord.setSource(deviceID);
	temperatureRecord.setMeasureUID(measureUid);
	temperatureRecord.setStateFlag(1);
	temperatureRecord.setActionFlag(1001);
	// The abnormal state comes from the rule cache at creation time; it is needed by refreshViews
	// to pick the flag image.
	temperatureRecord.setAbnormal(calculateAbnormal(temperatureRecord));
	temperatureRecord.setLocation(CloudLocationClient.getInstance().getLastLocation());
	temperatureRecord.invalidate();

    }

    private void refreshViews() {
	if(measureActivity.getMeasureProxy().isMeasure()){
		againText.setText(getString(R.string.remeasure));
	}else{
		againText.setText(getString(R.string.reinput));		
	}
	// The displayed text comes from the record's own formatting, which getPlaylist also uses.
	temperatureText.setText(temperatureRecord.getTemperatureDisplay());
	int abnormal = temperatureRecord.getAbnormal();
	// The flag image is the ear-temperature module's resource for the record's abnormal state.
	ImageLoader
		.getInstance()
		.displayImage(ModuleFactory.createModule(DeviceType2.ET)
			.getRecordStateResourceUri(
				temperatureRecord.getAbnormal()), flagImage,
			ImageLoader.DEFAULT_OPTIONS);
	
    }

    private void bindListeners() {
	completeLayout.setOnClickListener(this);
	againLayout.setOnClickListener(this);
	
	// Watches height changes of the container so the flag image can be hidden while the layout is
	// squeezed, for example by the soft keyboard.
	containerLayout.setSizeChangedListener(new ScrollListener());
    }
    
    // 根据容器高度变化（如软键盘弹出）隐藏或显示状态图标
    private class ScrollListener implements CustomLinearLayout.OnSizeChangedListener{

		@Override
		public void onSizeChanged(int w, int h, int oldw, int oldh) {
			// oldh is 0 on the first layout, so that pass is skipped. Going from 1800 to 1000 (a
			// positive difference) hides the image; growing back, or keeping the same height,
			// shows it.
			if(oldh != 0){
				if(oldh-h>0){
					uiHandler.sendEmptyMessage(1);
				}else{
					uiHandler.sendEmptyMessage(2);
				}
			}
		}
    	
    }

    @Deprecated
    private int calculateAbnormal(EarTemperature et) {
	NewRuleCache ruleCache = (NewRuleCache) ResourceUriManager.getInstance().getRuleCache();
	// Uses the rule item that matches the record, with no extra arguments. The state is read
	// straight from it, so a non-null match is expected.
	RuleItem ruleItem = ruleCache.matchRuleItem(et, null, null);
	new DelayedStartThread().start();
	return ruleItem.getState();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Finishes the activity, then posts BridgeResult 10003 on the default EventBus.
     */
    @Override
    public void goBack() {
	getActivity().finish();
	EventBus.getDefault().post(
		new BridgeResult(10003));
    }

    /**
     * Returns without playing when there is no account or the account has no flag. Otherwise it
     * plays if broadcasting is forced, or if setting 0 of the flag is on and a device measurement,
     * not manual input, is running.
     */
    @Override
    protected synchronized void autoPlayVoice() {
	Account account = AccountProxy.getInstance().getCurrentAccount();
	if (account==null || account.getFlag() == null)
	    return;

	boolean val = FlagHelper.getSetValueInFlag(account.getFlag(), 0);
	boolean isInputProcess = !measureActivity.getMeasureProxy().isMeasure();
	if (AppConfig.ALWAYS_BROADCAST || (val && !isInputProcess)) {
	    playVoice();
	}
    }

	/**
	 * Turns each raw resource id from the prompt builder into a Media item, keeping the builder's
	 * order.
	 */
	@Override
	protected List<Media> getPlaylist() {
		List<Media> list = new ArrayList<Media>();
		List<Integer> list2 = SpeechPromptBuilder.buildEarTemperaturePrompt(temperatureRecord.getTemperatureDisplay());
	    for (int t : list2) {
	    	Media mMedia = new Media();
	    	mMedia.setRawId(t);
	    	list.add(mMedia);
		}
		
		return list;
	}

	@Override
	public boolean onTagClick(TagItem tagItem, int position) {
		// Flips the tag's selected state, which uploadRecord reads when building the readme.
		tagItem.toggle();
		return true;
	}
	
	
}
