/*
 * Binds a screen made of a LinearLayout root, an EditText and an included tool bar that has its
 * own binding. The constructor maps the root to slot 0, the include to slot 1 and the input to
 * slot 2, then registers the tool bar as a contained binding. Invalidation, pending checks and
 * execution handle this binding's own flags first and then pass on to the tool bar.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityMoreClusterBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);

    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout mboundView0;

    public final EditText etInput;

    public final ToolBarImgTextTextBinding toolBar;

    /**
     * Bit 1 records a tool bar change, and bit 2 a full invalidation.
     */
    private long mDirtyFlags;

    static {
        // The view in slot 0 holds one include of tool_bar_img_text_text, bound into slot 1.
        sIncludes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        sViewsWithIds = new SparseIntArray();
        // etInput is read from the view with id et_content.
        sViewsWithIds.put(R.id.et_content, 2);
    }

    public ActivityMoreClusterBinding(DataBindingComponent bindingComponent, View root) {
        // One local field is observed; onFieldChange knows it as id 0, the tool bar.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.etInput = (EditText) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolBar = (ToolBarImgTextTextBinding) bindings[1];
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is asked only when this binding's own flags are clear, and only after the lock
        // is released.
        return this.toolBar.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImgTextTextBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToolBar(ToolBarImgTextTextBinding toolBarImgTextTextBinding, int fieldId) {
        // Only field id 0 sets bit 1 and returns true; any other id changes nothing and returns
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // No views of this layout are bound, so the pass is just running the tool bar's pending
        // bindings now.
        executeBindingsOn(this.toolBar);
    }

    public static ActivityMoreClusterBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_more_cluster_0".equals(view.getTag())) {
            return new ActivityMoreClusterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
