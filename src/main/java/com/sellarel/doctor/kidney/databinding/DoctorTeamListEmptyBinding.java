/*
 * Exposes the two text views of a layout with no data: one at slot 1 and one at slot 2, plus the
 * root at slot 0. The constructor maps a three-slot array, casts the slots and invalidates;
 * executeBindings only clears the dirty mask.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class DoctorTeamListEmptyBinding extends ViewDataBinding {

    /**
     * All bits set at first; the constructor narrows the mask to 1.
     */
    private long mDirtyFlags = -1;
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Ids fill slots 1 and 2.
        viewsWithIds.put(R.id.tv_create_team, 1);
        viewsWithIds.put(R.id.tv_add_team, 2);
    }
    public final TextView addTeamText;
    public final TextView createTeamText;
    private final LinearLayout rootLayout;

    public DoctorTeamListEmptyBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        // Three slots: the root plus the two texts.
        Object[] object = mapBindings(component, view, 3, includedLayouts, viewsWithIds);
        rootLayout = (LinearLayout) object[0];
        // The root's tag is dropped once mapping has used it.
        rootLayout.setTag(null);
        addTeamText = (TextView) object[2];
        createTeamText = (TextView) object[1];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 marks a rebind as pending.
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
            // The snapshot is taken and the mask zeroed together, so hasPendingBindings then
            // reports false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static DoctorTeamListEmptyBinding bind(View view, DataBindingComponent component) {
        // Throws for a root with the wrong or no tag.
        if (!"layout/doctor_team_list_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DoctorTeamListEmptyBinding(component, view);
    }
}
