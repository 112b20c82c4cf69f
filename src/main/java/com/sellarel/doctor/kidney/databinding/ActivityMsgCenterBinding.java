/*
 * Binds a RelativeLayout root holding a PullToRefreshRecyclerView and an included image tool bar
 * with its own binding. Slot 0 is the root, slot 1 the include and slot 2 the refresh view, and
 * the tool bar is registered as a contained binding. Each lifecycle call settles this binding's
 * dirty bits before passing the same call to the tool bar.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.sellarel.doctor.kidney.R;

public class ActivityMsgCenterBinding extends ViewDataBinding {

    /**
     * Sized 3 to match the slot count given to mapBindings.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);

    private static final SparseIntArray sViewsWithIds;

    private final RelativeLayout mboundView0;

    public final PullToRefreshRecyclerView refreshRecyclerView;

    public final ToolBarImageBinding toolBar;

    private long mDirtyFlags;

    static {
        // Declares one include of tool_bar_image inside the root, placed at slot 1.
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        // refreshRecyclerView comes from the view whose id is refresh_view.
        sViewsWithIds.put(R.id.refresh_view, 2);
    }

    public ActivityMsgCenterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.refreshRecyclerView = (PullToRefreshRecyclerView) bindings[2];
        this.toolBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 2, the full-invalidation bit, then invalidates the tool bar so it also owes
            // a pass.
            this.mDirtyFlags = 2;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding is clean; the lock is already released before the child
        // is checked.
        return this.toolBar.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the tool bar; any other id is ignored with false.
                return onChangeToolBar((ToolBarImageBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToolBar(ToolBarImageBinding toolBarImageBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // The OR keeps an already set invalidation bit while adding bit 1.
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The pass's only work is executing the tool bar's pending bindings.
        executeBindingsOn(this.toolBar);
    }

    public static ActivityMsgCenterBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_msg_center_0".equals(view.getTag())) {
            return new ActivityMsgCenterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
