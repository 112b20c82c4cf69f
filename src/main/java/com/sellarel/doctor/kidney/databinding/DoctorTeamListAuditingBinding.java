/*
 * Wraps a layout whose only mapped view is its root LinearLayout. With no ids and no includes, the
 * constructor maps a one-slot array, keeps slot 0 as the root and invalidates; the dirty mask is
 * the only state.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class DoctorTeamListAuditingBinding extends ViewDataBinding {

    private long mDirtyFlags = -1;
    /**
     * Both tables are null because nothing beyond the root is looked up.
     */
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }

    private final LinearLayout rootLayout;

    public DoctorTeamListAuditingBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        // A count of 1 means the mapped array holds just the root.
        Object[] object = mapBindings(component, view, 1, includedLayouts, viewsWithIds);
        rootLayout = (LinearLayout) object[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 1 marks a rebind as pending until executeBindings clears it.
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
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the mask is the whole rebind, since nothing is bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static DoctorTeamListAuditingBinding bind(View view, DataBindingComponent component) {
        // Throws unless the root carries this layout's marker tag.
        if (!"layout/doctor_team_list_auditing_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DoctorTeamListAuditingBinding(component, view);
    }
}
