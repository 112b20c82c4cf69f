/*
 * Exposes a web view and an included tool bar from a three-slot layout, and hands every binding
 * pass to the tool bar's bindings. One dirty mask, read and written only under this object's lock,
 * records whether a pass is owed: invalidateAll sets it, a tool bar field 0 change adds a bit,
 * executeBindings clears it.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.cloud.widget.CloudWebView;
import com.sellarel.doctor.kidney.R;

public class SettingServiceClauseBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new IncludedLayouts(3);
        includedLayouts.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        viewsWithIds = new SparseIntArray();
        // The web view is found by the id cloud_web and stored in slot 2.
        viewsWithIds.put(R.id.cloud_web, 2);
    }

    public final CloudWebView cloudWebView;
    private final LinearLayout rootLayout;
    public final ToolBarImageBinding toolBar;
    private long mDirtyFlags;

    public SettingServiceClauseBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 1);
        mDirtyFlags = -1L;
        // the layout's views, indexed as in viewsWithIds
        Object[] os = mapBindings(bindingComponent, view, 3, includedLayouts, viewsWithIds);
        this.cloudWebView = (CloudWebView) os[2];
        this.rootLayout = (LinearLayout) os[0];
        this.rootLayout.setTag(null);
        this.toolBar = (ToolBarImageBinding) os[1];
        setContainedBinding(this.toolBar);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Folds any pending state into the single value 2, then also invalidates the tool bar and asks
     * for a rebind.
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
        // The switch has one case: id 0 is the tool bar, and the cast assumes the object is a
        // ToolBarImageBinding.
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
        // The mask is copied and reset together under the lock; the tool bar pass runs after the
        // lock is released.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // runs the included tool bar's bindings
        executeBindingsOn(this.toolBar);

    }

    public static SettingServiceClauseBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards the constructor: only a root tagged for activity_setting_service_clause is
        // accepted.
        if (!"layout/activity_setting_service_clause_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingServiceClauseBinding(bindingComponent, view);
    }
}
