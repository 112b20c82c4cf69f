/*
 * Lets a team member edit a weekly schedule of 21 slots (morning, noon and evening for each of
 * seven days) plus a free-text remark, and then submit it. Each slot is a CheckBox whose tag holds
 * its WeekRule type. setView fills the tags from a saved grid, the picker from showSelectPopWindow
 * changes one slot at a time, and the save button reads every tag back into per-day arrays for the
 * presenter. The presenter is created and attached in preInitUI and detached in onDestroy. The
 * screen's data comes from the TeamReferBean carried by the launching Intent.
 */
package com.sellarel.doctor.team.member.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.bean.WeekRule;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityScheduleTableSettingBinding;
import com.sellarel.doctor.team.member.presenter.TeamPricePresenter;
import com.sellarel.doctor.team.member.presenter.view.TeamPriceContract;
import com.sellarel.framework.base.ButtonDialogFragment;

/**
 * One onClick switch handles the back button, the save option and all 21 slot rows, so any new
 * clickable view needs its own case there.
 */
public class ScheduleTableSettingActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener,TeamPriceContract.PricePresenter {

    /**
     * Created in initUI; postInitUI and every slot handler read views through it, so they must not
     * run before initUI.
     */
    private ActivityScheduleTableSettingBinding binding;
    /**
     * Created and attached to this activity in preInitUI and detached in onDestroy; it receives
     * the submitted schedule and the team reference.
     */
    private TeamPriceContract.PriceView presenter;
    /**
     * Read from the launching Intent in initData; it supplies serviceId for saving and the remark
     * shown in the text field.
     */
    private TeamReferBean referBean;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
     * Activity; the bean travels as a Serializable extra under TeamReferBean.TAG.
     */
    public static void start(Context context, TeamReferBean referBean) {
        Intent starter = new Intent(context, ScheduleTableSettingActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(TeamReferBean.TAG, referBean);
        context.startActivity(starter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The bean must be present, because showTeamRefer reads its remark and saving reads its
        // serviceId.
        referBean = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
    }

    @Override
    protected void preInitUI() {
        super.preInitUI();
        // Attaching before initUI and postInitUI means the presenter already holds this view when
        // postInitUI hands it the team reference.
        presenter = new TeamPricePresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here pairs with the attachView call made in preInitUI.
        presenter.detachView();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // DataBindingUtil.setContentView both inflates the layout and returns the binding that
        // every other method uses.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_schedule_table_setting);
        // The toolbar views are looked up by id from the root rather than through binding fields.
        ImageButton toolBarBack = (ImageButton) binding.getRoot().
                findViewById(R.id.iBack);
        TextView tvTitle = (TextView) binding.getRoot().findViewById(R.id.tvTitle);
        TextView tvOption = (TextView) binding.getRoot().findViewById(R.id.tvOption);
        toolBarBack.setImageResource(R.drawable.public_ic_back);
        tvTitle.setText("日程表设置");
        // The toolbar option text acts as the save button; its click reaches the R.id.tvOption
        // case.
        tvOption.setText(R.string.save);

        toolBarBack.setOnClickListener(this);
        tvOption.setOnClickListener(this);
    }

    @Override
    protected void postInitUI() {
        super.postInitUI();
        // Every slot row routes its click to onClick, which maps the row id to the matching
        // CheckBox.
        binding.llSatMorning.setOnClickListener(this);
        binding.llSatNoon.setOnClickListener(this);
        binding.llSatEvening.setOnClickListener(this);
        binding.llSunMorning.setOnClickListener(this);
        binding.llSunNoon.setOnClickListener(this);
        binding.llSunEvening.setOnClickListener(this);
        binding.llMonMorning.setOnClickListener(this);
        binding.llMonNoon.setOnClickListener(this);
        binding.llMonEvening.setOnClickListener(this);
        binding.llTueMorning.setOnClickListener(this);
        binding.llTueNoon.setOnClickListener(this);
        binding.llTueEvening.setOnClickListener(this);
        binding.llWedMorning.setOnClickListener(this);
        binding.llWedNoon.setOnClickListener(this);
        binding.llWedEvening.setOnClickListener(this);
        binding.llThurMorning.setOnClickListener(this);
        binding.llThurNoon.setOnClickListener(this);
        binding.llThurEvening.setOnClickListener(this);
        binding.llFriMorning.setOnClickListener(this);
        binding.llFriNoon.setOnClickListener(this);
        binding.llFriEvening.setOnClickListener(this);
        binding.etScheduleRemark.setOnTouchListener(this);
        // This is evaluated once, here: if the remark field can scroll up or down at this moment,
        // its parent is asked not to intercept touch events, so a drag inside the field scrolls
        // the text.
        binding.etScheduleRemark.getParent().requestDisallowInterceptTouchEvent(binding.etScheduleRemark.canScrollVertically(1) || binding.etScheduleRemark.canScrollVertically(-1));
        // Both calls need binding from initUI and referBean from initData; the bean is first bound
        // locally and then handed to the presenter.
        showTeamRefer(referBean);
        presenter.showTeamRefer(referBean);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iBack:
                finish();
                break;
            // On save, the three slot tags of each day are collected as morning, noon and evening
            // into one array per day; a slot whose tag was never set by setView or by the picker
            // gives null.
            case R.id.tvOption:
                //保存服务规则
                Integer[] mondayRule = new Integer[]{(Integer) binding.cbMonMorning.getTag(), (Integer) binding.cbMonNoon.getTag(), (Integer) binding.cbMonEvening.getTag()};
                Integer[] tuesdayRule = new Integer[]{(Integer) binding.cbTueMorning.getTag(), (Integer) binding.cbTueNoon.getTag(), (Integer) binding.cbTueEvening.getTag()};
                Integer[] wednesdayRule = new Integer[]{(Integer) binding.cbWedMorning.getTag(), (Integer) binding.cbWedNoon.getTag(), (Integer) binding.cbWedEvening.getTag()};
                Integer[] thursdayRule = new Integer[]{(Integer) binding.cbThurMorning.getTag(), (Integer) binding.cbThurNoon.getTag(), (Integer) binding.cbThurEvening.getTag()};
                Integer[] fridayRule = new Integer[]{(Integer) binding.cbFriMorning.getTag(), (Integer) binding.cbFriNoon.getTag(), (Integer) binding.cbFriEvening.getTag()};
                Integer[] saturdayRule = new Integer[]{(Integer) binding.cbSatMorning.getTag(), (Integer) binding.cbSatNoon.getTag(), (Integer) binding.cbSatEvening.getTag()};
                Integer[] sundayRule = new Integer[]{(Integer) binding.cbSunMorning.getTag(), (Integer) binding.cbSunNoon.getTag(), (Integer) binding.cbSunEvening.getTag()};
                // the server's week days, as the presenters read them back: 1 = Monday ... 7 = Sunday
                int[] days = new int[]{6, 7, 1, 2, 3, 4, 5};
                // Rule arrays and days are paired by index, starting with Saturday: index 0 sends
                // saturdayRule with day 6, index 1 sends sundayRule with 7, index 2 sends
                // mondayRule with 1, and so on. The token comes from the current account, and the
                // remark is trimmed before sending.
                presenter.submitPrices(new Integer[][]{saturdayRule, sundayRule, mondayRule, tuesdayRule, wednesdayRule, thursdayRule, fridayRule}, days, AccountProxy.getInstance().getCurrentAccount().getAccessToken(), referBean.serviceId, binding.etScheduleRemark.getText().toString().trim(), this);
                break;
            // Each row case opens the picker for the CheckBox of the same day and time; the chosen
            // type is stored in that box's tag.
            case R.id.ll_mon_morning:
                showSelectPopWindow(binding.cbMonMorning);
                break;
            case R.id.ll_mon_noon:
                showSelectPopWindow(binding.cbMonNoon);
                break;
            case R.id.ll_mon_evening:
                showSelectPopWindow(binding.cbMonEvening);
                break;
            case R.id.ll_tue_morning:
                showSelectPopWindow(binding.cbTueMorning);
                break;
            case R.id.ll_tue_noon:
                showSelectPopWindow(binding.cbTueNoon);
                break;
            case R.id.ll_tue_evening:
                showSelectPopWindow(binding.cbTueEvening);
                break;
            case R.id.ll_wed_morning:
                showSelectPopWindow(binding.cbWedMorning);
                break;
            case R.id.ll_wed_noon:
                showSelectPopWindow(binding.cbWedNoon);
                break;
            case R.id.ll_wed_evening:
                showSelectPopWindow(binding.cbWedEvening);
                break;
            case R.id.ll_thur_morning:
                showSelectPopWindow(binding.cbThurMorning);
                break;
            case R.id.ll_thur_noon:
                showSelectPopWindow(binding.cbThurNoon);
                break;
            case R.id.ll_thur_evening:
                showSelectPopWindow(binding.cbThurEvening);
                break;
            case R.id.ll_fri_morning:
                showSelectPopWindow(binding.cbFriMorning);
                break;
            case R.id.ll_fri_noon:
                showSelectPopWindow(binding.cbFriNoon);
                break;
            case R.id.ll_fri_evening:
                showSelectPopWindow(binding.cbFriEvening);
                break;
            case R.id.ll_sat_morning:
                showSelectPopWindow(binding.cbSatMorning);
                break;
            case R.id.ll_sat_noon:
                showSelectPopWindow(binding.cbSatNoon);
                break;
            case R.id.ll_sat_evening:
                showSelectPopWindow(binding.cbSatEvening);
                break;
            case R.id.ll_sun_morning:
                showSelectPopWindow(binding.cbSunMorning);
                break;
            case R.id.ll_sun_noon:
                showSelectPopWindow(binding.cbSunNoon);
                break;
            case R.id.ll_sun_evening:
                showSelectPopWindow(binding.cbSunEvening);
                break;
        }
    }

    @Override
    public void detachView() {
        // Because detachView finishes the activity, any call to it through the contract ends the
        // screen.
        finish();
    }

    /**
     * Marks each slot from the saved grid (row = weekday, 0 Sunday to 6 Saturday; column = morning,
     * noon, evening; value = WeekRule type), as the slot picker would.
     */
    @Override
    public void setView(Jama.Matrix dataProvider) {
        // Rows are ordered Sunday first, unlike the Saturday-first order used when saving, so row
        // 1 is Monday and row 6 is Saturday.
        CheckBox[][] slots = new CheckBox[][]{
                {binding.cbSunMorning, binding.cbSunNoon, binding.cbSunEvening},
                {binding.cbMonMorning, binding.cbMonNoon, binding.cbMonEvening},
                {binding.cbTueMorning, binding.cbTueNoon, binding.cbTueEvening},
                {binding.cbWedMorning, binding.cbWedNoon, binding.cbWedEvening},
                {binding.cbThurMorning, binding.cbThurNoon, binding.cbThurEvening},
                {binding.cbFriMorning, binding.cbFriNoon, binding.cbFriEvening},
                {binding.cbSatMorning, binding.cbSatNoon, binding.cbSatEvening}};
        for (int week = 0; week < slots.length; week++) {
            for (int time = 0; time < 3; time++) {
                CheckBox checkBox = slots[week][time];
                // The matrix value is cast to int, dropping any fraction, and the matrix needs at
                // least 7 rows and 3 columns or Jama's get throws. Example: a value at (1, 0)
                // equal to TYPE_ALTERNATE marks Monday morning with the 门诊 label in blue.
                int type = (int) dataProvider.get(week, time);
                if (type == WeekRule.TYPE_ALTERNATE) {
                    checkBox.setText("门诊");
                    checkBox.setChecked(true);
                    checkBox.setBackground(null);
                    checkBox.setTag(WeekRule.TYPE_ALTERNATE);
                    checkBox.setTextColor(Color.parseColor("#2B95FF"));
                } else if (type == WeekRule.TYPE_SPECIAL) {
                    checkBox.setText("病房");
                    checkBox.setChecked(true);
                    checkBox.setBackground(null);
                    checkBox.setTag(WeekRule.TYPE_SPECIAL);
                    checkBox.setTextColor(Color.parseColor("#12B1B3"));
                } else {
                    // Any other value, including TYPE_NORMAL, clears the slot to the unchecked
                    // icon with tag TYPE_NORMAL.
                    checkBox.setText(null);
                    checkBox.setChecked(false);
                    checkBox.setBackgroundResource(R.drawable.selector_schedule_check_icon);
                    checkBox.setTag(WeekRule.TYPE_NORMAL);
                }
            }
        }
    }

    /**
     * Opens a four-button picker for one slot and rewrites that box's text, check state,
     * background and tag from the choice. These are the same three looks that setView applies, so
     * a loaded grid and a hand-picked one produce the same tags on save. The cancel button has no
     * case in the listener and leaves the box unchanged.
     */
    public void showSelectPopWindow(final CheckBox checkBox) {
        ButtonDialogFragment dialogFragment = ButtonDialogFragment.newInstance(R.layout.doctor_schedule_select_pop_window,
                new int[]{R.id.tv_outpatient_department, R.id.tv_inpatient_department, R.id.tv_rest, R.id.tv_cancel});
        dialogFragment.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_rest:
                        checkBox.setText(null);
                        checkBox.setChecked(false);
                        checkBox.setBackgroundResource(R.drawable.selector_schedule_check_icon);
                        checkBox.setTag(WeekRule.TYPE_NORMAL);
                        break;
                    case R.id.tv_outpatient_department:
                        checkBox.setText("门诊");
                        checkBox.setChecked(true);
                        checkBox.setBackground(null);
                        checkBox.setTag(WeekRule.TYPE_ALTERNATE);
                        checkBox.setTextColor(Color.parseColor("#2B95FF"));
                        break;
                    case R.id.tv_inpatient_department:
                        checkBox.setText("病房");
                        checkBox.setChecked(true);
                        checkBox.setBackground(null);
                        checkBox.setTag(WeekRule.TYPE_SPECIAL);
                        checkBox.setTextColor(Color.parseColor("#12B1B3"));
                        break;
                }
            }
        });
        // The dialog is shown through the support fragment manager under a fixed tag; the listener
        // works on the CheckBox captured as a final parameter.
        dialogFragment.show(getSupportFragmentManager(), "schedule_select_dialog");
    }

    @Override
    public void showTeamRefer(TeamReferBean referBean) {
        // The argument feeds the data-binding variable, but the remark is read from the referBean
        // field; in postInitUI both are the same object.
        binding.setReferBean(referBean);
        binding.setRemark(this.referBean.scheduleRemark);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getId();
        // Returning false leaves the touch unconsumed, so the remark field still handles it
        // normally.
        return false;
    }
}
