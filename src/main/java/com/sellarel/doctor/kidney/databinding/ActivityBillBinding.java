/*
 * Binds the bill screen: an included tool_bar_right_text toolbar and a CloudWebView found by the
 * id web. The constructor maps three slots, registers the toolbar as a child binding and
 * invalidates everything. A BR._all change from the toolbar sets bit 0x1 through onFieldChange,
 * and invalidateAll sets bit 0x2. executeBindings clears both and runs only the toolbar's
 * bindings, because the web view has no bound values.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.cloud.widget.CloudWebView;
import com.sellarel.doctor.kidney.BR;
import com.sellarel.doctor.kidney.R;

public class ActivityBillBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: 0 is the root, 1 is the toolbar included directly under it, and 2 is the
        // web view.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"tool_bar_right_text"}, new int[]{1}, new int[]{R.layout.tool_bar_right_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.web, 2);
    }

    // views
    private final LinearLayout rootLayout;
    public final ToolBarRightTextBinding toolBarRightText;
    /**
     * Cast from slot 2, the view with id web; it is exposed so callers can drive it directly,
     * since no binding expression touches it.
     */
    public final CloudWebView webView;
    // runtime
    private long dirtyFlags = -1;

    public ActivityBillBinding(DataBindingComponent bindingComponent, View root) {
        // One observable local field: the toolbar, dispatched as case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolBarRightText = (ToolBarRightTextBinding) bindings[1];
        setContainedBinding(this.toolBarRightText);
        this.webView = (CloudWebView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The flags go from -1 (set at construction) or any earlier value straight to 0x2; the
            // toolbar is invalidated on its own on the next line.
            dirtyFlags = 0x2L;
        }
        toolBarRightText.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the toolbar also counts, so this returns true even when this
        // binding's own flags are zero.
        if (toolBarRightText.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBarRightText((ToolBarRightTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBarRightText(ToolBarRightTextBinding toolBarRightText, int fieldId) {
        // A whole-object change ORs in 0x1. For example, 0x2 becomes 0x3, while any other field id
        // returns false.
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
        // Clearing happens under the lock before the toolbar runs, so a notice arriving meanwhile
        // sets fresh bits for the next pass.
        executeBindingsOn(toolBarRightText);
    }

    public static ActivityBillBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root view of this layout carries this tag; other views throw.
        if (!"layout/activity_bill_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBillBinding(bindingComponent, view);
    }
}
