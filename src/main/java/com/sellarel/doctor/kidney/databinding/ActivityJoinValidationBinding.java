/*
 * Binds the join validation layout, a RecyclerView under an included image toolbar, into typed
 * fields from a 3-slot array. It uses the same two-bit dirty scheme as the other toolbar-observing
 * bindings: invalidateAll sets bit 1, a whole-object toolbar change sets bit 0, and
 * executeBindings clears both and runs the toolbar binding. bind accepts only a root carrying this
 * layout's tag.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityJoinValidationBinding extends ViewDataBinding {

    /**
     * 3 slots: the root at 0, the toolbar include at 1 and the RecyclerView at 2.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        // The id rlv lands in slot 2, which the constructor reads back as rlvList.
        sViewsWithIds.put(R.id.rlv, 2);
    }

    private final LinearLayout rootLayout;
    public final RecyclerView rlvList;
    public final ToolBarImageBinding toolBar;
    private long mDirtyFlags = -1;

    public ActivityJoinValidationBinding(DataBindingComponent bindingComponent, View view) {
        // One local observable field, which onFieldChange treats as the toolbar at index 0.
        super(bindingComponent, view, 1);
        final Object[] views = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) views[0];
        this.rootLayout.setTag(null);
        this.rlvList = (RecyclerView) views[2];
        // Slot 1 holds the included layout's binding object rather than a view, hence the cast to
        // ToolBarImageBinding.
        this.toolBar = (ToolBarImageBinding) views[1];
        setContainedBinding(this.toolBar);
        setRootTag(view);
        invalidateAll();
    }

    public static ActivityJoinValidationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws.
        if (!"layout/activity_join_validation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityJoinValidationBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks a full invalidation; bit 0 is left for toolbar changes.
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
        // True from the toolbar only when both of this binding's bits are clear.
        return false || this.toolBar.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImageBinding toolBar, int fieldId) {
        // Only the all-properties id (0) marks bit 0 and requests a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Both bits are cleared under the lock before the toolbar runs.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }
}
