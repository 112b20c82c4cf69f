/*
 * Binds a screen whose root LinearLayout includes the tool bar layout and holds two EditText
 * fields, exposing them as final fields. The constructor maps the view tree once, links the
 * included tool bar binding, then marks everything dirty. invalidateAll, hasPendingBindings and
 * executeBindings each reach into the tool bar too, so one rebind pass covers both bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

/**
 * A screen with the image tool bar and the Alipay account and name fields.
 */
public class AlipayActivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: 0 is the root, 1 the included tool bar, 2 and 3 the edit fields; the include
        // is declared on the view in slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.account_edit, 2);
        sViewsWithIds.put(R.id.name_edit, 3);
    }

    public final ToolBarImageBinding toolBar;
    public final EditText accountEdit;
    public final EditText nameEdit;
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public AlipayActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills the slots from layout tags and the id table, so each cast below depends on the
        // slot numbers set in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBar);
        this.accountEdit = (EditText) bindings[2];
        this.nameEdit = (EditText) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The constructor's call replaces the starting -1 with 1; any nonzero value counts as
            // pending.
            mDirtyFlags = 0x1L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under one lock means a later invalidateAll sets the flag again
            // and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }

    public static AlipayActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with no tag fails here too, and the message then ends in "null".
        if ("layout/activity_alipay_0".equals(view.getTag())) {
            return new AlipayActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
