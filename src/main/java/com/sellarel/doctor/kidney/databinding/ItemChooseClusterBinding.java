/*
 * Holds typed references to a list row with a check box and a text label, located once from the
 * inflated view tree, and binds no data: executeBindings only reads and clears the dirty flags.
 * The static map gives each id-bearing child its slot in the array that mapBindings fills, with
 * the root always in slot 0. bind checks the root's layout tag before building the object, and the
 * constructor then marks the root with this binding and schedules a first pass that changes
 * nothing on screen.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemChooseClusterBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 1 and 2 come from this map and the root takes slot 0, which is why mapBindings is
     * asked for 3 entries.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cb_check, 1);
        sViewsWithIds.put(R.id.tv_text, 2);
    }

    public final CheckBox cbCheck;
    public final RelativeLayout rlRoot;
    public final TextView tvText;
    /**
     * Starts as -1, with all bits set, so hasPendingBindings reports true until the first pass
     * runs; invalidateAll narrows it to the single refresh bit.
     */
    private long mDirtyFlags = -1L;

    public ItemChooseClusterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.cbCheck = (CheckBox) bindings[1];
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.tvText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemChooseClusterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose tag is not this exact layout key, a null tag included, is rejected with a
        // RuntimeException, so this class only wraps a root tagged for its own layout.
        if (!"layout/item_choose_cluster_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChooseClusterBinding(bindingComponent, view);
    }
}
