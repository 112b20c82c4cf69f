/*
 * Resolves the time and content texts of a medication row once, so the adapter can write them
 * through public fields. The id table puts them at slots 1 and 2 after the root at 0. The
 * constructor casts them in that order before queueing a first pass. executeBindings evaluates
 * nothing and only resets the dirty flags.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

/**
 * A medication row of the patient's timeline: time and content.
 */
public class PatientPersonalDynamicNewMedicationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.create_time_text, 1);
        sViewsWithIds.put(R.id.content_text, 2);
    }

    public final TextView createTimeText;
    public final TextView contentText;
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public PatientPersonalDynamicNewMedicationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus two views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag, so calling bind again on this root would throw.
        this.mboundView0.setTag(null);
        this.createTimeText = (TextView) bindings[1];
        this.contentText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because the row has no variables to track separately.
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
            // The flags are taken and cleared together under the lock, so hasPendingBindings turns
            // false once a pass starts.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static PatientPersonalDynamicNewMedicationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view not tagged for this layout, including an untagged one, is refused with an
        // exception.
        if ("layout/item_patient_personal_dynamic_new_medication_0".equals(view.getTag())) {
            return new PatientPersonalDynamicNewMedicationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
