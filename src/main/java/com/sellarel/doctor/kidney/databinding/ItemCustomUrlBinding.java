/*
 * Holds references to a row that shows a URL text and a link area with an icon and a label. All
 * four views are found by id into slots 1 to 4, with the root in slot 0. No data variable exists,
 * so the binding only tracks a refresh bit and each pass just clears it. bind accepts only a root
 * tagged with this layout's key.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemCustomUrlBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_url, 1);
        sViewsWithIds.put(R.id.ll_link, 2);
        sViewsWithIds.put(R.id.iv_link, 3);
        // The four ids plus the root make the 5 entries requested from mapBindings, so a new
        // id-bound view needs both a map entry and a larger count.
        sViewsWithIds.put(R.id.tv_link, 4);
    }

    public final ImageView ivLink;
    public final LinearLayout llLink;
    public final LinearLayout llRoot;
    public final TextView tvLink;
    public final TextView tvUrl;
    private long mDirtyFlags = -1L;

    public ItemCustomUrlBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivLink = (ImageView) bindings[3];
        this.llLink = (LinearLayout) bindings[2];
        this.llRoot = (LinearLayout) bindings[0];
        // The root's layout-key tag is cleared here, before setRootTag stores this binding on it.
        this.llRoot.setTag(null);
        this.tvLink = (TextView) bindings[4];
        this.tvUrl = (TextView) bindings[1];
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
        // With no variables bound, reading and zeroing the flags is the entire pass, after which
        // hasPendingBindings returns false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemCustomUrlBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_custom_url_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCustomUrlBinding(bindingComponent, view);
    }
}
