/*
 * Binds the info-enlarge layout, a hint TextView and an EditText under an included toolbar, to
 * typed fields through a 4-slot array. The toolbar binding is handled as local field 0. A
 * whole-object toolbar change sets bit 0 of mDirtyFlags, invalidateAll sets bit 1, and
 * executeBindings clears both before running the toolbar's pending bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ActivityInfoEnlargeBinding extends ViewDataBinding {

    /**
     * Slot 0 is the root, 1 the toolbar include, 2 tv_hint and 3 et_input.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_hint, 2);
        sViewsWithIds.put(R.id.et_input, 3);
    }

    public final EditText etInput;
    private final LinearLayout rootLayout;
    public final ToolBarImgTextTextBinding toolBar;
    public final TextView tvHint;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 2.
     */
    private long mDirtyFlags = -1;

    public ActivityInfoEnlargeBinding(DataBindingComponent bindingComponent, View view) {
        // One observable local field, which onFieldChange handles as the toolbar.
        super(bindingComponent, view, 1);
        final Object[] views = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.etInput = (EditText) views[3];
        this.rootLayout = (LinearLayout) views[0];
        this.rootLayout.setTag(null);
        this.toolBar = (ToolBarImgTextTextBinding) views[1];
        // Links the toolbar as a child binding so its rebind requests run through this binding.
        setContainedBinding(this.toolBar);
        this.tvHint = (TextView) views[2];
        setRootTag(view);
        // Sets bit 1 and schedules the first pass.
        invalidateAll();
    }

    public static ActivityInfoEnlargeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root not tagged for this layout by throwing, rather than casting it.
        if (!"layout/activity_info_enlarge_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityInfoEnlargeBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks a full invalidation, leaving bit 0 for toolbar changes.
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
        // True from the toolbar only when neither of this binding's bits is set.
        return false || this.toolBar.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImgTextTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImgTextTextBinding toolBar, int fieldId) {
        // Only the all-properties id (0) marks this binding dirty; a change to a single toolbar
        // property returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Both bits are reset at once, so one pass covers a full invalidation and a toolbar
            // change together.
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }
}
