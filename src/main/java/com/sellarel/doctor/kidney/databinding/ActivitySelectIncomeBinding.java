/*
 * Gives typed access to a LinearLayout screen made of three LinearLayout rows, each paired with a
 * TextView, below an included tool bar. The constructor maps eight slots by index, registers the
 * tool bar as a child binding and invalidates, so the first pass is already scheduled when
 * construction ends. State is the single long mDirtyFlags: invalidateAll and onChangeToolBar raise
 * bits, hasPendingBindings reads them and asks the tool bar, and executeBindings zeroes them and
 * rebinds the tool bar.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ActivitySelectIncomeBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout rlAlipay;
    public final LinearLayout rlBankcard;
    public final LinearLayout rlWechat;
    public final ToolBarImageBinding toolBar;
    public final TextView tvBindhintAlipay;
    public final TextView tvBindhintBankcard;
    public final TextView tvBindhintWechat;
    private final LinearLayout llRoot;
    private long mDirtyFlags = -1L;

    static {
        // Eight slots: 0 root, 1 tool bar include, then 2 to 7 in pairs, each row followed by its
        // TextView, as listed below.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_alipay, 2);
        sViewsWithIds.put(R.id.tv_bindhint_alipay, 3);
        sViewsWithIds.put(R.id.rl_wechat, 4);
        sViewsWithIds.put(R.id.tv_bindhint_wechat, 5);
        sViewsWithIds.put(R.id.rl_bankcard, 6);
        sViewsWithIds.put(R.id.tv_bindhint_bankcard, 7);
    }

    public ActivitySelectIncomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Every cast below reads the slot assigned to that id in the static block, so rlAlipay
        // takes 2 and tvBindhintAlipay takes 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // The tool bar is registered as a child right after mapping, before invalidateAll runs at
        // the end, which needs it in place.
        this.toolBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBar);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.rlAlipay = (LinearLayout) bindings[2];
        this.rlBankcard = (LinearLayout) bindings[6];
        this.rlWechat = (LinearLayout) bindings[4];
        this.tvBindhintAlipay = (TextView) bindings[3];
        this.tvBindhintBankcard = (TextView) bindings[7];
        this.tvBindhintWechat = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivitySelectIncomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Also throws for an untagged view, since the literal compared with null is not equal.
        if (!"layout/activity_select_income_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySelectIncomeBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 marks a full rebind; a later tool bar change ORs in 0x1, giving 3.
            mDirtyFlags = 2;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The bits are read under the same lock that executeBindings uses to clear them, so a
            // reader never sees a half-finished reset.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolBar.hasPendingBindings()) {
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

    private boolean onChangeToolBar(ToolBarImageBinding ToolBar, int fieldId) {
        // Field id 0 is the library's catch-all property id; other ids return false and leave the
        // flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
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
            // Zeroing inside the lock means anything flagged after this point shows up in the next
            // pass rather than being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }
}
