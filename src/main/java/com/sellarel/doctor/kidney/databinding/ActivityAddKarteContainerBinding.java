/*
 * Holds typed references to a layout whose LinearLayout root contains an included tool bar layout
 * and a FrameLayout with id fragment, and keeps the tool bar's own binding in step with this one.
 * The constructor walks the view tree once into an indexed array, casts the slots into fields,
 * then calls invalidateAll so a first rebind is scheduled. mDirtyFlags is the shared state:
 * invalidateAll and onChangeToolBar set bits in it, hasPendingBindings reads it, and
 * executeBindings clears it under the same lock before rebinding the tool bar.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityAddKarteContainerBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout fragment;
    public final ToolBarImageBinding toolBar;
    private final LinearLayout llRoot;
    private long mDirtyFlags = -1L;

    static {
        // Three slots: 0 is the root, 1 receives the included tool bar binding declared on slot 0,
        // and 2 is the fragment container mapped by id below.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment, 2);
    }

    public ActivityAddKarteContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The array's indices come from the static tables, so each cast below depends on them;
        // moving R.id.fragment to another index would put the wrong object in a field or throw
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fragment = (FrameLayout) bindings[2];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.toolBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityAddKarteContainerBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_add_karte_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddKarteContainerBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means rebind everything; bit 0x1 is left for tool bar changes, so a tool bar
            // change arriving afterwards turns 2 into 3.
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
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }
}
