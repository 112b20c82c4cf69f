/*
 * Resolves the eighteen views of a measurement row once and exposes them as public fields for the
 * code that fills the row. The id table first lists a header of icon, time, type, duration and tag
 * list. It then lists three groups of layout, type label, value and unit, and finally the ECG
 * list. The constructor casts each slot in the same order. Rebinding carries no data:
 * executeBindings only resets the flags that invalidateAll set in the constructor.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

/**
 * A measurement row of the patient's timeline: up to three values with units, tags and ECG icons.
 */
public class PatientPersonalDynamicMeasureRecordBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_image, 1);
        sViewsWithIds.put(R.id.time_text, 2);
        sViewsWithIds.put(R.id.measure_type_text, 3);
        sViewsWithIds.put(R.id.duration_text, 4);
        sViewsWithIds.put(R.id.tag_list, 5);
        // The three groups use a fixed stride of four: group n starts at slot 2 + 4n, so group 2
        // holds its layout at slot 10 and its value text at slot 12.
        sViewsWithIds.put(R.id.measure1_layout, 6);
        sViewsWithIds.put(R.id.measure_type1_text, 7);
        sViewsWithIds.put(R.id.value1_text, 8);
        sViewsWithIds.put(R.id.unit1_text, 9);
        sViewsWithIds.put(R.id.measure2_layout, 10);
        sViewsWithIds.put(R.id.measure_type2_text, 11);
        sViewsWithIds.put(R.id.value2_text, 12);
        sViewsWithIds.put(R.id.unit2_text, 13);
        sViewsWithIds.put(R.id.measure3_layout, 14);
        sViewsWithIds.put(R.id.measure_type3_text, 15);
        sViewsWithIds.put(R.id.value3_text, 16);
        sViewsWithIds.put(R.id.unit3_text, 17);
        // The ECG list takes the last slot, 18, so a view added after it takes slot 19 and needs
        // the mapBindings count raised to 20.
        sViewsWithIds.put(R.id.ecg_list, 18);
    }

    public final ImageView iconImage;
    public final TextView timeText;
    public final TextView measureTypeText;
    public final TextView durationText;
    public final RecyclerView tagList;
    public final LinearLayout measure1Layout;
    public final TextView measureType1Text;
    public final TextView value1Text;
    public final TextView unit1Text;
    public final LinearLayout measure2Layout;
    public final TextView measureType2Text;
    public final TextView value2Text;
    public final TextView unit2Text;
    public final LinearLayout measure3Layout;
    public final TextView measureType3Text;
    public final TextView value3Text;
    public final TextView unit3Text;
    public final RecyclerView ecgList;
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public PatientPersonalDynamicMeasureRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nineteen slots: the highest slot number, 18, plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout tag string that bind requires, so bind cannot be called twice on this
        // root.
        this.mboundView0.setTag(null);
        this.iconImage = (ImageView) bindings[1];
        this.timeText = (TextView) bindings[2];
        this.measureTypeText = (TextView) bindings[3];
        this.durationText = (TextView) bindings[4];
        this.tagList = (RecyclerView) bindings[5];
        // Each group's layout is cast before its texts, so the order here mirrors the id table
        // slot by slot.
        this.measure1Layout = (LinearLayout) bindings[6];
        this.measureType1Text = (TextView) bindings[7];
        this.value1Text = (TextView) bindings[8];
        this.unit1Text = (TextView) bindings[9];
        this.measure2Layout = (LinearLayout) bindings[10];
        this.measureType2Text = (TextView) bindings[11];
        this.value2Text = (TextView) bindings[12];
        this.unit2Text = (TextView) bindings[13];
        this.measure3Layout = (LinearLayout) bindings[14];
        this.measureType3Text = (TextView) bindings[15];
        this.value3Text = (TextView) bindings[16];
        this.unit3Text = (TextView) bindings[17];
        this.ecgList = (RecyclerView) bindings[18];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets the flags to a single bit, replacing any bits set before.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable object is registered, so nothing here ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and then zeroing under the lock keeps a concurrent invalidateAll from being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static PatientPersonalDynamicMeasureRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; otherwise the RuntimeException reports
        // the tag actually found.
        if ("layout/item_patient_personal_dynamic_measure_record_0".equals(view.getTag())) {
            return new PatientPersonalDynamicMeasureRecordBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
