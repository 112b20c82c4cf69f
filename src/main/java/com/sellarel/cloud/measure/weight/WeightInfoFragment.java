/*
 * Collects the height, birthday, gender and athlete type that a weight self-measurement needs,
 * shows them for editing, and then hands control to WeightConnectFragment. onAttach loads the
 * current values from the host MeasureActivity's ContactPerson into fields. onCreateView inflates
 * the layout, fillPersonInfo replaces empty values with defaults and writes them into the views,
 * and setupListeners wires clicks and the radio groups. The pickers and radio listeners write back
 * into the same fields, so those fields, not the view text, are what saveInfo copies onto the
 * contact when Next is pressed. When the contact has a service id, updatePatient sends the values
 * to the server and, on success, mirrors them into the contact's cached Patient and posts a change
 * event.
 */
package com.sellarel.cloud.measure.weight;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.util.CalendarUtils;
import com.sellarel.cloud.dialog.numberpick.NumberPickDialogFactory;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.doctor.request.PatientUpdateTask;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 自测体重，录入个人基本信息
 */
public class WeightInfoFragment extends MeasureFragment implements View.OnClickListener {


    /**
     * View references bound by findViews; they stay null until onCreateView has run, so nothing
     * may touch them earlier.
     */
    private LinearLayout tallLayout;
    private TextView tallText;
    private LinearLayout birthdayLayout;
    private TextView birthdayText;
    private RadioGroup genderGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private RadioGroup athleteTypeGroup;
    private RadioButton normalManButton;
    private RadioButton amateurButton;
    private RadioButton proAthleteButton;
    private TextView nextText;


    /**
     * Cast in onAttach, so attaching this fragment to an activity that is not a MeasureActivity
     * throws ClassCastException.
     */
    private MeasureActivity measureActivity;
    /**
     * The person being measured; saveInfo writes the edited values onto this object, and
     * updatePatient reads them back from it.
     */
    private ContactPerson contactPerson;
    private Account account;

    /**
     * Working copies of the form values, replaced in onAttach; athleteType 1, 2 and 3 match
     * rb_normal_man, rb_amateur and rb_pro_athlete in setupListeners.
     */
    private boolean isMale = false;
    private Integer athleteType = 1;
    private String birthday = "1990-01-01";
    private String height = "165";


    /**
     * Runs before onCreateView, so these fields already hold the contact's values when
     * fillPersonInfo reads them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        measureActivity = (MeasureActivity) activity;

        contactPerson = measureActivity.getContactPerson();
        // A null gender counts as female, which later leaves femaleButton checked.
        isMale = contactPerson.getGender() != null ? contactPerson.getGender() : false;
        athleteType = contactPerson.getAthleteType();
        // A missing athlete type becomes 1, so the unboxing switch in setupListeners never meets
        // null.
        athleteType = athleteType == null ? 1 : athleteType;
        // Birthday and height may arrive empty; fillPersonInfo replaces them with 1990-01-01 and
        // 165.
        birthday = contactPerson.getBirthday();
        height = contactPerson.getHeight();
        account = AccountProxy.getInstance().getCurrentAccount();
        measureActivity.updateDeviceState();
    }

    /**
     * Replaces the action bar content with a custom view showing the contact's display name and a
     * back button routed to onClick; the add button gets a listener but is hidden.
     */
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = measureActivity.getSupportActionBar();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View mActionbarView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
        LinearLayout ll_title = (LinearLayout) mActionbarView
                .findViewById(R.id.ll_action_title);
        TextView tv_user = (TextView) mActionbarView.findViewById(R.id.actionbar_title);
        tv_user.setTextColor(getResources().getColorStateList(R.color.selector_share_white_font));
        tv_user.setText(measureActivity.getContactPerson().getDisplayName());
        ImageView imageView = (ImageView) mActionbarView.findViewById(R.id.actionbar_iv);
        // The image is set and then hidden when the key_is_self_enter extra reads true; true is
        // also the value passed as the second argument.
        if (measureActivity.getMeasureProxy().getExtra("key_is_self_enter", true)) {
            imageView.setImageResource(R.drawable.guideview_ic_cutoveruser);
            imageView.setVisibility(View.GONE);
        }
        ImageButton ib_back = (ImageButton) mActionbarView
                .findViewById(R.id.actionbar_back_imgbtn);
        ib_back.setImageResource(R.drawable.public_ic_back);
        ib_back.setOnClickListener(this);
        ImageButton ib_add = (ImageButton) mActionbarView
                .findViewById(R.id.actionbar_menu_imgBtn);
        ib_add.setImageResource(R.drawable.actionbar_icon_add);
        ib_add.setOnClickListener(this);
        ib_add.setVisibility(View.GONE);

