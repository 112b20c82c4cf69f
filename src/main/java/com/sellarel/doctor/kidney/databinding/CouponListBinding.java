/*
 * Binds the coupon list screen: an empty-state text view, a RecyclerView and an included
 * right-text toolbar binding. These are copied from one mapped array in the constructor, which
 * then invalidates everything. Each rebind pass only forwards to the toolbar, since no variables
 * are declared. A change on the toolbar sets dirty bit 0x1.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class CouponListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: the root at 0, the included toolbar at 1, coupon_empty at 2 and rv_coupons
        // at 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"tool_bar_right_text"}, new int[]{1}, new int[]{R.layout.tool_bar_right_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coupon_empty, 2);
        sViewsWithIds.put(R.id.rv_coupons, 3);
    }

    // views
    public final TextView couponEmpty;
    private final LinearLayout rootLayout;
    public final RecyclerView rvCoupons;
    public final ToolBarRightTextBinding toolBar;

    /**
     * 0x1 records a toolbar change and 0x2 a full invalidation. The -1 start is replaced by 0x2
     * before the constructor returns.
     */
    private long mDirtyFlags = -1L;

    public CouponListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.couponEmpty = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvCoupons = (RecyclerView) bindings[3];
        this.toolBar = (ToolBarRightTextBinding) bindings[1];
        // Makes the toolbar a child binding, so its own binding pass is driven from
        // executeBindings here.
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Both the local flags and the toolbar binding are invalidated before a rebind is requested.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding or the toolbar binding still has bits to process.
     */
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

    /**
     * This layout has no variables. Any id and value are ignored, and true is reported.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarRightTextBinding) object, fieldId);
        }
        return false;
    }

    /**
     * A change with field id 0 marks bit 0x1 and returns true; other ids return false.
     */
    private boolean onChangeToolBar(ToolBarRightTextBinding toolBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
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
        executeBindingsOn(this.toolBar);
    }

    /**
     * Throws a RuntimeException with the found tag unless the root tag equals this layout's
     * string.
     */
    public static CouponListBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_coupon_list_0".equals(view.getTag())) {
            return new CouponListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
