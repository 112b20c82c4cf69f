/*
 * Binds the bulletin list screen: an included tool_bar_image toolbar exposed as titleBar, and an
 * EasyRecyclerView with id rv_list. The constructor maps three slots, registers the toolbar as a
 * child binding and invalidates everything. A whole-object change from the toolbar sets bit 0x1
 * through onFieldChange, and invalidateAll sets bit 0x2. executeBindings clears the flags and runs
 * the title bar's bindings; the list is left for callers to fill.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sellarel.doctor.kidney.BR;
import com.sellarel.doctor.kidney.R;

public class ActivityBulletinBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: 0 is the root, 1 is the title bar include under it, and 2 is the recycler
        // view.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_list, 2);
    }

    // views
    private final LinearLayout rootLayout;
    public final EasyRecyclerView recyclerView;
    /**
     * Holds a tool_bar_image binding, the same type the blood pressure screen exposes as toolBar,
     * here under the name titleBar.
     */
    public final ToolBarImageBinding titleBar;
    // runtime
    private long dirtyFlags = -1;

    public ActivityBulletinBinding(DataBindingComponent bindingComponent, View root) {
        // One observable local field, the title bar, handled as case 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (EasyRecyclerView) bindings[2];
        this.titleBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier flag value with 0x2 before asking the title bar to invalidate
            // itself and scheduling a rebind.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the title bar is enough to report pending bindings here.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbarImage((ToolBarImageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbarImage(ToolBarImageBinding toolbarImage, int fieldId) {
        // For example, flags of 0x2 become 0x3 on a BR._all notice; other field ids return false.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The recycler view gets no bound value; only the title bar's pending bindings run.
        executeBindingsOn(titleBar);
    }

    public static ActivityBulletinBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the one set on the root of this layout.
        if (!"layout/activity_bulletin_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBulletinBinding(bindingComponent, view);
    }
}
