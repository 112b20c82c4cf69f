/*
 * Lets the user enter a weight reading by hand, with optional body-composition fields, and then
 * either saves it or shows it as a result. onCreateView binds the views and hands the date and
 * time labels and the measureDate and measureTime arrays to PickerDialogs. Clicks on the weight,
 * date and time labels open pickers that write back into those labels and arrays. The confirm
 * button reads all of this back: when the start-measure row is visible, the entry is built and
 * sent through WeightEntityBuilder; otherwise an eight-value array goes to the activity's result
 * page. A "conn" argument hides that row and makes back return to the measuring screen instead of
 * closing the activity.
 */
package com.sellarel.cloud.measure.weight;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.util.CalendarUtils;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.weight.controller.WeightEntityBuilder;
import com.sellarel.cloud.widget.PickerDialogs;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;
import com.michaelnovakjr.numberpicker.NumberPickerUtil;

import java.util.Calendar;

/**
 * Depends on its host being a MeasureActivity, reached through the activity field for the contact
 * person, the measure proxy and screen changes.
 */
public class WeightInputFragment extends MeasureFragment implements View.OnClickListener {

    /**
     * Set in onAttach by a cast, so a host of any other type throws ClassCastException there.
     */
    private MeasureActivity activity;
    // 体重值
    private TextView weightText;
    // 日期
    private TextView dateText;
    // 时间
    private TextView timeText;
    // 输入提示
    private TextView inputHintText;
    // 测量提示
    private TextView measureHintText;
    // 开始测量
    private LinearLayout startMeasureLayout;
    // 选择测量时间的日期
    private int[] measureDate = new int[3];
    // 选择测量时间的时间
    private int[] measureTime = new int[3];
    // 详细信息区域
    private ScrollView scrollView;

