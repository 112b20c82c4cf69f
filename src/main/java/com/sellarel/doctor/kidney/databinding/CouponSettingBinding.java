/*
 * Binds the coupon setting screen: a RecyclerView and an included right-text toolbar binding,
 * taken from a three-slot mapped array. The constructor ends with invalidateAll, which marks both
 * bindings dirty. Each rebind pass only runs the toolbar binding, because the layout binds no
 * variables. A change reported by the toolbar is recorded as bit 0x1.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class CouponSettingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, slot 1 is the toolbar included under the root, and slot 2 is
        // rv_coupons_block.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"tool_bar_right_text"}, new int[]{1}, new int[]{R.layout.tool_bar_right_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_coupons_block, 2);
    }

    // views
    private final LinearLayout rootLayout;
    public final RecyclerView rvCouponsBlock;
    public final ToolBarRightTextBinding toolBar;

    /**
     * 0x1 marks a toolbar change and 0x2 a full invalidation. The -1 start is narrowed to 0x2 by
     * the constructor.
     */
    private long mDirtyFlags = -1L;

    public CouponSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvCouponsBlock = (RecyclerView) bindings[2];
        this.toolBar = (ToolBarRightTextBinding) bindings[1];
        // Attaching the toolbar as a child binding lets this binding drive its execution.
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Invalidates the toolbar binding as well as this one, then schedules a single rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    /**
     * Pending bits in either this binding or the toolbar binding make this return true.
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
     * There are no variables to set, so any id is accepted without effect and true is returned.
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
     * Field id 0 sets 0x1 and returns true. Any other id is ignored and returns false.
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
     * Unless the root tag equals this layout's string, a RuntimeException naming the tag is
     * thrown.
     */
    public static CouponSettingBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_coupon_setting_0".equals(view.getTag())) {
            return new CouponSettingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
