/*
 * Gives typed access to a patient row whose root is a LinearLayout, holding a RelativeLayout and a
 * TextView. No variables are bound, so the only binding state is the single pending flag that the
 * first pass clears. Callers fill the views through the public fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemPatientCompositeBinding extends ViewDataBinding  {


    private static final IncludedLayouts sIncludes = null;
    /**
     * R.id.fppi_rl_patient_follow_up_survey maps to slot 1 and R.id.tv_patient_item to slot 2;
     * slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    public final RelativeLayout rlPatientFollowUpSurvey;
    private final LinearLayout llRoot;
    public final TextView tvPatientItem;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.fppi_rl_patient_follow_up_survey, 1);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_patient_item, 2);
    }
    private long mDirtyFlags = -1;

    public ItemPatientCompositeBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means this binding observes no objects.
        super(bindingComponent, root, 0);
        // 3 slots: the root plus the two mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rlPatientFollowUpSurvey = (RelativeLayout) bindings[1];
        this.llRoot = (LinearLayout) bindings[0];
        // The root is found by its tag, which is then cleared; the child views keep theirs.
        this.llRoot.setTag(null);
        this.tvPatientItem = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, since there is nothing to bind; it just makes
                // hasPendingBindings true until the first pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no object is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flag is the whole pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemPatientCompositeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException showing the actual tag for a root not inflated from this
        // layout.
        if (!"layout/item_patient_composite_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPatientCompositeBinding(bindingComponent, view);
    }

}
