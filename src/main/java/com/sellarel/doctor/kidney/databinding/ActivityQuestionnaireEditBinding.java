/*
 * Holds the views of the questionnaire-edit layout: a public root LinearLayout, an included
 * tool_bar_img_text_text toolbar at slot 1, and four views found by id, namely ll_f, container,
 * rvh_header and frc_header at slots 2 to 5. No data is bound. dirtyFlags records only pending
 * refreshes, 0x2 from invalidateAll and 0x1 from a whole-toolbar change. Each pass clears the mask
 * and flushes the toolbar. bind checks the root tag before constructing.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.sellarel.doctor.kidney.BR;
import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.FullRecyclerView;

public class ActivityQuestionnaireEditBinding extends android.databinding.ViewDataBinding {


    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Has six slots: 0 is the root with the toolbar included at slot 1, and slots 2 to 5 come
        // from the id table below.
        includes = new IncludedLayouts(6);
        includes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{
                R.layout.tool_bar_img_text_text});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the casts in the constructor. For example, rvh_header at 4
        // is cast to RecyclerViewHeader and frc_header at 5 to FullRecyclerView.
        sViewsWithIds.put(R.id.ll_f, 2);
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.rvh_header, 4);
        sViewsWithIds.put(R.id.frc_header, 5);
    }

    public final RecyclerView container;
    public final FullRecyclerView frcHeader;
    public final LinearLayout llF;
    public final RecyclerViewHeader rvhHeader;
    public final ToolBarImgTextTextBinding toolBar;
    public final LinearLayout rootLayout;
    /**
     * All bits are set until invalidateAll narrows the mask to 0x2.
     */
    private long dirtyFlags = -1L;

    public ActivityQuestionnaireEditBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The toolbar is the only observed local field, at index 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, sViewsWithIds);
        this.container = (RecyclerView) bindings[3];
        this.frcHeader = (FullRecyclerView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root, found by tag, has its tag cleared here.
        this.rootLayout.setTag(null);
        this.llF = (LinearLayout) bindings[2];
        this.rvhHeader = (RecyclerViewHeader) bindings[4];
        this.toolBar = (ToolBarImgTextTextBinding) bindings[1];
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh sets 0x2 and cascades into the toolbar binding.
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
        // Only a BR._all toolbar change marks this binding dirty. Other property ids return false.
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
        // Clearing the mask under the lock makes hasPendingBindings false until new work arrives.
        // The toolbar is flushed on every pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolBar);
    }

    public static ActivityQuestionnaireEditBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a RuntimeException when the root tag differs from this layout's tag or is
        // null.
        if (!"layout/activity_questionnaire_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityQuestionnaireEditBinding(bindingComponent, view);
    }
}
