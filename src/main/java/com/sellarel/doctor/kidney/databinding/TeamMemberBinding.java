/*
 * Binds a two-view layout, a LinearLayout root holding a FrameLayout, and keeps both as fields.
 * With no includes and no observed fields, the only state is a dirty flag that invalidateAll sets
 * and executeBindings clears, and nothing else is bound.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class TeamMemberBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment, 1);
    }


    public final FrameLayout fragment;
    private final LinearLayout llRoot;

    private long mDirtyFlags = -1L;


    public TeamMemberBinding(DataBindingComponent bindingComponent, View view) {

        super(bindingComponent, view, 0);
        // Two slots: index 0 is the root and index 1 is the FrameLayout found by its id.
        Object[] bindings = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        this.fragment = (FrameLayout) bindings[1];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings use, so the long
            // value is read whole.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static TeamMemberBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views whose tag is not this layout's tag, untagged ones included.
        if (!"layout/activity_team_member_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TeamMemberBinding(bindingComponent, view);
    }

}
