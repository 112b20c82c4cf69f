/*
 * Shows one blood pressure reading, lets the user label it with tags and a note, and uploads it.
 * onAttach reads the measure type ("measure" or "input") and whether kPa is the display unit.
 * onCreateView binds the views and builds the action bar, so it depends on onAttach having run
 * first. onActivityCreated creates or restores the BloodPressure record and validates the raw
 * values; only a valid reading is shown, gets its abnormal flag, and has its buttons wired. The
 * record, kpaUnit and measureType are shared by display, speech playlist and upload, and a failed
 * upload reopens a reusable retry dialog.
 */
package com.sellarel.cloud.measure.bloodpressure;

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

import com.sellarel.base.cache.datacache.CacheDataController;
import com.sellarel.base.rule.NewRuleCache;
import com.sellarel.base.rule.ResourceUriManager;
import com.sellarel.cloud.base.MediaPlayerFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.device.DeviceSetting;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.ModuleFactory;
import com.sellarel.cloud.base.other.FlagHelper;
import com.sellarel.cloud.base.util.SpeechPromptBuilder;
import com.sellarel.cloud.bridge.b.BridgeResult;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.TextLengthUtils;
import com.sellarel.cloud.measure.WebMesaureResultDetailActivity;
import com.sellarel.cloud.measure.bloodpressure.controller.BloodPressureRecorder;
import com.sellarel.common.media.bean.Media;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.lib.TagClickListener;
import com.sellarel.lib.TagItem;
import com.sellarel.lib.TagView;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;
import com.sellarel.mcloud.data.bean.dbtable.CacheData;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.RuleItem;
import com.sellarel.mcloud.util.ClickHelper;
import com.sellarel.widget.CleanableEditText;
import com.sellarel.widget.CustomLinearLayout;
import com.sellarel.widget.image.ImageLoader;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BloodPressureResultFragment extends MediaPlayerFragment implements View.OnClickListener,
        TagClickListener {

    /**
     * Set in onAttach from the BP_UNIT_SWITCH device setting; when true, display and speech use
     * the record's kPa values, otherwise its mmHg values.
     */
    private boolean kpaUnit = false;

    /**
     * Built lazily on the first upload failure by showRetryDialog and reused on later failures.
     */
    private AlertDialog errorDialog;

    private TextView highText;
    private TextView lowText;
    private TextView rateText;
    private TextView hplText;

    private TextView highUnitText;
    private TextView lowUnitText;
    private TextView hplUnitText;

    private LinearLayout completeLayout;
    private LinearLayout againLayout;
    private TextView againText;
    private ImageView flagImage;


    private TagView tagView;
    private CleanableEditText readmeEditText;

    /**
     * "measure" by default, or "input" for manual entry; any other value leaves the again label
     * and the voice button as the layout defines them.
     */
    private String measureType;
    private MeasureActivity measureActivity;

    private BloodPressure bloodPressure;
    private ContactPerson contactPerson;

    /**
     * Created in onActivityCreated; it builds the record from the raw values and later shares it.
     */
    private BloodPressureRecorder bpRecorder;

    @Override
    protected void setupActionBar() {
        // Called from onCreateView, so measureActivity and measureType must already be set by
        // onAttach; the title and both buttons send their clicks to onClick.
        ActionBar actionBar = measureActivity.getSupportActionBar();
        android.support.v7.app.ActionBar.LayoutParams params = new android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
        TextView titleTxt = (TextView) view.findViewById(R.id.tv_title);
        titleTxt.setText(measureActivity.getContactPerson().getDisplayName());
        titleTxt.setOnClickListener(this);

        ImageButton leftButton = (ImageButton) view.findViewById(R.id.btn_left);
        leftButton.setImageResource(R.drawable.personalinformationview_ic_cancel);
        leftButton.setOnClickListener(this);

        ImageButton rightBtn = (ImageButton) view.findViewById(R.id.btn_right);
        rightBtn.setImageResource(R.drawable.testresultsview_ic_voicebroadcast);
        rightBtn.setOnClickListener(this);
        // Debug builds always show the voice button; otherwise "measure" shows it and "input"
        // hides it.
        if (AppConfig.DEBUG) {
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            if (measureType.equals("measure")) {
                rightBtn.setVisibility(View.VISIBLE);
            } else if (measureType.equals("input")) {
                rightBtn.setVisibility(View.GONE);
            }
        }
        if (rightBtn.getVisibility() == View.VISIBLE) { // its word only where it shows
            ((TextView) view.findViewById(R.id.btn_right_word)).setText(R.string.measure_voice_broadcast);
        }
        actionBar.setCustomView(view, params);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is cast to Toolbar and its insets are zeroed so the custom bar
        // spans the full width.
        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
            Toolbar toolbar = (Toolbar) actionBar.getCustomView().getParent();
            toolbar.setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        measureActivity = (MeasureActivity) activity;
        // The measure type comes from the proxy's extras under "key_measuretype", falling back to
        // "measure".
        measureType = measureActivity.getMeasureProxy().getExtra("key_measuretype", "measure");
        kpaUnit = (Boolean) ModuleFactory.getSettingValue(DeviceSetting.BP_UNIT_SWITCH);
    }

    @Override
    protected synchronized void autoPlayVoice() {
        Account account = AccountProxy.getInstance().getCurrentAccount();
        // With no current account or no flag value, nothing is played.
        if (account != null && account.getFlag() != null) {
            boolean setValueInFlag = FlagHelper.getSetValueInFlag(account.getFlag(), 0);
            boolean isManualMeasure = "input".equals(measureType);
            // The voice plays only when flag bit 0 is set, and for manual input only
            // in debug builds.
            if (setValueInFlag && (AppConfig.DEBUG || !isManualMeasure)) {
                playVoice();
            }
        }
    }

    @Override
    protected List<Media> getPlaylist() {
        List<Media> mediaResIds = new LinkedList<Media>();
        List<Integer> ids = null;
        if (kpaUnit) {
            ids = SpeechPromptBuilder.buildBloodPressurePrompt((float) bloodPressure.getHighKPA(), (float) bloodPressure.getLowKPA(), true);
        } else {
            ids = SpeechPromptBuilder.buildBloodPressurePrompt(bloodPressure.getHigh().floatValue(), bloodPressure.getLow().floatValue(), false);
        }
        for (Integer integer : ids) {
            Media media = new Media();
            media.setRawId(integer);
            mediaResIds.add(media);
        }
        return mediaResIds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        int result = R.layout.fragment_pressure_result;

        View view = inflater.inflate(result, container, false);
        setupActionBar();

        // The complete and again buttons get their listeners only in bindListeners, which runs
        // after a valid reading, so an invalid reading leaves them without click handling.
        completeLayout = (LinearLayout) view.findViewById(R.id.measure_bottom_completeLL);
        againLayout = (LinearLayout) view.findViewById(R.id.measure_bottom_againLL);
        againText = (TextView) view.findViewById(R.id.measure_bottom_againTV);

        flagImage = (ImageView) view.findViewById(R.id.pressure_result_flag_iv);
        rateText = (TextView) view.findViewById(R.id.pressure_result_rateTV);
        highText = (TextView) view.findViewById(R.id.pressure_result_highTV);
        lowText = (TextView) view.findViewById(R.id.pressure_result_lowTV);
        hplText = (TextView) view.findViewById(R.id.pressure_result_hplTV);

        highUnitText = (TextView) view.findViewById(R.id.pressure_result_high_unitTV);
        lowUnitText = (TextView) view.findViewById(R.id.pressure_result_low_unitTV);
        hplUnitText = (TextView) view.findViewById(R.id.pressure_result_hpl_unitTV);
        readmeEditText = (CleanableEditText) view.findViewById(R.id.ce_pressure_result_readme);
        containerLayout = (CustomLinearLayout) view.findViewById(R.id.pressure_container);

        tagView = (TagView) view.findViewById(R.id.tagv_bp);
        // Tag taps go to onTagClick, which toggles the tag's selection; uploadResult later reads
        // those selections.
        tagView.setOnTagClickListener(this);

        flagImage.setOnClickListener(this);
        return view;
    }

    private void addLabelTags() {
        // Each string of the label array becomes one TagItem; showResult calls this once per
        // onActivityCreated, so a recreated view gets its tags again.
        String[] labels = getActivity().getResources().getStringArray(R.array.blood_pressure_label_array);
        for (String s : labels) {
            TagItem item = new TagItem(s);
            tagView.addTag(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the record makes a recreated fragment restore it in onActivityCreated instead of
        // creating a new one.
        outState.putParcelable("bp", bloodPressure);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Integer value_type = null;
        bpRecorder = new BloodPressureRecorder();
        contactPerson = measureActivity.getContactPerson();

        // The arguments must carry "high", "low" and "rate" as numeric strings, because they are
        // parsed with Float.valueOf and Integer.valueOf; a missing "measureTime" reads as 0.
        float h = Float.valueOf(getArguments().getString("high"));
        float l = Float.valueOf(getArguments().getString("low"));
        int r = Integer.valueOf(getArguments().getString("rate"));
        Long measureTime = getArguments().getLong("measureTime");
        String deviceId = getArguments().getString("device_id");

        // A new record is created only when nothing was saved under "bp"; if the cached
        // "value_type" string is empty or absent, value_type stays null and createRecord receives
        // null.
        if (savedInstanceState == null || !savedInstanceState.containsKey("bp")) {
            // 手动输入的数据 value_type 为 1，否则读取缓存中的设置
            if (measureType.equals("input")) {
                value_type = 1;
            } else {
                CacheData cacheData = CacheDataController.read(AccountProxy.getInstance().getCurrentAccount().getId(), "value_type", null);
                if (cacheData != null && !TextUtils.isEmpty(cacheData.getString()))
                    value_type = Integer.valueOf(cacheData.getString());
            }
            bloodPressure = bpRecorder.createRecord(deviceId, h, l, r, measureTime, value_type);
        } else {
            bloodPressure = (BloodPressure) savedInstanceState.get("bp");
        }

        // 检查数据是否可用
        boolean valuesValid = BloodPressureModule.numericalValidation(h, l, r) == 0;
        // Validation checks the argument values, not the restored record; any nonzero code returns
        // here, so no values, listeners or state icon are set up.
        if (!valuesValid) {
            return;
        }
        showResult();
        bindListeners();
        showRecordState();
    }

    private void showResult() {
        // The again button reads remeasure for "measure" and reinput for "input", matching what
        // onClick does for that button.
        if (measureType.equals("measure")) {
            againText.setText(getString(R.string.remeasure));
        } else if (measureType.equals("input")) {
            againText.setText(getString(R.string.reinput));
        }
        // kPa values show one decimal and their difference is taken from the kPa values, for
        // example 16.0 and 10.67 give "16.0", "10.7" and "5.3"; mmHg values show whole numbers, so
        // 120.6 and 80.2 give "121", "80" and "40" from the difference 40.4.
        if (kpaUnit) {
            highText.setText(String.valueOf(new DecimalFormat("0.0").format(bloodPressure.getHighKPA())));
            lowText.setText(String.valueOf(new DecimalFormat("0.0").format(bloodPressure.getLowKPA())));
            String pheResult = new DecimalFormat("0.0").format(bloodPressure.getHighKPA() - bloodPressure.getLowKPA());
            hplText.setText(pheResult);
            highUnitText.setText(getString(R.string.pressure_unit_kpa));
            lowUnitText.setText(getString(R.string.pressure_unit_kpa));
            hplUnitText.setText(getString(R.string.pressure_unit_kpa));
        } else {
            highText.setText(String.valueOf(new DecimalFormat("0").format(bloodPressure.getHigh())));
            lowText.setText(String.valueOf(new DecimalFormat("0").format(bloodPressure.getLow())));
            hplText.setText(String.valueOf(new DecimalFormat("0").format(bloodPressure.getHigh().floatValue() - bloodPressure.getLow().floatValue())));
            highUnitText.setText(getString(R.string.pressure_unit_mmhg));
            lowUnitText.setText(getString(R.string.pressure_unit_mmhg));
            hplUnitText.setText(getString(R.string.pressure_unit_mmhg));
        }
        // Pulse is shown as stored, without unit conversion or formatting.
        rateText.setText(String.valueOf(bloodPressure.getRate()));
        addLabelTags();
    }

    private void bindListeners() {
        completeLayout.setOnClickListener(this);
        againLayout.setOnClickListener(this);
        containerLayout.setSizeChangedListener(new LayoutChangeListener());
    }

    private void showRecordState() {
        // The record is matched against the rule cache for the current account; the matched rule's
        // state becomes the abnormal flag, which then picks the state icon URI from the BP module.
        RuleItem ruleItem = ((NewRuleCache) ResourceUriManager.getInstance().getRuleCache()).matchRuleItem(bloodPressure, AccountProxy
                .getInstance().getCurrentAccount(), null);
        bloodPressure.setAbnormal(ruleItem.getState());

        ImageLoader.getInstance().displayImage(ModuleFactory.createModule(DeviceType2.BP).getRecordStateResourceUri(bloodPressure.getAbnormal().intValue()),
                flagImage, ImageLoader.DEFAULT_OPTIONS);

        DelayedStartThread dst = new DelayedStartThread();
        dst.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                goBack();
                break;
            case R.id.measure_bottom_againLL:
                // If the proxy is not in measuring mode, the again button reopens manual input;
                // otherwise it starts a new measurement.
                if (!measureActivity.getMeasureProxy().isMeasure()) {
                    measureActivity.showInput((Bundle) null);
                } else {
                    measureActivity.startMeasure((Bundle) null);
                }
                break;
            case R.id.measure_bottom_completeLL:
                // The upload runs inside ClickHelper.performClick under the key
                // "bp_measure_bottom_completeLL" rather than being called directly.
                ClickHelper.performClick("bp_measure_bottom_completeLL", new ClickHelper.ClickAction() {

                    @Override
                    public void execute() {
                        // 上传结果
                        uploadResult();
                    }
                });
                break;
            case R.id.btn_right:
                playVoice();
                break;
        }
    }

    private void uploadResult() {
        // Each selected tag adds its text plus a space, and the trimmed note is appended; for
        // example, selected "A" and "B" with note "x" give "A B x", and without a note "A B " is
        // trimmed to "A B" in setReadme.
        String tag = "";
        List<TagItem> tagItems = tagView.getTags();
        for (TagItem tag1 : tagItems) {
            if (tag1.selected)
                tag += tag1.text + " ";
        }
        if (!TextUtils.isEmpty(readmeEditText.getText().toString().trim())) {
            tag = tag + readmeEditText.getText().toString().trim();
        }
        // When checkOverLength returns 1, only a toast is shown and nothing is stopped, completed
        // or uploaded.
        if (TextLengthUtils.checkOverLength(tag) == 1) {
            Toast.makeText(getContext(), R.string.tag_font_too_many, Toast.LENGTH_SHORT).show();
            return;
        }
        bloodPressure.setReadme(tag.trim());
        // Playback stops and the activity is told the measurement is complete before the
        // asynchronous share starts, so these happen even when the upload later fails.
        stopPlayback();
        measureActivity.onMeasureComplete();
        bpRecorder.shareRecord(getActivity(), contactPerson, bloodPressure, new TaskCallback() {
            @Override
            public void onResult(int code, Object result) {
                // The callback may arrive after the fragment has left its activity; in that case
                // it returns before any UI or activity is touched.
                if (isDetached() || getActivity() == null)
                    return;
                switch (code) {
                    // Code 0 is success. The result page opens only when a request number comes
                    // back; if the number is null, nothing happens and no retry is offered.
                    case 0:
                        String requestNoString = (String) result;
                        if (requestNoString != null) {
                            ErrorDialogHelper.showError(measureActivity, 13, 11450);
                            WebMesaureResultDetailActivity.start(getActivity(), requestNoString);
                            // The detail page is started from this activity before it finishes, so
                            // the user lands on the uploaded result.
                            getActivity().finish();
                        }
                        break;
                    default:
                        showRetryDialog();
                        break;
                }
            }
        });
    }

    /**
     * A retry calls uploadResult again, which rebuilds the note from the current tags and text and
     * calls onMeasureComplete once more.
     */
    private void showRetryDialog() {
        if (errorDialog != null) {
            errorDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.doctor_hint);
            builder.setMessage(R.string.up_data_fail);
            builder.setPositiveButton(R.string.doctor_retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    uploadResult();
                }
            }).setNegativeButton(R.string.doctor_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only dismisses the dialog; the record stays unuploaded and the page
                    // stays open.
                    errorDialog.dismiss();
                }
            });
            errorDialog = builder.create();
            errorDialog.show();
        }
    }

    /**
     * Bound in onCreateView; its size changes drive the flag icon's visibility through handler.
     */
    private CustomLinearLayout containerLayout;

    /**
     * A no-argument Handler is bound to the Looper of the thread that constructs the fragment;
     * message 1 hides the flag icon and 2 shows it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// height smaller than the original size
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

    // 监听布局变化
    private class LayoutChangeListener implements
            CustomLinearLayout.OnSizeChangedListener {
        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            // An old height of 0 is the first layout pass, so it is skipped; after that, a drop
            // from 1200 to 700 gives 500 > 0 and hides the flag, while growth or an equal height
            // shows it.
            if (oldh == 0) {
                return;
            }
            if (oldh - h > 0) {
                handler.sendEmptyMessage(1);
            } else {// height large than the original size
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Empty: flag visibility is handled by the handler field, not by this override.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * 退出当前采集页面
     */
    @Override
    public void goBack() {
        // The activity finishes first, and then a BridgeResult with code 10003 is posted on the
        // default EventBus.
        getActivity().finish();
        EventBus.getDefault().post(new BridgeResult(10003));
    }

    @Override
    public boolean onTagClick(TagItem item, int position) {
        // Toggling the tag's selection here is the only way a tag gets selected; uploadResult
        // reads the selected tags when it builds the note.
        item.toggle();
        return true;
    }
}
