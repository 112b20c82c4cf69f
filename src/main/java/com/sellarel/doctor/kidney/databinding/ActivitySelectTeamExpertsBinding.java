/*
 * Provides typed access to a LinearLayout screen with a search ImageView, a search EditText and a
 * RecyclerView, under an included tool bar held as a child binding. The constructor maps five
 * slots once, casts them into final fields, registers the tool bar and ends with invalidateAll so
 * a first pass is scheduled. Pending state is mDirtyFlags: invalidateAll and onChangeToolBar set
 * bits, hasPendingBindings checks them and the tool bar, and executeBindings clears them before
 * rebinding the tool bar.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivitySelectTeamExpertsBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etSearch;
    public final ImageView ivSearch;
    public final RecyclerView rlvDoctor;
    public final ToolBarImageBinding toolBar;
    private final LinearLayout llRoot;
    private long mDirtyFlags = -1L;

    static {
        // Five slots: root 0, tool bar include 1, then the ids below at 2, 3 and 4; the same count
        // goes to mapBindings.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_search, 2);
        sViewsWithIds.put(R.id.et_search, 3);
        sViewsWithIds.put(R.id.rlv_doctor, 4);
    }

    public ActivitySelectTeamExpertsBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 declares one observed local field, the tool bar at index 0.
        super(bindingComponent, root, 1);
        // The slot numbers set in the static block decide which object each field receives, so
        // rlvDoctor takes bindings[4].
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.etSearch = (EditText) bindings[3];
        this.ivSearch = (ImageView) bindings[2];
        this.llRoot = (LinearLayout) bindings[0];
        // Clearing the tag means this root no longer holds the layout string, so bind would throw
        // if called on it again.
        this.llRoot.setTag(null);
        this.rlvDoctor = (RecyclerView) bindings[4];
        this.toolBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBar);
        setRootTag(root);
        // toolBar must already be assigned, because invalidateAll calls toolBar.invalidateAll
        // before requesting a rebind.
        invalidateAll();
    }

    public static ActivitySelectTeamExpertsBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_select_team_experts_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySelectTeamExpertsBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-rebind bit; setting it outright also drops any earlier tool bar bit.
            mDirtyFlags = 2;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Consulted only when this binding's own flags are zero, so the child's pending work can
        // still make the result true.
        if (this.toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImageBinding ToolBar, int fieldId) {
        // Any field id other than 0, the catch-all property id, returns false and requests no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Resetting under the lock keeps hasPendingBindings from reporting work that this pass
            // has already taken.
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }
}
