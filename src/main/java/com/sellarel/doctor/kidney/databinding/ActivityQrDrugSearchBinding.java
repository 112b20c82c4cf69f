/*
 * Holds the views of the drug-search layout: a root LinearLayout, an included tool_bar_right_text
 * toolbar at slot 1 and a RecyclerView found by the id rlv_search at slot 2. Nothing is bound to
 * data. The mask dirtyFlags just records pending work, with 0x2 from invalidateAll and 0x1 from a
 * toolbar change. executeBindings clears the mask and runs the toolbar's bindings. bind verifies
 * the root tag before creating the binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.BR;
import com.sellarel.doctor.kidney.R;

public class ActivityQrDrugSearchBinding extends android.databinding.ViewDataBinding {


    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Has three slots: 0 is the root, 1 is the included toolbar and 2 is rlv_search.
        includes = new IncludedLayouts(3);
        includes.setIncludes(0, new String[]{"tool_bar_right_text"}, new int[]{1}, new int[]{R.layout.tool_bar_right_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlv_search, 2);
    }

    public final RecyclerView rlvSearch;
    public final ToolBarRightTextBinding toolBar;
    private final LinearLayout rootLayout;
    /**
     * All bits are set, so a check before the constructor's invalidateAll reports pending work.
     */
    private long dirtyFlags = -1L;

    public ActivityQrDrugSearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The toolbar is observed as local field 0, the only one.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root was found by its tag, which is cleared here. rlvSearch is found by id and is
        // left alone.
        this.rootLayout.setTag(null);
        this.rlvSearch = (RecyclerView) bindings[2];
        this.toolBar = (ToolBarRightTextBinding) bindings[1];
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh sets 0x2 and also invalidates the toolbar binding.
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
        // Only a BR._all change on the toolbar marks this binding dirty. Narrower property ids
        // return false.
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
        // Zeroing the mask lets hasPendingBindings report false afterwards. The toolbar is flushed
        // on every pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolBar);
    }

    public static ActivityQrDrugSearchBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A mismatched or null root tag fails with a RuntimeException that shows the tag found.
        if (!"layout/activity_qr_drug_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityQrDrugSearchBinding(bindingComponent, view);
    }
}
