/*
 * Binds the tool_bar_right_text toolbar layout, used as an included child by the atrial
 * fibrillation and bill screens in this package. It maps a Toolbar, a left ImageButton, a title
 * TextView and a right TextView into five slots. Parent bindings call its invalidateAll,
 * hasPendingBindings and their executeBindingsOn on it, so its flags decide whether a parent
 * reports pending work. It declares no observable fields, and its own rebind only clears
 * dirtyFlags.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ToolBarRightTextBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 4 go to the toolbar, left, title and right ids; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cloud_toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_left, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.toolbar_right, 4);
    }
    public final ImageButton leftButton;
    public final TextView rightText;
    public final TextView titleText;
    public final Toolbar toolbar;
    private final LinearLayout rootLayout;
    /**
     * Starts at -1 (every bit set) until the constructor's invalidateAll replaces it with 0x1.
     */
    private long dirtyFlags = -1;

    public ToolBarRightTextBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable local fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.leftButton = (ImageButton) bindings[2];
        this.rightText = (TextView) bindings[4];
        this.titleText = (TextView) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout tag string once the root has been mapped.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x1 makes hasPendingBindings true here and in any parent binding that
            // includes this toolbar, until executeBindings clears it.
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
        // Clearing the flags is the only effect; the four views have no bound values and are set
        // by callers.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ToolBarRightTextBinding bind(View view, DataBindingComponent bindingComponent) {
        // This tag is on the root of tool_bar_right_text; a parent's include slot and a direct
        // bind both depend on it.
        if (!"layout/tool_bar_right_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ToolBarRightTextBinding(bindingComponent, view);
    }
}
