/*
 * Maps a five-slot layout, with two text views, a button and an included tool bar, into typed
 * fields and runs only the tool bar's bindings when a pass executes. Work is tracked by one dirty
 * mask under this object's lock: the constructor and invalidateAll set it, a tool bar field 0
 * change ORs in a bit, and executeBindings clears it.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ServiceSuspendBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new IncludedLayouts(5);
        includedLayouts.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_text, 2);
        viewsWithIds.put(R.id.tv_time, 3);
        // Ids map to slots 2 to 4; slots 0 and 1 stay for the root and the included tool bar.
        viewsWithIds.put(R.id.b_reopen, 4);
    }

    public final Button bReopen;
    public final ToolBarImageBinding toolBar;
    private final LinearLayout rootLayout;
    public final TextView tvText;
    public final TextView tvTime;
    private long mDirtyFlags;

    public ServiceSuspendBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 1);
        mDirtyFlags = -1L;
        // the layout's views, indexed as in viewsWithIds
        Object[] os = mapBindings(bindingComponent, view, 5, includedLayouts, viewsWithIds);
        this.bReopen = (Button) os[4];
        this.toolBar = (ToolBarImageBinding) os[1];
        setContainedBinding(this.toolBar);
        this.rootLayout = (LinearLayout) os[0];
        // The root's plain tag is cleared here, after mapping, and setRootTag below stores this
        // binding on it.
        this.rootLayout.setTag(null);
        this.tvText = (TextView) os[2];
        this.tvTime = (TextView) os[3];
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Example: with the tool bar bit pending the mask is 1; this call makes it 2, not 3, then the
     * tool bar is invalidated too.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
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
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImageBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Returns true only for fieldId 0, after setting bit 1 in the mask.
     */
    private boolean onChangeToolBar(ToolBarImageBinding ToolBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // runs the included tool bar's bindings
        executeBindingsOn(this.toolBar);

    }

    public static ServiceSuspendBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_service_suspend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ServiceSuspendBinding(bindingComponent, view);
    }
}
