/*
 * Shows one blood-sugar result, lets the user tag it and add a note, and uploads it for the
 * current contact. onCreateView captures the contact and wires the views. onActivityCreated then
 * builds a BloodSugar record from the arguments, or restores it from saved state, and either
 * displays it or shows a warning dialog when a "validity" argument is present. The complete button
 * joins the selected tags and the note into the record's readme. It then uploads the record
 * through BloodSugarFactory.sendToContact, opening a web detail page on success and a retry dialog
 * on failure. Voice playback hooks into MediaPlayerFragment through autoPlayVoice and getPlaylist.
 */
package com.sellarel.cloud.measure.bloodsugar;

import android.app.Activity;
import android.app.Dialog;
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
import com.sellarel.cloud.measure.bloodsugar.controller.BloodSugarFactory;
import com.sellarel.common.media.bean.Media;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.lib.TagClickListener;
import com.sellarel.lib.TagItem;
import com.sellarel.lib.TagView;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.util.ClickHelper;
import com.sellarel.widget.CleanableEditText;
import com.sellarel.widget.CustomLinearLayout;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示血糖结果的样式<br>
 *
 * @see com.sellarel.cloud.base.MediaPlayerFragment
 */
public class BloodSugarResultFragment extends MediaPlayerFragment implements View.OnClickListener, TagClickListener {

    /**
     * Assigned in onAttach and used by nearly every method, so those calls must follow attachment.
     */
    private MeasureActivity measureActivity;
    private TextView eatText;
    private TextView detailsText;
    /**
     * Built on the first upload failure and then shown again on later failures.
     */
    private AlertDialog retryDialog;

    private ImageView flagImage;
    /**
     * Creates the record in onActivityCreated and performs the upload in submitResult.
     */
    private BloodSugarFactory bloodSugarManager;

    // 增加备注栏
    private CleanableEditText readmeEdit;
    // 软键盘处理部分
    private CustomLinearLayout scrollContainer;

    /**
     * The record shown and uploaded. It is saved under "bs_result" so a recreated fragment reuses
     * it instead of building a new one.
     */
    private BloodSugar bloodSugar;
    private LinearLayout completeLayout;
    private LinearLayout againLayout;

    private TextView againText;
    /**
     * Taken from the activity in onCreateView. It may be null, which submitResult checks through
     * hasContactPerson.
     */
    private ContactPerson contactPerson;
    /**
     * Its TagItems carry the selected flags that submitResult reads when building the readme.
     */
    private TagView tagView;

