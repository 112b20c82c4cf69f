/*
 * Shows the result of one weight measurement for the contact chosen in the host MeasureActivity,
 * then lets the user upload it with a note and labels. Once the activity exists, showResult builds
 * a WeightEntity from the "result", "measureTime" and "device_id" fragment arguments plus the
 * contact's birthday, gender, age and height. It then fills the weight, BMI, factor grid and two
 * ring charts from that entity. The complete button sends the entity through WeightEntityBuilder;
 * success opens a web result page and closes the activity, and failure offers a retry dialog.
 */
package com.sellarel.cloud.measure.weight;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.cloud.base.MediaPlayerFragment;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.base.util.CalendarUtils;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.TextLengthUtils;
import com.sellarel.cloud.measure.WebMesaureResultDetailActivity;
import com.sellarel.cloud.measure.weight.adapter.WeightItemAdapter;
import com.sellarel.cloud.measure.weight.chart.FitChart;
import com.sellarel.cloud.measure.weight.chart.FitChartValue;
import com.sellarel.cloud.measure.weight.controller.WeightEntityBuilder;
import com.sellarel.common.media.bean.Media;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.lib.TagClickListener;
import com.sellarel.lib.TagItem;
import com.sellarel.lib.TagView;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;
import com.sellarel.mcloud.util.ClickHelper;
import com.sellarel.widget.CleanableEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Screen for one weight result; measureResult is null until onActivityCreated runs showResult, so
 * every handler that reads it depends on that step having happened first.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WeightResultFragment extends MediaPlayerFragment implements View.OnClickListener, TagClickListener {

    private TextView tvWeight; // 体重
    private TextView tvBmi;
    private GridView gridResult;
    private LinearLayout bottomCompleteLayout;
    private LinearLayout bottomAgainLayout;
    private TextView tvShowTime;
    private ImageView ivWeightState;
    private CleanableEditText readmeEdit; // 备注
    private TagView tagView;

    private TextView tvHealthIndex;
    private FitChart healthIndexChart;

    private TextView tvBody;
    private FitChart bodyChart;

    private ImageView ivBody;
    private TextView tvNoFatHint;

    /**
     * Host activity, kept from onAttach; it supplies the contact person and the action bar.
     */
    private MeasureActivity measureActivity;

    /**
     * Builds the WeightEntity from raw values and later uploads it.
     */
    private WeightEntityBuilder weightManager;
    /**
     * Entity built once in showResult and reused by the charts, by uploadResult and by every
     * retry.
     */
    private WeightEntity measureResult;

    /**
     * Upload-failure dialog, created on first failure and shown again on later failures.
     */
    private AlertDialog alertDialog;

    /**
     * Weight module from ModuleManager; here it only maps the entity's abnormal flag to a state
     * image.
     */
    private WeightModule weightModule;

    @Override
    public void goBack() {
        // Back closes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a MeasureActivity, so this
        // fragment can only live inside one.
        measureActivity = (MeasureActivity) activity;
        weightManager = new WeightEntityBuilder();
        weightModule = (WeightModule) ModuleManager.getInstance().getModule(DeviceType2.WEIGHT);
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionbar = measureActivity.getSupportActionBar();
        // MATCH_PARENT in both directions with centred gravity lets the custom title view span the
        // whole bar.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View customNav = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
        TextView tv = (TextView) customNav.findViewById(R.id.tv);
        // The title shows the contact's display name and gets this fragment as click listener, but
        // its id matches no case in onClick, so tapping it does nothing.
        tv.setText(measureActivity.getContactPerson().getDisplayName());
        tv.setOnClickListener(this);

        ImageButton cancelButton = (ImageButton) customNav.findViewById(R.id.left_icon);
        cancelButton.setImageResource(R.drawable.personalinformationview_ic_cancel);
        cancelButton.setOnClickListener(this);

        ImageButton voiceButton = (ImageButton) customNav.findViewById(R.id.right_icon);
        voiceButton.setImageResource(R.drawable.testresultsview_ic_voicebroadcast);
        voiceButton.setOnClickListener(this);

        // The voice button is wired up and then hidden.
        voiceButton.setVisibility(View.GONE);

        actionbar.setCustomView(customNav, params);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setDisplayShowCustomEnabled(true);
        // Zeroing the Toolbar content insets removes the default start gap so the custom view runs
        // edge to edge; the cast assumes the custom view's parent is a Toolbar.
        if (actionbar.getCustomView() != null && actionbar.getCustomView().getParent() != null) {
            ((Toolbar) actionbar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weight_result, container, false);
        bindViews(rootView);
        bindListeners();
        return rootView;
    }

    private void bindViews(View rootView) {
        tvWeight = (TextView) rootView.findViewById(R.id.tv_weight);
        tvBmi = (TextView) rootView.findViewById(R.id.tv_bmi);
        gridResult = (GridView) rootView.findViewById(R.id.gv_result);
        tvShowTime = (TextView) rootView.findViewById(R.id.tv_show_time);
        ivWeightState = (ImageView) rootView.findViewById(R.id.iv_weight_state);
        readmeEdit = (CleanableEditText) rootView.findViewById(R.id.ce_weight_result_readme);
        bottomCompleteLayout = (LinearLayout) rootView.findViewById(R.id.measure_bottom_completeLL);
        bottomAgainLayout = (LinearLayout) rootView.findViewById(R.id.measure_bottom_againLL);
        tagView = (TagView) rootView.findViewById(R.id.tagv_weight);
        tvHealthIndex = (TextView) rootView.findViewById(R.id.tv_health_index);
        healthIndexChart = (FitChart) rootView.findViewById(R.id.fc_health_index);
        tvBody = (TextView) rootView.findViewById(R.id.tv_body);
        bodyChart = (FitChart) rootView.findViewById(R.id.fc_body);
        ivBody = (ImageView) rootView.findViewById(R.id.iv_body);
        tvNoFatHint = (TextView) rootView.findViewById(R.id.tv_no_fat_hint);
        // Fills the tag view with the body-fat labels. It must run after tagView has been bound.
        addLabelTags();
        // The "measure again" bar is hidden and the time text made invisible here;
        // onActivityCreated still sets the time text, but it stays invisible.
        bottomAgainLayout.setVisibility(View.GONE);
        tvShowTime.setVisibility(View.INVISIBLE);
    }

    private void addLabelTags() {
        String[] labelTexts = getActivity().getResources().getStringArray(R.array.body_fat_label_array);
        for (String t : labelTexts) {
            TagItem item = new TagItem(t);
            tagView.addTag(item);
        }
    }

    private void bindListeners() {
        bottomCompleteLayout.setOnClickListener(this);
        bottomAgainLayout.setOnClickListener(this);
        // Tag taps go to onTagClick, which flips each tag's selection; uploadResult later reads
        // those flags.
        tagView.setOnTagClickListener((TagClickListener) this);
    }

    @Override
    public boolean onTagClick(TagItem item, int position) {
        // Returning true after toggling marks the tap as handled; selection state lives in the
        // TagItem itself.
        item.toggle();
        return true;
    }

    /**
     * 得到年龄和身高<br>
     * 未填写或无效时,默认年龄为25,身高为160.
     */
    private float[] getAgeAndHeight() {
        // The array has three slots, but only index 0 (age) and index 1 (height) are filled; index
        // 2 stays 0.
        float[] ageAndTall = new float[3];
        ContactPerson contact = measureActivity.getContactPerson();
        int age = 25;
        float height = 160;
        // A null age, or an age of 0 or less, keeps the default 25.
        if (contact.getAge() != null && contact.getAge() > 0) {
            age = contact.getAge();
        }

        if (contact.getHeight() != null) {
            // A height that is empty or not numeric, or a parsed value of 0 or less, falls back
            // to 160.
            try {
                // For example "172.5" gives 172.5, while "" or "abc" throw NumberFormatException
                // and drop to 160, and "-3" parses but is reset to 160 below; a null height skips
                // the block and keeps 160.
                height = parseFloat(contact.getHeight());
            } catch (NumberFormatException e) {
                height = 160;
            }
            if (height <= 0) {
                height = 160;
            }
        }
        ageAndTall[0] = age;
        ageAndTall[1] = height;
        return ageAndTall;

    }

    /**
     * 显示任务结果
     */
    private void showResult() {
        ContactPerson contact = measureActivity.getContactPerson();
        Bundle bundle = getArguments();
        String[] values = bundle.getStringArray("result");
        // Bundle.getLong returns 0 when the key is missing, so an absent time becomes epoch 0.
        Long measureTime = bundle.getLong("measureTime");
        // Starts as the current time so that a missing or unparsable birthday passes "now" to the
        // builder.
        long birthdayInMills = new Date().getTime();

        Calendar birthdayCal = CalendarUtils.toCalendar(contact.getBirthday());
        // 未填写生日时，使用当前时间

        if (birthdayCal != null) {
            birthdayInMills = birthdayCal.getTime().getTime();
        }
        // Builds the entity from the raw value strings, time, device id, birthday, gender and the
        // age and height pair; the pair rests on getAgeAndHeight's defaults of 25 and 160.
        measureResult = weightManager.buildWeightEntity(values, measureTime,
                getArguments().getString("device_id"), birthdayInMills, contact.getGender(), getAgeAndHeight());
        Float bmi = measureResult.getBMI();
        // A BMI of 0 or less is shown as a dash instead of a number.
        if (bmi > 0) {
            tvBmi.setText(bmi + "");
        } else {
            tvBmi.setText("—");
        }
        ivWeightState.setImageResource(weightModule.getRecordStateResourceId(measureResult.getAbnormal()));
        // values[0] is shown as the weight text exactly as received, not from the entity.
        String weight = values[0];
        tvWeight.setText(weight);
        setupFactorList(values);
        updateHealthCharts();
    }

    /**
     * 为列表填充对应数据
     */
    private void setupFactorList(String[] values) {
        WeightItemAdapter adaptet = new WeightItemAdapter(getActivity());
        adaptet.setFactorItems(measureResult.getShowFactorItemList());
        // Values in the grid show only for age at least 10, height at least 100 and weight at
        // least 30, the same limits updateHealthCharts uses to blank its charts; for example age 9
        // hides all values.
        adaptet.setShowValues(measureResult.getAge() >= 10 && measureResult.getTall() >= 100 && measureResult.getWeight() >= 30);
        gridResult.setAdapter(adaptet);
    }

    /**
     * 刷新图表
     */
    private void updateHealthCharts() {
        // The hint about missing body fat appears when the fat value is null or not positive,
        // independent of the chart branches below.
        if (measureResult.getBodyFat() == null || measureResult.getBodyFat() <= 0.0f) {
            tvNoFatHint.setVisibility(View.VISIBLE);
        } else {
            tvNoFatHint.setVisibility(View.GONE);
        }

        // Both rings use a fixed 0 to 100 scale, so a value of 100 fills a ring and the health
        // index score maps directly onto it.
        healthIndexChart.setMinValue(0f);
        healthIndexChart.setMaxValue(100f);
        bodyChart.setMinValue(0f);
        bodyChart.setMaxValue(100f);

        // 年龄小于10、身高小于100或体重小于30的用户，
        // 在图表中显示“--”，显示空白图表。
        if (measureResult.getAge() < 10 || measureResult.getTall() < 100 || measureResult.getWeight() < 30) {
            tvHealthIndex.setText("--");
            tvHealthIndex.setTextColor(Color.parseColor("#606060"));

            ivBody.setImageResource(R.drawable.nostatisticbody);
            tvBody.setText("--");

            Collection<FitChartValue> points = new ArrayList<FitChartValue>();
            points.add(new FitChartValue(0f, getContext().getResources().getColor(R.color.default_back_stroke_color)));
            healthIndexChart.setValues(points);
            bodyChart.setValues(points);

            return;
        }

        // 更新健康指数和体型统计。
        if (measureResult.getHealthIndex() == null || measureResult.getHealthIndex().floatValue() == 0f || measureResult.getBMI() <= 0f
                || measureResult.getBodyFat() <= 0f) {
            tvHealthIndex.setText("--");
            tvHealthIndex.setTextColor(Color.parseColor("#606060"));

            Collection<FitChartValue> points = new ArrayList<FitChartValue>();
            points.add(new FitChartValue(0F, getContext().getResources().getColor(R.color.default_back_stroke_color)));
            healthIndexChart.setValues(points);

        } else {

            // The float is rounded half up to a whole score, e.g. 89.5 becomes 90 and takes the
            // first colour, while 89.4 becomes 89 and takes the second; the same colour is used
            // for text and ring.
            int healthIndex = new BigDecimal(measureResult.getHealthIndex().floatValue()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            tvHealthIndex.setText(healthIndex + "分");
            tvHealthIndex.setTextColor(Color.parseColor(healthIndex >= 90 ? "#7fc269" : "#ff8725"));

            Collection<FitChartValue> points = new ArrayList<FitChartValue>();
            points.add(new FitChartValue(healthIndex, Color.parseColor(healthIndex >= 90 ? "#7fc269" : "#ff8725")));
            healthIndexChart.setValues(points);
        }

        // Body type needs both a positive BMI and a positive body fat; otherwise the empty body
        // image and "--" are shown.
        if (measureResult.getBMI() <= 0f || measureResult.getBodyFat() <= 0f) {
            ivBody.setImageResource(R.drawable.nostatisticbody);
            tvBody.setText("--");

            Collection<FitChartValue> points1 = new ArrayList<FitChartValue>();
            points1.add(new FitChartValue(0F, getContext().getResources().getColor(R.color.default_back_stroke_color)));
            bodyChart.setValues(points1);

        } else {

            ivBody.setImageResource(R.drawable.body);

            // Both classifications receive a boolean that is true only when the entity's gender
            // equals the string "男"; any other value, including null, takes the other branch.
            int bmiState = WeightIndexCalculator.classifyBmi(measureResult.getBMI(), TextUtils.equals("男", measureResult.getGender()));
            int fatState = WeightIndexCalculator.classifyFatRate(measureResult.getBodyFat(), measureResult.getAge(), TextUtils.equals("男", measureResult
                    .getGender()));

            // 根据BMI等级和体脂等级确定体型
            switch (bmiState) {
                case 1:
                    switch (fatState) {
                        case 3:
                        case 4:
                        case 5:
                            tvBody.setText("藏肉型");
                            Collection<FitChartValue> fatEqualPoint1 = new ArrayList<FitChartValue>();
                            fatEqualPoint1.add(new FitChartValue(100, Color.parseColor("#FF8725")));
                            bodyChart.setValues(fatEqualPoint1);
                            break;
                        case 2:
                            tvBody.setText("偏轻型");
                            Collection<FitChartValue> fatLight = new ArrayList<FitChartValue>();
                            fatLight.add(new FitChartValue(100, Color.parseColor("#FF8725")));
                            bodyChart.setValues(fatLight);
                            break;
                        case 1:
                            tvBody.setText("消瘦型");
                            Collection<FitChartValue> fatVeryLight = new ArrayList<FitChartValue>();
                            fatVeryLight.add(new FitChartValue(100, Color.parseColor("#7AC8FF")));
                            bodyChart.setValues(fatVeryLight);
                            break;
                        default:
                            break;

                    }
                    break;
                case 2:
                    switch (fatState) {
                        case 3:
                        case 4:
                        case 5:
                            tvBody.setText("多脂型");
                            Collection<FitChartValue> fatOver = new ArrayList<FitChartValue>();
                            fatOver.add(new FitChartValue(100, Color.parseColor("#FF8725")));
                            bodyChart.setValues(fatOver);
                            break;
                        case 2:
                            tvBody.setText("非常健康");
                            Collection<FitChartValue> fatStandard = new ArrayList<FitChartValue>();
                            fatStandard.add(new FitChartValue(100, Color.parseColor("#7FC269")));
                            bodyChart.setValues(fatStandard);
                            break;
                        case 1:
                            tvBody.setText("低脂型");
                            Collection<FitChartValue> fatLight = new ArrayList<FitChartValue>();
                            fatLight.add(new FitChartValue(100, Color.parseColor("#FF8725")));
                            bodyChart.setValues(fatLight);
                            break;
                        default:
                            break;
                    }
                    break;
                // BMI classes 3 and 5 share one row of labels and colours.
                case 3:
                case 5:
                    switch (fatState) {
                        case 3:
                        case 4:
                        case 5:
                            tvBody.setText("肥胖型");
                            Collection<FitChartValue> fatOver = new ArrayList<FitChartValue>();
                            fatOver.add(new FitChartValue(100, Color.parseColor("#FF0000")));
                            bodyChart.setValues(fatOver);
                            break;
                        case 2:
                            tvBody.setText("肌肉型");
                            Collection<FitChartValue> fatLight = new ArrayList<FitChartValue>();
                            fatLight.add(new FitChartValue(100, Color.parseColor("#7AC8FF")));
                            bodyChart.setValues(fatLight);
                            break;
                        case 1:
                            tvBody.setText("职业运动员型");
                            Collection<FitChartValue> fatVeryLight = new ArrayList<FitChartValue>();
                            fatVeryLight.add(new FitChartValue(100, Color.parseColor("#7AC8FF")));
                            bodyChart.setValues(fatVeryLight);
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

    /**
     * 将字符串转换为浮点数
     */
    private float parseFloat(String f) {
        // Float.valueOf throws NumberFormatException for empty or non-numeric text;
        // getAgeAndHeight relies on that to fall back.
        return Float.valueOf(f).floatValue();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // showResult must run first because it creates measureResult, whose time is read on the
        // next line.
        showResult();
        long showTime = measureResult.getMeasureTime();
        tvShowTime.setText(DateUtil.formatDateTime(showTime));
    }

    private void uploadResult() {
        String readme = readmeEdit.getText().toString().trim();
        // Selected tags are joined with a trailing space each, then the note is appended; for
        // example tags "A" and "B" with note "x" give "A B x", and no tags with an empty note give
        // "".
        String tag = "";
        for (TagItem item : tagView.getTags()) {
            if (item.selected) {
                tag += item.text + " ";
            }
        }
        if (!TextUtils.isEmpty(readme)) {
            tag += readme.trim();
        }
        // 要检测的字数长度限制
        if (TextLengthUtils.checkOverLength(tag) == 1) {
            Toast.makeText(getContext(), R.string.tag_font_too_many, Toast.LENGTH_SHORT).show();
            return;
        }
        // Readme is only set when there is text, so an empty selection leaves the entity's
        // existing readme unchanged.
        if (!TextUtils.isEmpty(tag)) {
            measureResult.setReadme(tag.trim());
        }
        weightManager.sendWeightEntity(getActivity(), measureActivity.getContactPerson(), measureResult, new TaskCallback() {

            @Override
            public void onResult(int code, Object result) {
                // 界面已分离时忽略结果
                if (isDetached() || getActivity() == null){
                    return;
                }
                switch (code) {
                    // Code 0 counts as success only with a non-null URL. A null URL leaves the
                    // screen as it is, with no dialog.
                    case 0:
                        String healthUrl = (String) result;
                        if (healthUrl != null) {
                            if (measureResult != null && measureResult.getWeight() != null) {
                                // The uploaded weight is stored in TemporaryData under the key
                                // "weight_" before the screen closes.
                                TemporaryData.save("weight_", measureResult.getWeight() + "");
                            }
                            ErrorDialogHelper.showError(measureActivity, 13, 11450);
                            // 跳转至 html 5 检测结果界面。
                            WebMesaureResultDetailActivity.start(getActivity(), healthUrl);
                            // The host activity finishes after starting the web page, so back from
                            // that page does not return to this result.
                            getActivity().finish();
                        }
                        break;
                    default:
                        // Every nonzero code shows the failure dialog, whose retry runs
                        // uploadResult again with the same entity and re-reads the current note
                        // and tags.
                        showUploadFailDialog();
                        break;
                }
            }
        });
    }

    private void showUploadFailDialog() {
        // The dialog is built on first failure and reused afterwards, so its retry and cancel
        // listeners are set only once.
        if (alertDialog != null) {
            alertDialog.show();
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
                    // Cancel only dismisses the dialog; the result stays on screen and can be sent
                    // again with the complete button.
                    alertDialog.dismiss();
                }
            });
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected void autoPlayVoice() {
    }

    /**
     * This screen speaks nothing: it has no playlist.
     */
    @Override
    protected List<Media> getPlaylist() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.measure_bottom_completeLL:
                // The upload is routed through ClickHelper under a fixed string key instead of
                // being called directly.
                ClickHelper.handleClick("bs_measure_bottom_completeLL", new ClickHelper.ClickAction() {

                    @Override
                    public void onAction() {
                        uploadResult();
                    }
                });
                break;
            case R.id.measure_bottom_againLL:
                // Starts a new measurement with no arguments; the bar that triggers this is hidden
                // in bindViews.
                measureActivity.startMeasure((Bundle) null);
                break;
            // The action-bar cancel icon leaves the screen the same way as goBack.
            case R.id.left_icon:
                goBack();
                break;
            default:
                break;
        }
    }

}
