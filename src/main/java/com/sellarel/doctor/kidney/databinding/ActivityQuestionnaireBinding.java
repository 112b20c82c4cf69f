/*
 * Holds the views of the questionnaire layout: a root LinearLayout, an included
 * tool_bar_img_text_text toolbar at slot 1 and a RecyclerView found by the id container at slot 2.
 * No values are bound. dirtyFlags records only that work is pending, 0x2 from invalidateAll or 0x1
 * from a whole-toolbar change, and executeBindings clears it before flushing the toolbar. bind
 * checks the root view's tag and then constructs the binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.BR;
import com.sellarel.doctor.kidney.R;

public class ActivityQuestionnaireBinding extends android.databinding.ViewDataBinding {


    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Has three slots: 0 is the root, which includes tool_bar_img_text_text at slot 1, and 2
        // is container.
        includes = new IncludedLayouts(3);
        includes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{
                R.layout.tool_bar_img_text_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
    }

    public final RecyclerView container;
    public final ToolBarImgTextTextBinding toolBar;
    private final LinearLayout rootLayout;
    /**
     * Every bit is set so the binding reads as pending until the first invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ActivityQuestionnaireBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field, the toolbar at index 0, which matches case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.container = (RecyclerView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's lookup tag. The RecyclerView found by id keeps its tag.
        this.rootLayout.setTag(null);
        this.toolBar = (ToolBarImgTextTextBinding) bindings[1];
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask with 0x2 and invalidates the toolbar so that both bindings rerun.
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
                return onChangeToolBar((ToolBarImgTextTextBinding) observable, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImgTextTextBinding ToolBar, int fieldId) {
        // Only BR._all from the toolbar sets 0x1. The return value tells the caller whether a
        // rebind is needed.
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
        // Takes and zeroes the mask under the lock. Work requested during the pass sets new bits
        // for the next pass. The only step is the toolbar flush.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolBar);
    }

    public static ActivityQuestionnaireBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag is accepted; anything else throws.
        if (!"layout/activity_questionnaire_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityQuestionnaireBinding(bindingComponent, view);
    }
}
