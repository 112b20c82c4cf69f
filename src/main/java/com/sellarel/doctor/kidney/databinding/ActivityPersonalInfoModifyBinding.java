/*
 * Binds a layout made of a LinearLayout root and one TextView, found by the id R.id.tv and exposed
 * as text. It declares no variables and observes nothing, so invalidateAll only sets its single
 * dirty bit and schedules a pass. executeBindings just clears that bit, so hasPendingBindings is
 * true from construction until that first pass.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ActivityPersonalInfoModifyBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView text;
    /**
     * Only bit 1 is used, set by invalidateAll. The -1 start is replaced in the constructor.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public ActivityPersonalInfoModifyBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, so onFieldChange has no cases to handle.
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and the TextView at 1 from the id table below.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.text = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityPersonalInfoModifyBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this one, null included, throws below instead of binding.
        if ("layout/activity_personal_info_modify_0".equals(view.getTag())) {
            return new ActivityPersonalInfoModifyBinding(bindingComponent, view);
        }
        throw new RuntimeException(new StringBuilder().append("view tag isn't correct on view:").append(view.getTag()).toString());
    }

    static {
        sViewsWithIds.put(R.id.tv, 1);
    }
}
