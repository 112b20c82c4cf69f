/*
 * Binds the fragment_doctor_team_manage layout. It gives typed access to a container LinearLayout,
 * a FragmentTabHost, the tab host's content frame and a separate real-tab-content frame. The views
 * are found once by mapBindings, and the binding is then marked dirty. With no expressions bound,
 * executeBindings only clears that flag. bind accepts only a root tagged for this layout.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v4.app.FragmentTabHost;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class DoctorTeamManageFragmentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final LinearLayout containerHome;
    private final LinearLayout rootLayout;
    public final FrameLayout realTabContent;
    public final FrameLayout tabContent;
    public final FragmentTabHost tabHost;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.container_home, 1);
        sViewsWithIds.put(R.id.realtabcontent, 2);
        // The platform ids android.R.id.tabhost and android.R.id.tabcontent are mapped like app
        // ids; the slot number alone decides which field receives the view.
        sViewsWithIds.put(android.R.id.tabhost, 3);
        sViewsWithIds.put(android.R.id.tabcontent, 4);
    }

    public DoctorTeamManageFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: root 0, container_home 1, realtabcontent 2, tabhost 3, tabcontent 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.containerHome = (LinearLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.realTabContent = (FrameLayout) bindings[2];
        // tabContent is slot 4 and tabHost is slot 3, so the field order here does not follow slot
        // order.
        this.tabContent = (FrameLayout) bindings[4];
        this.tabHost = (FragmentTabHost) bindings[3];
        setRootTag(root);
        // Schedules the first rebind after all fields are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending while any flag bit is set; executeBindings is the only method here that
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this always reports no change handled.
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

    public static DoctorTeamManageFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a null or foreign tag with a RuntimeException before mapping.
        if (!"layout/fragment_doctor_team_manage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DoctorTeamManageFragmentBinding(bindingComponent, view);
    }
}
