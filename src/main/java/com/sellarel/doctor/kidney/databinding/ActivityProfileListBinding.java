/*
 * Holds the views of the profile-list layout: a root LinearLayout, an included tool_bar_image
 * toolbar at slot 1 and a RecyclerView found by id at slot 2. No variables are bound. dirtyFlags
 * only records that a refresh is pending (0x2 for invalidateAll, 0x1 for a toolbar change), and
 * executeBindings clears it and forwards the pass to the toolbar. bind checks the root view's tag
 * before constructing.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.BR;
import com.sellarel.doctor.kidney.R;

public class ActivityProfileListBinding extends android.databinding.ViewDataBinding {


    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Has three slots: 0 is the root, which includes tool_bar_image at slot 1, and 2 is
        // recycle_view.
        includes = new IncludedLayouts(3);
        includes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycle_view, 2);
    }

    public final ToolBarImageBinding toolBar;
    public final RecyclerView recycleView;
    private final LinearLayout rootLayout;
    /**
     * All bits are set so the binding is pending until the first invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ActivityProfileListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The toolbar is the single observed local field, index 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.toolBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBar);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's lookup tag once the root has been found.
        this.rootLayout.setTag(null);
        this.recycleView = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a full refresh and cascades it into the toolbar binding.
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
                return onChangeToolBar((ToolBarImageBinding) observable, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImageBinding ToolBar, int fieldId) {
        // Only whole-object toolbar changes (BR._all) mark this binding dirty and return true.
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
        // Zeroing the mask is what makes hasPendingBindings turn false. No own views are bound, so
        // the pass only flushes the toolbar.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolBar);
    }

    public static ActivityProfileListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag does not match this layout's tag, including a null tag, causes a
        // RuntimeException.
        if (!"layout/activity_profile_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProfileListBinding(bindingComponent, view);
    }
}
