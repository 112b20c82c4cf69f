/*
 * Keeps direct references to the views of one check list row so a list adapter can fill them
 * without searching the view tree again. The static id table gives each view a slot in the array
 * that mapBindings fills, and the constructor casts those slots into the public fields. The
 * constructor then links the root to this binding and queues a first pass. No data is bound here:
 * executeBindings only takes and clears the dirty flags, so callers write the views through the
 * fields.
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
 * A check list row of the patient's timeline: icon, time, name, tip and images.
 */
public class PatientPersonalDynamicCheckListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 belongs to the root, so ids start at 1, and each number must match the cast in
        // the constructor.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.time_text, 2);
        sViewsWithIds.put(R.id.name_text, 3);
        sViewsWithIds.put(R.id.check_tip_text, 4);
        sViewsWithIds.put(R.id.image_list, 5);
    }

    public final ImageView icon;
    public final TextView timeText;
    public final TextView nameText;
    public final TextView checkTipText;
    public final RecyclerView imageList;
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public PatientPersonalDynamicCheckListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root plus the five views in the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag string that bind matched, so calling bind again on this root
        // throws.
        this.mboundView0.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.timeText = (TextView) bindings[2];
        this.nameText = (TextView) bindings[3];
        this.checkTipText = (TextView) bindings[4];
        this.imageList = (RecyclerView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until the next executeBindings.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared under one lock, so a flag set while a pass runs is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static PatientPersonalDynamicCheckListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, or none at all, ends in the exception below, which names the tag that was
        // found.
        if ("layout/item_patient_personal_dynamic_check_list_0".equals(view.getTag())) {
            return new PatientPersonalDynamicCheckListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
