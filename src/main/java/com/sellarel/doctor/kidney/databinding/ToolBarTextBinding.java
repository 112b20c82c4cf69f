/*
 * Binds the tool_bar_text toolbar layout, which uses the same four ids as tool_bar_right_text.
 * Here the view with id toolbar_left is cast to a TextView exposed as backText instead of an
 * ImageButton. The constructor maps five slots and invalidates. With no observable fields,
 * onFieldChange ignores every notice and executeBindings only resets dirtyFlags, so callers set
 * the toolbar content through the public fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ToolBarTextBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The id table is the same as in the right-text toolbar; only the view types cast in the
        // constructor differ.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cloud_toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_left, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.toolbar_right, 4);
    }

    // views
    public final TextView backText;
    public final TextView rightText;
    public final Toolbar toolbar;
    public final TextView titleText;
    private final LinearLayout rootLayout;
    // runtime
    private long dirtyFlags = -1;

    public ToolBarTextBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable local fields, so no change can reach onFieldChange with a real slot.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Slot 2, id toolbar_left, must be a TextView in this layout, or this cast throws at
        // construction.
        this.backText = (TextView) bindings[2];
        this.rightText = (TextView) bindings[4];
        this.titleText = (TextView) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One bit marks the whole binding as dirty, because no child binding or observed field
            // exists.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags is the whole rebind; no view here has a bound value.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ToolBarTextBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of tool_bar_text carries this tag; other views throw.
        if (!"layout/tool_bar_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ToolBarTextBinding(bindingComponent, view);
    }
}