        actionBar.setCustomView(mActionbarView, layoutParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        // The parent is cast to Toolbar to zero its content insets, letting the MATCH_PARENT
        // custom view reach both edges.
        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null)
            ((Toolbar) actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weight_info, container, false);
        setupActionBar();
        // The views must be found before fillPersonInfo and setupListeners, since both write to
        // them.
        findViews(rootView);
        // The gender button is checked here, before its listener exists, so no listener fires; the
        // athlete-type check inside setupListeners runs after its listener is set and fires it
        // with the same value.
        fillPersonInfo();
        setupListeners();
        return rootView;
    }

    /**
     * Height cases: "170.5" shows "170" while height itself stays "170.5"; empty, null or the text
     * "null" in any case becomes "165"; anything else is shown as is.
     */
    private void fillPersonInfo() {
        if (!TextUtils.isEmpty(height)) {
            if (height.contains(".")) {
                // The dot is escaped because split takes a regular expression.
                String[] split = height.split("\\.");
                tallText.setText(split[0]);
            } else if ("null".equalsIgnoreCase(height)) {
                height = "165";
                tallText.setText(height);
            } else {
                tallText.setText(height);
            }
        } else {
            height = "165";
            tallText.setText(height);
        }
        if (!TextUtils.isEmpty(birthday)) {
            birthdayText.setText(birthday);
        } else {
            birthday = "1990-01-01";
            birthdayText.setText(birthday);
        }
        // Exactly one of the two gender buttons is checked, so the group mirrors isMale.
        if (isMale) {
            maleButton.setChecked(true);
        } else {
            femaleButton.setChecked(true);
        }

    }

    /**
     * Binds the views by id from fragment_weight_info; an id absent from that layout leaves its
     * field null.
     */
    private void findViews(View rootView) {
        tallLayout = (LinearLayout) rootView.findViewById(R.id.ll_set_tall);
        tallText = (TextView) rootView.findViewById(R.id.tv_tall);
        birthdayLayout = (LinearLayout) rootView.findViewById(R.id.ll_set_birthday);
        birthdayText = (TextView) rootView.findViewById(R.id.tv_birthday);
        genderGroup = (RadioGroup) rootView.findViewById(R.id.rg_gender);
        maleButton = (RadioButton) rootView.findViewById(R.id.rb_male);
        femaleButton = (RadioButton) rootView.findViewById(R.id.rb_female);
        athleteTypeGroup = (RadioGroup) rootView.findViewById(R.id.rg_man_type);
        normalManButton = (RadioButton) rootView.findViewById(R.id.rb_normal_man);
        amateurButton = (RadioButton) rootView.findViewById(R.id.rb_amateur);
        proAthleteButton = (RadioButton) rootView.findViewById(R.id.rb_pro_athlete);
        nextText = (TextView) rootView.findViewById(R.id.tv_next);
    }

    private void setupListeners() {
        tallLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);
        // Keeps isMale in step with the gender group; an id other than the two buttons leaves it
        // unchanged.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male:
                        isMale = true;
                        break;
                    case R.id.rb_female:
                        isMale = false;
                        break;
                }
            }
        });
        // Maps the checked button to athlete type 1, 2 or 3.
        athleteTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_normal_man:
                        athleteType = 1;
                        break;
                    case R.id.rb_amateur:
                        athleteType = 2;
                        break;
                    case R.id.rb_pro_athlete:
                        athleteType = 3;
                        break;
                }
            }
        });
        // Any stored value outside 1 to 3, for example 5, falls to default, which checks the first
        // button and resets athleteType to 1.
        switch (athleteType) {
            case 1:
                athleteTypeGroup.check(R.id.rb_normal_man);
                normalManButton.setChecked(true);
                normalManButton.setSelected(true);
                break;
            case 2:
                // 业余运动员
                athleteTypeGroup.check(R.id.rb_amateur);
                amateurButton.setChecked(true);
                break;
            case 3:
                athleteTypeGroup.check(R.id.rb_pro_athlete);
                proAthleteButton.setChecked(true);
                break;
            default:
                athleteTypeGroup.check(R.id.rb_normal_man);
                normalManButton.setChecked(true);
                athleteType = 1;
                break;
        }

    }


    /**
     * Messages delivered to this fragment are ignored.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Returns to WeightConnectFragment only when the arguments hold a key named after that class;
     * with no arguments or without that key the whole activity finishes.
     */
    @Override
    public void goBack() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(WeightConnectFragment.class.getName())) {
            measureActivity.showFragment(new WeightConnectFragment());
        } else {
            measureActivity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back_imgbtn:
                goBack();
                break;
            case R.id.ll_set_tall:
                showHeightPicker(tallText);
                break;
            case R.id.ll_set_birthday:
                showBirthdayPicker(birthdayText, R.string.birthday_setting);
                break;
            // The values are copied onto the contact before WeightConnectFragment is shown,
            // whether or not updatePatient sends anything.
            case R.id.tv_next:
                saveInfo();
                measureActivity.showFragment(new WeightConnectFragment());
                break;
        }
    }

    private void showHeightPicker(final TextView target) {
        // The text is parsed as a whole number, so fillPersonInfo must leave only digits in
        // tallText. A decimal height such as "170.5" is shown as "170" for this reason.
        int currentNumber = Integer.valueOf(target.getText().toString().trim());
        // The picker spans 10 to 240 cm and opens on the shown value; confirming 172 stores "172"
        // in height and the target text, and cancelling leaves both unchanged.
        NumberPickDialogFactory.createNumberPickDialog(
                getActivity(),
                new NumberPickDialogFactory.NumberPickCallback() {
                    @Override
                    public void onConfirm(Object integer) {
                        height = "" + (Integer) integer;
                        target.setText(height);
                    }

                    @Override
                    public void onCancel() {

                    }
                },
                10,
                240,
                currentNumber,
                "cm",
                getString(R.string.setting_height),
                "确定",
                "取消").show();
    }

    /**
     * TargetApi only quiets lint about the min and max date calls, which are also guarded at run
     * time by isApiLevelAtLeast(11).
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showBirthdayPicker(final TextView target, int resource) {
        // The dialog opens on the date held in birthday, which fillPersonInfo has already made
        // non-empty.
        Calendar c = CalendarUtils.parseDate(birthday);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogview = inflater.inflate(R.layout.datepick_content, null);
        final DatePicker datePicker = (DatePicker) dialogview.findViewById(R.id.data);
        // Calendar.MONTH is zero-based like DatePicker's month, so it is passed unchanged; the
        // change listener does nothing because the value is read only on confirm.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int i, int i1, int i2) {
            }
        });
        if (CloudApplication.isApiLevelAtLeast(11)) {
            final long times = System.currentTimeMillis();
            // Selectable dates run from the start of 1900 up to the current moment, so a future
            // birthday cannot be chosen.
            datePicker.setMinDate(new GregorianCalendar(1900, 0, 1).getTimeInMillis());
            datePicker.setMaxDate(times);
        }
        builder.setView(dialogview);
        builder.setTitle(resource);
        builder.setPositiveButton(R.string.public_submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The month index is zero-based, so one is added, and month and day are padded to
                // two digits: year Y, month index 2 and day 7 give "Y-03-07".
                String month;
                if (datePicker.getMonth() + 1 < 10) {
                    month = "0" + (datePicker.getMonth() + 1);
                } else {
                    month = (datePicker.getMonth() + 1) + "";
                }
                String day;
                if (datePicker.getDayOfMonth() < 10) {
                    day = "0" + datePicker.getDayOfMonth();
                } else {
                    day = datePicker.getDayOfMonth() + "";
                }
                birthday = datePicker.getYear() + "-" + month + "-" + day;
                target.setText(birthday);
            }
        });
        builder.setNegativeButton(R.string.public_cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        Dialog dialog = builder.create();
        // A touch outside the dialog does not dismiss it, so the user leaves through submit,
        // cancel or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Copies the working fields onto the contact, then hands off to updatePatient.
     */
    private void saveInfo() {
        // The contact is updated first, because updatePatient reads height, birthday and
        // athlete type back from it.
        contactPerson.setGender(isMale);
        contactPerson.setAthleteType(athleteType);
        // trim needs non-null values, which fillPersonInfo guarantees by replacing empty birthday
        // and height with defaults.
        contactPerson.setBirthday(birthday.trim());
        contactPerson.setHeight(height.trim());
        try {
            updatePatient();
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void updatePatient() throws ParseException {
        // one's own person (no service) is no patient of a service: the profile stays on the contact
        if (contactPerson.getServiceId() == null) {
            return;
        }
        final Patient patientRequest = new Patient();
        // The access token is read from the current account at request time rather than from the
        // account field.
        patientRequest.setAccessToken(AccountProxy.getInstance().getCurrentAccount().getAccessToken());
        patientRequest.setId(contactPerson.getContactPersonID());
        patientRequest.setTall(contactPerson.getHeight());
        // Gender is sent as one of two text labels chosen from isMale, while the contact stores it
        // as a Boolean.
        patientRequest.setGender((isMale ? "男" : "女"));
        patientRequest.setBirthDay(contactPerson.getBirthday());
        patientRequest.setAthletetype(contactPerson.getAthleteType());
        patientRequest.setServiceId(contactPerson.getServiceId());

        final PatientUpdateTask task = new PatientUpdateTask(
                patientRequest, null);
        task.setTaskCallback(new TaskCallback2() {

            @Override
            public void onPostExecute(int type, TaskResult taskresult) {
                super.onPostExecute(type, taskresult);
                // Only error code 0 counts as success; any other code changes nothing locally and
                // posts no event.
                if (taskresult.getErrorCode() == 0) {
                    Patient.ChangePatientInfo changeInfo = new Patient.ChangePatientInfo();
                    Patient oldLocalPatient = contactPerson.getPatient();
                    // Without a cached Patient on the contact, the event is still posted but its
                    // fields stay unset.
                    if (oldLocalPatient != null && patientRequest != null) {

                        changeInfo.athletetype = patientRequest.getAthletetype();
                        changeInfo.birthday = patientRequest.getBirthDay();
                        changeInfo.gender = patientRequest.getGender();
                        changeInfo.tall = patientRequest.getTall();

                        oldLocalPatient.setGender(patientRequest.getGender());
                        oldLocalPatient.setAthletetype(patientRequest.getAthletetype());
                        oldLocalPatient.setBirthDay(patientRequest.getBirthDay());
                        oldLocalPatient.setTall(patientRequest.getTall());
                    }
                    // changeInfo carries the four values just sent and is posted on the default
                    // EventBus after each success.
                    EventBus.getDefault().post(changeInfo);
                }
            }
        });
        task.execute();
    }


}
