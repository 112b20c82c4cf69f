/*
 * Binds an item whose RelativeLayout root holds an ImageView, iv_icon, and a TextView, tv_text,
 * exposing them as ivIcon and tvText. Both are found by id in one constructor pass; afterwards
 * only a dirty flag changes, set by invalidateAll, tested by hasPendingBindings and cleared by
 * executeBindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemBottomPersonInfoMoreBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps iv_icon to slot 1 and tv_text to slot 2; slot 0 is left for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivIcon;
    public final TextView tvText;
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_text, 2);
    }

    public ItemBottomPersonInfoMoreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 is the highest slot, 2, plus one; a view of another type at either id makes its cast
        // throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvText = (TextView) bindings[2];
        setRootTag(root);
        // Leaves the flag at 1 with a rebind requested, so a pending binding is reported until
        // executeBindings runs.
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
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ItemBottomPersonInfoMoreBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched tag throws rather than building a binding over another layout's views.
        if ("layout/item_bottom_person_info_more_0".equals(view.getTag())) {
            return new ItemBottomPersonInfoMoreBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
