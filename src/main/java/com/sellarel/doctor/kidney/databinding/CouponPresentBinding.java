/*
 * Binds the coupon present screen: one RecyclerView plus an included right-text toolbar binding,
 * mapped in the constructor from a three-slot array. invalidateAll marks this binding and the
 * toolbar dirty and schedules a rebind. executeBindings does nothing itself beyond clearing flags
 * and running the toolbar binding. Toolbar changes set bit 0x1 through onFieldChange.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class CouponPresentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: 0 is the root, 1 is the toolbar included under it, and 2 is rv_coupons.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"tool_bar_right_text"}, new int[]{1}, new int[]{R.layout.tool_bar_right_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_coupons, 2);
    }

    // views
    private final LinearLayout rootLayout;
    public final RecyclerView rvCoupons;
    public final ToolBarRightTextBinding toolBar;

    /**
     * Bit 0x1 marks a toolbar change and 0x2 a full invalidation. Until the constructor's
     * invalidateAll runs, -1 leaves every bit set.
     */
    private long mDirtyFlags = -1L;

    public CouponPresentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvCoupons = (RecyclerView) bindings[2];
        this.toolBar = (ToolBarRightTextBinding) bindings[1];
        // The toolbar becomes a child binding, which lets executeBindingsOn run it during this
        // binding's pass.
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The full-invalidation bit is set here, and the toolbar binding is invalidated too, so one
     * rebind refreshes both.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work either from this binding's flags or from the toolbar binding.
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
     * No variables belong to this layout, so the id and value are ignored and true is returned.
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
     * Only field id 0 sets bit 0x1 and returns true. Every other id returns false.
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
     * Any root whose tag is not this layout's string causes a RuntimeException.
     */
    public static CouponPresentBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_coupon_present_0".equals(view.getTag())) {
            return new CouponPresentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
