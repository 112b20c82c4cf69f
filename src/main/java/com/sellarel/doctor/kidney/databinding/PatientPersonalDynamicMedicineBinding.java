/*
 * Wraps a medicine row without naming any of its views: the id table is empty, so mapBindings
 * fills only slot 0, the root LinearLayout. Callers reach the row through getRoot. The binding
 * still follows the usual cycle, with invalidateAll queueing a pass and executeBindings clearing
 * the dirty flags.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

/**
 * A medicine row of the patient's timeline; no view is looked up.
 */
public class PatientPersonalDynamicMedicineBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The table is empty, so the count of 1 below covers the root alone.
        sViewsWithIds = new SparseIntArray();
    }

    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public PatientPersonalDynamicMedicineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // This is the only slot, and its tag is cleared so that a second bind on this view fails
        // the tag check.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags are nonzero from the constructor's invalidateAll until the first
            // executeBindings.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static PatientPersonalDynamicMedicineBinding bind(View view, DataBindingComponent bindingComponent) {
        // Matching the tag string ensures the view came from this row's layout.
        if ("layout/item_patient_personal_dynamic_medicine_0".equals(view.getTag())) {
            return new PatientPersonalDynamicMedicineBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