    // 接收软键盘弹出/收起的消息，目前不做处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    return;
            }
        }

    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MeasureActivity, otherwise this cast throws ClassCastException.
        measureActivity = (MeasureActivity) activity;
    }

    private boolean hasContactPerson() {
        return !(contactPerson == null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bloodSugarManager = new BloodSugarFactory();
        String bloodSugarString = getArguments().getString("blood_sugar");
        String deviceID = getArguments().getString("device_id");
        // Bundle.getLong returns 0 when "measureTime" is absent, and that 0 is then boxed into
        // measureTime.
        Long measureTime = getArguments().getLong("measureTime");
        if (bloodSugarManager == null) {
            bloodSugarManager = new BloodSugarFactory();
        }
        if (savedInstanceState == null) {
            // A new record is built only on a fresh start. The measure state comes from the
            // proxy's extras, with 1 passed as the default argument.
            bloodSugar = bloodSugarManager.createRecordForAccount(deviceID,
                    bloodSugarString, measureTime,
                    measureActivity.getMeasureProxy().getExtra("measureState", Integer.valueOf(1)).intValue(), null, contactPerson);
        } else {
            bloodSugar = savedInstanceState.getParcelable("bs_result");
        }

        // The "validity" key switches to the warning path: the value text stays unset and a
        // non-cancellable dialog is shown instead.
        if(getArguments().containsKey("validity")) {
            refreshResultView(false);
            showHeightWarning(getArguments().getString("validity"));
        } else {
            refreshResultView(true);
            // bindListeners already ran in onCreateView, so the complete button is wired on both
            // paths; only the valid path starts DelayedStartThread.
            bindListeners();
            new DelayedStartThread().start();
        }
    }

    @Override
    protected void setupActionBar() {

        ActionBar actionBar = measureActivity.getSupportActionBar();

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);

        TextView textView = (TextView) customView.findViewById(R.id.tv_actionbar_text);
        textView.setText(measureActivity.getContactPerson().getDisplayName());// 设置联系人姓名

        ImageButton cancelImageButton = (ImageButton) customView.findViewById(R.id.br_lefter);
        cancelImageButton.setImageResource(R.drawable.personalinformationview_ic_cancel);
        cancelImageButton.setOnClickListener(this);

        ImageButton infoButton = (ImageButton) customView.findViewById(R.id.br_righter);
        infoButton.setImageResource(R.drawable.testresultsview_ic_voicebroadcast);

        // The voice button is visible in debug mode or when the proxy reports a measurement;
        // otherwise it is hidden.
        if (AppConfig.debugMode) {
            infoButton.setVisibility(View.VISIBLE);
        } else {
            if (measureActivity.getMeasureProxy().isMeasure()) {
                infoButton.setVisibility(View.VISIBLE);
            } else {
                infoButton.setVisibility(View.GONE);
            }
        }

        if (infoButton.getVisibility() == View.VISIBLE) { // its word only where it shows
            ((TextView) customView.findViewById(R.id.br_righter_word)).setText(R.string.measure_voice_broadcast);
        }
        infoButton.setOnClickListener(this);
        actionBar.setCustomView(customView, params);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_bloodsugar_result, container, false);
        // contactPerson must be set before onActivityCreated builds the record and before
        // hasContactPerson is checked.
        contactPerson = measureActivity.getContactPerson();
        setupActionBar();
        completeLayout = (LinearLayout) rootView.findViewById(R.id.measure_bottom_completeLL);
        againLayout = (LinearLayout) rootView.findViewById(R.id.measure_bottom_againLL);
        againText = (TextView) rootView.findViewById(R.id.measure_bottom_againTV);
        eatText = (TextView) rootView.findViewById(R.id.bs_result_eat_etTV);
        detailsText = (TextView) rootView.findViewById(R.id.bs_result_details_etTV);
        flagImage = (ImageView) rootView.findViewById(R.id.bs_result_flag_iv);
        readmeEdit = (CleanableEditText) rootView.findViewById(R.id.ce_blood_sugar_result_readme);
        scrollContainer = (CustomLinearLayout) rootView.findViewById(R.id.bs_container);

        tagView = (TagView) rootView.findViewById(R.id.tagv_bs);
        // Tags must exist before submitResult iterates them.
        addTagLabels();

        bindListeners();

        return rootView;
    }

    private void addTagLabels() {
        // One TagItem per string in the array, added in array order.
        String[] labels = getActivity().getResources().getStringArray(R.array.blood_sugar_label_array);
        TagItem item;
        for (String label : labels) {
            item = new TagItem(label);
            tagView.addTag(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the record before the superclass saves its own state; onActivityCreated reads the
        // same key back.
        outState.putParcelable("bs_result", bloodSugar);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.measure_bottom_againLL: {
                // Remeasures when the proxy reports a measurement and reopens manual input
                // otherwise. bindListeners hides this layout, however.
                if (measureActivity.getMeasureProxy().isMeasure()) {
                    measureActivity.startMeasure(null);
                } else {
                    measureActivity.showInput(null);
                }
            }
            break;
            case R.id.measure_bottom_completeLL: {
                ClickHelper.handleClick("bs_measure_bottom_completeLL", new ClickHelper.ClickAction() {
                    @Override
                    public void execute() {
                        submitResult();
                    }
                });
            }
            break;
            case R.id.br_lefter: {
                goBack();
            }
            break;
            case R.id.br_righter: {
                // Plays on request, with no account checks, unlike autoPlayVoice.
                playVoice();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected synchronized void autoPlayVoice() {

        // Nothing plays without a current account and its flag.
        Account account = AccountProxy.getInstance().getCurrentAccount();
        if (account == null || account.getFlag() == null) {
            return;
        }

        boolean hasBindContact = FlagHelper.getSetValueInFlag(
                account.getFlag(), 0);

        // A non-measure proxy counts as self, and self results are only voiced automatically in
        // debug mode.
        boolean self = !measureActivity.getMeasureProxy().isMeasure();

        // Example: FlagHelper returns true for index 0 of the flag and the proxy is measuring, so
        // playback starts; if either is false, it plays only in debug mode.
        if (AppConfig.debugMode || (hasBindContact && !self)) {
            playVoice();
        }
    }

    /**
     * 生成血糖播放的语音包
     *
     * @return 语音包集合
     */
    @Deprecated
    @Override
    protected List<Media> getPlaylist() {

        List<Media> speechRequest = new ArrayList<Media>();

        /**
         * <pre>
         * 异常值不予报错,通过UI提示
         * </pre>
         */
        if (!bloodSugar.isExceptionValue()) {
            // The display string is parsed as a float. Each resource id from SpeechPromptBuilder
            // becomes one Media in the order returned.
            float result = Float.valueOf(bloodSugar.getSugarDisplay());
            List<Integer> languageIdResList = SpeechPromptBuilder
                    .buildBloodGlucosePrompt(result);
            for (Integer languageIdRes : languageIdResList) {
                Media media = new Media();
                media.setRawId(languageIdRes);
                speechRequest.add(media);
            }
        }
        return speechRequest;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * 数据上报处理
     */
    private void submitResult() {
        if (AppConfig.debugMode) {
            // Debug-only toast showing the contact's HighSugar extra.
            ToastUtil.showToast(getActivity(), contactPerson.getDisplayName() + "是否有糖尿病：" + contactPerson.getExtsValue(ContactPerson.ExtraBodyState.HighSugar, false));
        }

        // Without a contact or a record, the click does nothing.
        if (!hasContactPerson() || bloodSugar == null) {
            return;
        }

        String tagString = "";
        String readmeStr = readmeEdit.getText().toString().trim();

        // Each selected tag is appended followed by a space, then the note. Example: tags "A" and
        // "B" with note "x" give "A B x"; the same tags with no note give "A B ", which is trimmed
        // to "A B".
        for (TagItem tag : tagView.getTags()) {
            if (tag.selected) {
                tagString = tagString + tag.text + " ";
            }
        }
        if (!TextUtils.isEmpty(readmeStr)) {
            tagString = tagString + readmeStr;
        }
        //判断备注是否过长
        if (TextLengthUtils.checkOverLength(tagString) == 1) {
            // When checkOverLength returns 1, the upload is abandoned and the record's readme is
            // left unchanged.
            Toast.makeText(getContext(), R.string.tag_font_too_many, Toast.LENGTH_SHORT).show();
            return;
        }
        bloodSugar.setReadme(tagString.trim());

        // Fallback factory; unlike the one built in onActivityCreated, this one is given the
        // current account explicitly.
        if (bloodSugarManager == null) {
            bloodSugarManager = new BloodSugarFactory();
            bloodSugarManager.setAccount(AccountProxy.getInstance().getCurrentAccount());
        }
        // The loading view is shown and the device closed before the asynchronous upload starts.
        measureActivity.showLoading();
        measureActivity.closeDevice();
        bloodSugarManager.sendToContact(getActivity(), contactPerson, bloodSugar, new TaskCallback() {

            @Override
            public void onResult(int status, Object object) {
                // Results that arrive after the fragment is detached or has lost its activity are
                // dropped.
                if (isDetached() || getActivity() == null)
                    return;
                switch (status) {
                    case 0:
                        String url = (String) object;
                        // A status 0 with a null url leaves the screen as it is.
                        if (url != null) {
                            ErrorDialogHelper.showError(measureActivity, 13, 11450);
                            //mesure Success
                            WebMesaureResultDetailActivity.start(getActivity(), url);
                            // Finishing the activity right after starting the detail page leaves
                            // the web page on top.
                            getActivity().finish();
                        }
                        break;
                    default:
                        // Any non-zero status shows the retry dialog.
                        showUploadFailDialog();
                        break;
                }
            }
        });
    }

    private void showUploadFailDialog() {
        if (retryDialog != null) {
            retryDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.doctor_hint);
            builder.setMessage(R.string.up_data_fail);
            builder.setPositiveButton(R.string.doctor_retry,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retrying runs submitResult again, so the readme is rebuilt from the
                            // current tags and note.
                            submitResult();
                        }
                    }).setNegativeButton(R.string.doctor_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            retryDialog.dismiss();
                        }
                    });
            retryDialog = builder.create();
            retryDialog.show();
        }
    }

    /**
     * 更新测量结果视图
     */
    private void refreshResultView(boolean isNeedShowResultData) {
        // The meal-state text and the abnormal-state icon are always filled in; the value itself
        // only when isNeedShowResultData is true.
        eatText.setText(bloodSugar.getMeasureStateDisplay());
        ImageLoader.getInstance();
        // The icon URI comes from the BS module according to the record's abnormal value.
        ImageLoader.displayImage(ModuleFactory.createModule(DeviceType2.BS)
                .getRecordStateResourceUri(bloodSugar.getAbnormal().intValue()), flagImage,
                ImageLoader.DEFAULT_OPTIONS);
        if (measureActivity.getMeasureProxy().isMeasure()) {
            // Labels the again button to match its click branch: remeasure for a measurement,
            // reinput otherwise.
            againText.setText(getString(R.string.remeasure));
        } else {
            againText.setText(getString(R.string.reinput));
        }
        if (isNeedShowResultData) {
            detailsText.setText(bloodSugar.getSugarDisplay());
        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        completeLayout.setOnClickListener(this);
        // The again layout is hidden and gets no click listener, so only complete is active at the
        // bottom.
        againLayout.setVisibility(View.GONE);
        // 添加软键盘弹出收起监听器
        scrollContainer
                .setSizeChangedListener(new LayoutChangeListener());
        // Tag clicks go to onTagClick, which toggles selection.
        tagView.setOnTagClickListener(this);
    }

    private class LayoutChangeListener implements
            CustomLinearLayout.OnSizeChangedListener {

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            // The first layout pass has oldh 0 and is skipped; after that a shrinking height posts
            // 1 and a growing one posts 2.
            if (oldh != 0) {
                if (oldh - h > 0) {
                    handler.sendEmptyMessage(1);

                } else // 想现实的时候
                {
                    handler.sendEmptyMessage(2);
                }
            }

        }
    }

    /**
     * show the alert dialog when sugar value is invalidated
     *
     * @param value
     */
    private void showHeightWarning(String value) {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
        dialog.setTitle(R.string.measure_abnormal);
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);
        TextView textview = new TextView(getActivity());
        // The message depends on whether the validity text contains the blood_sugar_to_height
        // string.
        if (value.contains(getResources().getString(R.string.blood_sugar_to_height))) {
            textview.setText(getResources().getString(R.string.blood_sugar_to_height_true));
        } else {
            textview.setText(getResources().getString(R.string.blood_sugar_to_height_false));
        }
        textview.setGravity(Gravity.CENTER);
        layout.addView(textview);
        layout.setPadding(0, 10, 0, 0);
        textview.setTextSize(getResources().getDimension(
                R.dimen.font_group_chat_name_size));
        dialog.setView(layout);
        dialog.setPositiveButton(
                getResources().getString(R.string.public_submit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface,
                                        final int which) {
                        getActivity().finish();
                    }
                });
        Dialog dnum = dialog.create();
        // The dialog cannot be cancelled or dismissed by an outside touch, so the only exit is its
        // button, which finishes the activity.
        dnum.setCancelable(false);
        dnum.setCanceledOnTouchOutside(false);
        dnum.show();
    }

    @Override
    public void goBack() {
        // Finishes the activity and posts a BridgeResult with code 10003 on the default EventBus.
        getActivity().finish();
        EventBus.getDefault().post(new BridgeResult(10003));
    }

    @Override
    public boolean onTagClick(TagItem tagItem, int position) {
        // Toggling flips the flag that submitResult reads; returning true reports the click as
        // handled.
        tagItem.toggle();
        return true;
    }
}
