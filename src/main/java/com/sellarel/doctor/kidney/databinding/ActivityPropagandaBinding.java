/*
 * Holds the views of the propaganda layout: a root LinearLayout, an included tool_bar_right_text
 * toolbar at slot 1 and a FrameLayout found by the id fragment at slot 2. No data variables exist.
 * dirtyFlags only tracks pending work, with 0x2 for full invalidation and 0x1 for a toolbar
 * change, and each binding pass clears it and flushes the toolbar. bind checks the root tag before
 * constructing.
 */
package com.sellarel.doctor.kidney.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.BR;
import com.sellarel.doctor.kidney.R;

public class ActivityPropagandaBinding extends android.databinding.ViewDataBinding {


    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Has three slots: 0 is the root, which includes tool_bar_right_text at slot 1, and 2 is
        // the fragment container.
        includes = new IncludedLayouts(3);
        includes.setIncludes(0, new String[]{"tool_bar_right_text"}, new int[]{1}, new int[]{R.layout.tool_bar_right_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment, 2);
    }

    public final FrameLayout fragment;
    public final ToolBarRightTextBinding toolBar;
    private final LinearLayout rootLayout;
    /**
     * Starts with all bits set so the binding is pending until invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public ActivityPropagandaBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The single observed local field, index 0, is the toolbar.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.fragment = (FrameLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root, found by tag, has its tag cleared; the fragment view found by id keeps
        // its own.
        this.rootLayout.setTag(null);
        this.toolBar = (ToolBarRightTextBinding) bindings[1];
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only 0x2, then invalidates the toolbar so both bindings run on the next pass.
            dirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarRightTextBinding) observable, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarRightTextBinding ToolBar, int fieldId) {
        // A change to a single toolbar property is ignored. Only BR._all sets 0x1 and asks for a
        // rebind.
        if (fieldId == com.sellarel.doctor.kidney.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is read and reset under the lock so that concurrent invalidations are not
        // dropped. The only work is the toolbar flush.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolBar);
    }

    public static ActivityPropagandaBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag by throwing a RuntimeException.
        if (!"layout/activity_propaganda_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPropagandaBinding(bindingComponent, view);
    }
}
