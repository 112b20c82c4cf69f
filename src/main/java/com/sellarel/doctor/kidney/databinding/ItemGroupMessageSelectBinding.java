/*
 * Exposes the views of a selectable group row: a checkbox, a name label, an arrow image and a
 * nested RecyclerView under a LinearLayout root. All four inner views are found by id. No data is
 * bound: invalidateAll sets flag bit 1 and requests a rebind, and executeBindings only clears the
 * flags. Check state, text and the list contents are therefore set by callers through the public
 * fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemGroupMessageSelectBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CheckBox cbCheck;
    public final ImageView ivArrow;
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    public final TextView tvName;
    public final RecyclerView rvList;

    static {
        // Slot order is cb_check 1, name 2, iv_arrow 3, rv_list 4. The view with id name becomes
        // the field tvName.
        sViewsWithIds.put(R.id.cb_check, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.iv_arrow, 3);
        sViewsWithIds.put(R.id.rv_list, 4);
    }

    public ItemGroupMessageSelectBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Fields are assigned by slot number, not by declaration order; changing a slot above
        // without changing the cast here gives the wrong view or a ClassCastException.
        this.cbCheck = (CheckBox) bindings[1];
        this.ivArrow = (ImageView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root was found by binding tag, so only its tag is cleared.
        this.mboundView0.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.rvList = (RecyclerView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ItemGroupMessageSelectBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker string; any other tag throws with
        // that tag in the message.
        if ("layout/item_group_message_select_0".equals(view.getTag())) {
            return new ItemGroupMessageSelectBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