    //体重详细输入
    private EditText fatEdit;//脂肪含量
    private EditText muscleEdit;//肌肉等级
    private EditText waterEdit;//水含量
    private EditText vFatEdit;//内脏脂肪
    private EditText boneEdit;//骨含量
    private EditText bmrEdit;//基础代谢率
    private TextView fatValueText;//显示脂肪含量的text
    private TextView muscleValueText;//显示肌肉含量的text
    private TextView waterValueText;//显示水含量的text
    private TextView vFatValueText;//显示内脏脂肪数量的text
    private TextView boneValueText;//显示骨含量的text
    private TextView bmrValueText;//显示基础代谢率的text

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MeasureActivity) activity;
    }

    /**
     * Builds a custom action bar with cancel on the left and confirm on the right, both routed to
     * onClick. The title is a fixed string when the proxy extra key_current_supplement is true,
     * otherwise the contact's nickname, or empty when no contact is set.
     */
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customView = inflater.inflate(R.layout.custom_actionbar_with_image, null);
        LinearLayout llActionTitle = (LinearLayout) customView.findViewById(R.id.ll_action_title);
        TextView tvName = (TextView) customView.findViewById(R.id.actionbar_tv_title);
        tvName.setTextColor(getResources().getColorStateList(R.color.selector_share_white_font));
        if (activity.getMeasureProxy().getExtra("key_current_supplement", false)) {
            tvName.setText(activity.getResources().getString(R.string.measure_surface_actionbar_title));
        } else {
            tvName.setText(activity.getMeasureProxy().getContactPerson() == null ? "" : activity.getMeasureProxy().getContactPerson().getNickname());
        }
        ImageView imView = (ImageView) customView.findViewById(R.id.actionbar_iv);
        // With key_is_self_enter true (also the default), the title row gets this fragment as
        // click listener, and onClick sends its id to the default branch; the icon is hidden
        // either way.
        if (activity.getMeasureProxy().getExtra("key_is_self_enter", true)) {
            imView.setImageResource(R.drawable.guideview_ic_cutoveruser);
            imView.setVisibility(View.GONE);
            llActionTitle.setOnClickListener(this);
        }
        ImageButton ibLeft = (ImageButton) customView.findViewById(R.id.actionbar_ib_action_left);
        ibLeft.setImageResource(R.drawable.personalinformationview_ic_cancel);
        ibLeft.setOnClickListener(this);
        ImageButton ibRight = (ImageButton) customView.findViewById(R.id.actionbar_ib_action_right);
        ibRight.setImageResource(R.drawable.personalinformationview_ic_ok);
        ibRight.setOnClickListener(this);
        actionBar.setCustomView(customView, layoutParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        // 去掉自定义标题栏两侧的留白
        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
            ((Toolbar) actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
        }

    }

    /**
     * The measureDate and measureTime arrays are handed to PickerDialogs here, before any click,
     * and both submit paths later read them back to build the measurement time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight_input, container, false);
        weightText = (TextView) view.findViewById(R.id.tv_weight);
        dateText = (TextView) view.findViewById(R.id.tv_show_date);
        timeText = (TextView) view.findViewById(R.id.tv_show_time);
        measureHintText = (TextView) view.findViewById(R.id.tv_measure_hint);
        startMeasureLayout = (LinearLayout) view.findViewById(R.id.ll_start_measure);
        inputHintText = (TextView) view.findViewById(R.id.tv_input_hint);
        PickerDialogs.fillNowDateTime(dateText, timeText, measureDate, measureTime);
        Bundle bundle = getArguments();
        // 显示详细的
        scrollView = (ScrollView) view.findViewById(R.id.sv_test);
        // With a "conn" argument the start-measure row is hidden; onClick later uses that
        // visibility to choose between showResultPage and submitWeight, and goBack checks the same
        // key.
        if (bundle != null && bundle.containsKey("conn")) {
            startMeasureLayout.setVisibility(View.GONE);
            measureHintText.setVisibility(View.GONE);
            inputHintText.setText(R.string.add_record_measure_time_hint);
        } else {
            measureHintText.setText(getString(R.string.add_record_measure_hint, getString(R.string.weight_device)));
            inputHintText.setText(getString(R.string.add_record_input_hint, getString(R.string.weight_device)));
        }
        // Detail fields are bound in both branches because submitWeight and showResultPage read
        // every EditText; only the ScrollView's visibility follows AppConfig.showDetail, and any
        // empty field is sent as "0".
        if (AppConfig.showDetail) {
            scrollView.setVisibility(View.VISIBLE);
            bindDetailViews(view);
        } else {
            scrollView.setVisibility(View.GONE);
            bindDetailViews(view);
        }
        return view;
    }

    private void bindDetailViews(View view) {
        fatEdit = (EditText) view.findViewById(R.id.et_fat);
        muscleEdit = (EditText) view.findViewById(R.id.et_muscle);
        waterEdit = (EditText) view.findViewById(R.id.et_water);
        vFatEdit = (EditText) view.findViewById(R.id.et_v_fat);
        boneEdit = (EditText) view.findViewById(R.id.et_bone);
        bmrEdit = (EditText) view.findViewById(R.id.et_bmr);
        fatValueText = (TextView) view.findViewById(R.id.tv_value_fat);
        muscleValueText = (TextView) view.findViewById(R.id.tv_value_muscle);
        waterValueText = (TextView) view.findViewById(R.id.tv_value_water);
        vFatValueText = (TextView) view.findViewById(R.id.tv_value_v_fat);
        boneValueText = (TextView) view.findViewById(R.id.tv_value_bone);
        bmrValueText = (TextView) view.findViewById(R.id.tv_value_bmr);
    }

    /**
     * Returns 0 instead of throwing when the text is not a number, since any exception is caught,
     * null included. For example, "62.5" gives 62.5 and "" gives 0.
     */
    private Float parseFloatSafe(String s) {
        Float temp;
        try {
            temp = Float.valueOf(s);
        } catch (Exception e) {
            temp = 0F;
        }
        return temp;
    }

    /**
     * Listeners for the content views are set here, after onCreateView has assigned them; the
     * action bar buttons get theirs in setupActionBar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        weightText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        startMeasureLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weight:
                showWeightPicker(weightText);
                break;
            case R.id.tv_show_date:
                showDatePicker();
                break;
            case R.id.tv_show_time:
                showTimePicker();
                break;
            case R.id.ll_start_measure:
                activity.showMeasureFragment(null);
                break;
            case R.id.actionbar_ib_action_left:
                goBack();
                break;
            case R.id.actionbar_ib_action_right:
                // Confirm saves directly only when the start-measure row is visible, meaning there
                // was no "conn" argument; with "conn" the values go to the result page instead.
                if (startMeasureLayout.getVisibility() == View.VISIBLE) {
                    submitWeight();
                } else {
                    showResultPage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The time picker gets the same date and time arrays that the submit paths read, so whatever
     * it writes there is what gets recorded.
     */
    private void showTimePicker() {
        PickerDialogs.showTimePickerWithDuration(getActivity(), timeText, null, measureDate, measureTime);
    }

    private void showDatePicker() {
        PickerDialogs.showDatePickerWithTimeLimit(getActivity(), dateText, timeText, measureDate, measureTime);
    }

    /**
     * Always opens at 60.0 kg, whatever the label shows: "60.0" splits at the dot into integer 60
     * and first decimal digit 0. The integer wheel spans 2 to 149 and the decimal wheel 0 to 9,
     * and the confirmed string goes straight into the label that the submit paths later read.
     */
    private void showWeightPicker(final TextView text) {
        String weight = String.valueOf(60.0F);
        int dot = weight.indexOf(".");
        int integerValue = Integer.valueOf(weight.substring(0, dot));
        int decimalValue = Integer.valueOf(weight.substring(dot + 1, dot + 2));

        NumberPickerUtil.showDivideNumberPicker(getActivity(), integerValue, 2, 149, decimalValue, 0, 9, "设置体重", "kg", new NumberPickerUtil.onDialogChooseListener() {

            @Override
            public void onConfirm(Object result) {
                text.setText((String) result);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Builds a WeightEntity from the entered values and the contact's profile and sends it. Only a
     * non-empty weight label is required; empty detail fields become "0".
     */
    private void submitWeight() {
        activity.hideSoftInput();
        Calendar calendar = Calendar.getInstance();
        // Calendar.set with year, month, day, hour and minute leaves seconds and milliseconds at
        // the current instant's values.
        calendar.set(measureDate[0], measureDate[1], measureDate[2], measureTime[0], measureTime[1]);
        String weightStr = weightText.getText().toString();//体重
        if (TextUtils.isEmpty(weightStr)) {
            Toast.makeText(getActivity(), "体重数据不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String weight = weightText.getText().toString().trim();
            String fat = fatEdit.getText().toString().trim();
            String muscle = muscleEdit.getText().toString().trim();
            String water = waterEdit.getText().toString().trim();
            String vFat = vFatEdit.getText().toString().trim();
            String bone = boneEdit.getText().toString().trim();
            String bmr = bmrEdit.getText().toString().trim();

            WeightEntityBuilder builder = new WeightEntityBuilder();
            // The contact's height string must parse as a float, because Float.valueOf throws
            // NumberFormatException otherwise.
            float height = Float.valueOf(activity.getContactPerson().getHeight());
            // The birthday falls back to the logged-in account's birthday when the contact's
            // cannot be converted to a Calendar.
            Calendar ageBirth = CalendarUtils.toCalendar(activity.getContactPerson().getBirthday());
            if (ageBirth == null) {
                ageBirth = Calendar.getInstance();
                ageBirth.setTimeInMillis(AccountProxy.getInstance().getCurrentAccount().getBirthday().getTime());
            }
            // Age counts calendar years only: a birthday thirty years before the current year
            // gives 30, whether or not it has come round yet this year.
            float age = Calendar.getInstance().get(Calendar.YEAR) - ageBirth.get(Calendar.YEAR);
            // This value is height squared in m². For example, 170 cm gives
            // 170*170/10000 = 2.89.
            float heightSquared = height * height / 10000.0F;
            // The order is the one showResultPage documents: weight, fat, muscle, water, BMI, BMR,
            // bone, visceral fat. BMI is rounded to one decimal: 65 kg at 170 cm gives 65 / 2.89 =
            // 22.49, times 10 is 224.9, rounded to 225, divided back to 22.5.
            String[] results = new String[]{TextUtils.isEmpty(weightStr) ? "0" : weightStr,
                    TextUtils.isEmpty(fat) ? "0" : fat,
                    TextUtils.isEmpty(muscle) ? "0" : muscle,
                    TextUtils.isEmpty(water) ? "0" : water,
                    String.valueOf((float) Math.round(parseFloatSafe(weight) / heightSquared * 10) / 10),//bmi
                    TextUtils.isEmpty(bmr) ? "0" : bmr,
                    TextUtils.isEmpty(bone) ? "0" : bone,
                    TextUtils.isEmpty(vFat) ? "0" : vFat
            };
            // Makes the same birthday choice as ageBirth, in milliseconds: the contact's when it
            // converts, else the account's.
            long defaultUnix = AccountProxy.getInstance().getCurrentAccount().getBirthday().getTime();
            Calendar birth = CalendarUtils.toCalendar(activity.getContactPerson().getBirthday());
            defaultUnix = birth != null
                    ? birth.getTime().getTime()
                    : defaultUnix;


            // Alongside the eight strings, the builder gets the picked time in milliseconds, the
            // birthday milliseconds, the contact's gender and an {age, height} pair.
            WeightEntity weightEntity = builder.buildWeightEntity(results,
                    calendar.getTimeInMillis(), null, defaultUnix,
                    activity.getContactPerson().getGender(),
                    new float[]{age, height});
            builder.sendWeightEntity(getActivity(), activity.getContactPerson(), weightEntity, new TaskCallback() {
                @Override
                public void onResult(int code, Object result) {
                    // The callback can arrive after the fragment is detached or while the activity
                    // is finishing; returning then keeps the dialogs and finish calls off a
                    // closing screen.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // 11612 shows an error and closes, 11613 and 11614 show the same error and
                    // stay, and 11615 and 11616 close without a dialog. Any other code leaves the
                    // screen as it is.
                    switch (code) {
                        case 11612:
                            ErrorDialogHelper.showError(activity, 13, 11450);
                            activity.finish();
                            break;
                        case 11613:
                            ErrorDialogHelper.showError(activity, 13, 11451);
                            break;
                        case 11614:
                            ErrorDialogHelper.showError(activity, 13, 11451);
                            break;
                        case 11615:
                        case 11616:
                            activity.finish();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds the same eight-value array as submitWeight without saving anything, and hands it with
     * the picked time to the activity's result page. Here the weight is parsed without trimming,
     * and height squared is computed inline.
     */
    private void showResultPage() {
        activity.hideSoftInput();
        Bundle bundle = new Bundle();
        Calendar calendar = Calendar.getInstance();
        calendar.set(measureDate[0], measureDate[1], measureDate[2], measureTime[0], measureTime[1]);
        String weightStr = weightText.getText().toString();//体重
        if (TextUtils.isEmpty(weightStr)) {
            Toast.makeText(getActivity(), "体重数据不能为空", Toast.LENGTH_SHORT).show();
        } else {
            bundle.putLong("measureTime", calendar.getTimeInMillis());
            float height = Float.valueOf(activity.getContactPerson().getHeight());
            String weight = weightText.getText().toString();
            String fat = fatEdit.getText().toString().trim();
            String muscle = muscleEdit.getText().toString().trim();
            String water = waterEdit.getText().toString().trim();
            String vFat = vFatEdit.getText().toString().trim();
            String bone = boneEdit.getText().toString().trim();
            String bmr = bmrEdit.getText().toString().trim();

            //体重，体脂率，肌肉，水分，BMI(),BMR(),骨量,内脏脂肪等级
            String[] result = new String[]{TextUtils.isEmpty(weightStr) ? "0" : weightStr,
                    TextUtils.isEmpty(fat) ? "0" : fat,
                    TextUtils.isEmpty(muscle) ? "0" : muscle,
                    TextUtils.isEmpty(water) ? "0" : water,
                    String.valueOf((float) Math.round(parseFloatSafe(weight) / (height * height / 10000) * 10) / 10),//bmi
                    TextUtils.isEmpty(bmr) ? "0" : bmr,
                    TextUtils.isEmpty(bone) ? "0" : bone,
                    TextUtils.isEmpty(vFat) ? "0" : vFat
            };
            bundle.putStringArray("result", result);
            activity.showResult(bundle);
        }
    }

    /**
     * Hand entry reacts to no background messages.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * With "conn" the back action returns to the measuring fragment; without it the whole activity
     * closes.
     */
    @Override
    public void goBack() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("conn")) {
            activity.showMeasureFragment(null);
        } else {
            getActivity().finish();
        }
    }
}
