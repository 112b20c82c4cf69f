/*
 * Binds a layout holding a frame container and an included tool bar, three slots in all, and
 * delegates every binding pass to the tool bar. The constructor maps the views once, then
 * invalidateAll marks the mask and schedules the first pass; onFieldChange, hasPendingBindings and
 * executeBindings all read or write that same lock-guarded mask.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ServiceItemBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new IncludedLayouts(3);
        includedLayouts.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        viewsWithIds = new SparseIntArray();
        // The frame container takes slot 2, the only slot after the root (0) and the tool bar (1).
        viewsWithIds.put(R.id.fragment, 2);
    }

    public final FrameLayout fragmentContainer;
    private final LinearLayout rootLayout;
    public final ToolBarImageBinding toolBar;
    private long mDirtyFlags;

    public ServiceItemBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 1);
        mDirtyFlags = -1L;
        // the layout's views, indexed as in viewsWithIds
        Object[] os = mapBindings(bindingComponent, view, 3, includedLayouts, viewsWithIds);
        // Each cast assumes the view at that slot has the declared type; a layout change that
        // alters it fails here with ClassCastException.
        this.fragmentContainer = (FrameLayout) os[2];
        this.rootLayout = (LinearLayout) os[0];
        this.rootLayout.setTag(null);
        this.toolBar = (ToolBarImageBinding) os[1];
        setContainedBinding(this.toolBar);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Assigns 2 under the lock but calls the tool bar and requestRebind outside it.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any local field id other than 0 falls through to false, so no bit is set.
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImageBinding ToolBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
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
            mDirtyFlags = 0;
        }

        // runs the included tool bar's bindings
        executeBindingsOn(this.toolBar);

    }

    /**
     * Construction goes through this tag check; the constructor itself does not check the tag.
     */
    public static ServiceItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_service_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ServiceItemBinding(bindingComponent, view);
    }
}
