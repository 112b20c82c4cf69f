/*
 * Maps a 44-slot layout into public fields: 21 half-day rows, 21 check boxes and a remark field.
 * Each weekday runs in morning, noon, evening order, starting with Monday. Setters and
 * invalidateAll set dirty bits, which executeBindings consumes: 0x1 for the refer bean, 0x2 for
 * the remark and 0x4 for everything. Only the remark reaches a view in executeBindings. The rows
 * and check boxes are public fields for the screen to read and change.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.sellarel.doctor.bean.TeamReferBean;

import com.sellarel.doctor.kidney.R;

/**
 * The schedule settings: a row and a check box for each half day of the week, and the remark field.
 */
public class ActivityScheduleTableSettingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot indices for the views; slot 0, the root, has no id here.
        sViewsWithIds = new SparseIntArray();
        // Rows take 1 to 21, Monday morning first and Sunday evening last, unlike the schedule
        // table binding, whose cells start on Sunday.
        sViewsWithIds.put(R.id.ll_mon_morning, 1);
        sViewsWithIds.put(R.id.ll_mon_noon, 2);
        sViewsWithIds.put(R.id.ll_mon_evening, 3);
        sViewsWithIds.put(R.id.ll_tue_morning, 4);
        sViewsWithIds.put(R.id.ll_tue_noon, 5);
        sViewsWithIds.put(R.id.ll_tue_evening, 6);
        sViewsWithIds.put(R.id.ll_wed_morning, 7);
        sViewsWithIds.put(R.id.ll_wed_noon, 8);
        sViewsWithIds.put(R.id.ll_wed_evening, 9);
        sViewsWithIds.put(R.id.ll_thur_morning, 10);
        sViewsWithIds.put(R.id.ll_thur_noon, 11);
        sViewsWithIds.put(R.id.ll_thur_evening, 12);
        sViewsWithIds.put(R.id.ll_fri_morning, 13);
        sViewsWithIds.put(R.id.ll_fri_noon, 14);
        sViewsWithIds.put(R.id.ll_fri_evening, 15);
        sViewsWithIds.put(R.id.ll_sat_morning, 16);
        sViewsWithIds.put(R.id.ll_sat_noon, 17);
        sViewsWithIds.put(R.id.ll_sat_evening, 18);
        sViewsWithIds.put(R.id.ll_sun_morning, 19);
        sViewsWithIds.put(R.id.ll_sun_noon, 20);
        sViewsWithIds.put(R.id.ll_sun_evening, 21);
        // Check boxes take 22 to 42 in the same day and part order, so check box k pairs with row
        // k - 21: 22 and 1 are both Monday morning.
        sViewsWithIds.put(R.id.cb_mon_morning, 22);
        sViewsWithIds.put(R.id.cb_mon_noon, 23);
        sViewsWithIds.put(R.id.cb_mon_evening, 24);
        sViewsWithIds.put(R.id.cb_tue_morning, 25);
        sViewsWithIds.put(R.id.cb_tue_noon, 26);
        sViewsWithIds.put(R.id.cb_tue_evening, 27);
        sViewsWithIds.put(R.id.cb_wed_morning, 28);
        sViewsWithIds.put(R.id.cb_wed_noon, 29);
        sViewsWithIds.put(R.id.cb_wed_evening, 30);
        sViewsWithIds.put(R.id.cb_thur_morning, 31);
        sViewsWithIds.put(R.id.cb_thur_noon, 32);
        sViewsWithIds.put(R.id.cb_thur_evening, 33);
        sViewsWithIds.put(R.id.cb_fri_morning, 34);
        sViewsWithIds.put(R.id.cb_fri_noon, 35);
        sViewsWithIds.put(R.id.cb_fri_evening, 36);
        sViewsWithIds.put(R.id.cb_sat_morning, 37);
        sViewsWithIds.put(R.id.cb_sat_noon, 38);
        sViewsWithIds.put(R.id.cb_sat_evening, 39);
        sViewsWithIds.put(R.id.cb_sun_morning, 40);
        sViewsWithIds.put(R.id.cb_sun_noon, 41);
        sViewsWithIds.put(R.id.cb_sun_evening, 42);
        // The remark edit field takes the last slot, 43.
        sViewsWithIds.put(R.id.et_schedule_remark, 43);
    }

    /**
     * One row per half day; these fields mirror slots 1 to 21 in the same order.
     */
    public final LinearLayout llMonMorning;
    public final LinearLayout llMonNoon;
    public final LinearLayout llMonEvening;
    public final LinearLayout llTueMorning;
    public final LinearLayout llTueNoon;
    public final LinearLayout llTueEvening;
    public final LinearLayout llWedMorning;
    public final LinearLayout llWedNoon;
    public final LinearLayout llWedEvening;
    public final LinearLayout llThurMorning;
    public final LinearLayout llThurNoon;
    public final LinearLayout llThurEvening;
    public final LinearLayout llFriMorning;
    public final LinearLayout llFriNoon;
    public final LinearLayout llFriEvening;
    public final LinearLayout llSatMorning;
    public final LinearLayout llSatNoon;
    public final LinearLayout llSatEvening;
    public final LinearLayout llSunMorning;
    public final LinearLayout llSunNoon;
    public final LinearLayout llSunEvening;
    /**
     * One check box per half day, slots 22 to 42; nothing in this class checks or unchecks them.
     */
    public final CheckBox cbMonMorning;
    public final CheckBox cbMonNoon;
    public final CheckBox cbMonEvening;
    public final CheckBox cbTueMorning;
    public final CheckBox cbTueNoon;
    public final CheckBox cbTueEvening;
    public final CheckBox cbWedMorning;
    public final CheckBox cbWedNoon;
    public final CheckBox cbWedEvening;
    public final CheckBox cbThurMorning;
    public final CheckBox cbThurNoon;
    public final CheckBox cbThurEvening;
    public final CheckBox cbFriMorning;
    public final CheckBox cbFriNoon;
    public final CheckBox cbFriEvening;
    public final CheckBox cbSatMorning;
    public final CheckBox cbSatNoon;
    public final CheckBox cbSatEvening;
    public final CheckBox cbSunMorning;
    public final CheckBox cbSunNoon;
    public final CheckBox cbSunEvening;
    public final EditText etScheduleRemark;
    private final LinearLayout mboundView0;
    private TeamReferBean mReferBean;
    /**
     * Remark text that executeBindings writes into etScheduleRemark.
     */
    private String mRemark;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public ActivityScheduleTableSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 44 slots: the root, 21 rows, 21 check boxes and the remark field; the count must be one
        // more than the highest index in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag, which bind checked before building this object.
        this.mboundView0.setTag(null);
        this.llMonMorning = (LinearLayout) bindings[1];
        this.llMonNoon = (LinearLayout) bindings[2];
        this.llMonEvening = (LinearLayout) bindings[3];
        this.llTueMorning = (LinearLayout) bindings[4];
        this.llTueNoon = (LinearLayout) bindings[5];
        this.llTueEvening = (LinearLayout) bindings[6];
        this.llWedMorning = (LinearLayout) bindings[7];
        this.llWedNoon = (LinearLayout) bindings[8];
        this.llWedEvening = (LinearLayout) bindings[9];
        this.llThurMorning = (LinearLayout) bindings[10];
        this.llThurNoon = (LinearLayout) bindings[11];
        this.llThurEvening = (LinearLayout) bindings[12];
        this.llFriMorning = (LinearLayout) bindings[13];
        this.llFriNoon = (LinearLayout) bindings[14];
        this.llFriEvening = (LinearLayout) bindings[15];
        this.llSatMorning = (LinearLayout) bindings[16];
        this.llSatNoon = (LinearLayout) bindings[17];
        this.llSatEvening = (LinearLayout) bindings[18];
        this.llSunMorning = (LinearLayout) bindings[19];
        this.llSunNoon = (LinearLayout) bindings[20];
        this.llSunEvening = (LinearLayout) bindings[21];
        this.cbMonMorning = (CheckBox) bindings[22];
        this.cbMonNoon = (CheckBox) bindings[23];
        this.cbMonEvening = (CheckBox) bindings[24];
        this.cbTueMorning = (CheckBox) bindings[25];
        this.cbTueNoon = (CheckBox) bindings[26];
        this.cbTueEvening = (CheckBox) bindings[27];
        this.cbWedMorning = (CheckBox) bindings[28];
        this.cbWedNoon = (CheckBox) bindings[29];
        this.cbWedEvening = (CheckBox) bindings[30];
        this.cbThurMorning = (CheckBox) bindings[31];
        this.cbThurNoon = (CheckBox) bindings[32];
        this.cbThurEvening = (CheckBox) bindings[33];
        this.cbFriMorning = (CheckBox) bindings[34];
        this.cbFriNoon = (CheckBox) bindings[35];
        this.cbFriEvening = (CheckBox) bindings[36];
        this.cbSatMorning = (CheckBox) bindings[37];
        this.cbSatNoon = (CheckBox) bindings[38];
        this.cbSatEvening = (CheckBox) bindings[39];
        this.cbSunMorning = (CheckBox) bindings[40];
        this.cbSunNoon = (CheckBox) bindings[41];
        this.cbSunEvening = (CheckBox) bindings[42];
        this.etScheduleRemark = (EditText) bindings[43];
        setRootTag(root);
        // Replaces the initial -1 with the all bit, so the first pass writes the remark field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending single bits collapse into the all bit.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit waits for executeBindings, including the refer bean's.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setReferBean(TeamReferBean referBean) {
        // The bean is stored and bit 0x1 set, and a rebind follows as for any other change.
        this.mReferBean = referBean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setRemark(String remark) {
        // Stores the text, sets 0x2 and requests a rebind; the field itself changes on the next
        // pass, not here.
        this.mRemark = remark;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the super call passes 0), so this never asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears under the lock, so a setter running meanwhile marks a fresh bit
            // for the next pass rather than having it wiped.
            mDirtyFlags = 0;
        }
        final String remark = mRemark;
        // 0x6 is the remark bit or the all bit; a pass caused only by setReferBean (0x1) writes
        // nothing.
        if ((dirtyFlags & 0x6L) != 0) {
            // The stored remark replaces whatever the user has typed into the field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etScheduleRemark, remark);
        }
    }

    public static ActivityScheduleTableSettingBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout's root carries this tag; any other view makes bind throw instead of mapping
        // the wrong slots.
        if ("layout/activity_schedule_table_setting_0".equals(view.getTag())) {
            return new ActivityScheduleTableSettingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
