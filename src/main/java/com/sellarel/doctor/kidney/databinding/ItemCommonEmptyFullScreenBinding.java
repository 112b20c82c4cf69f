/*
 * Gives typed access to a full-screen empty state that holds an image and a text view. Child views
 * are located by id into fixed slots, and the root's layout tag is cleared and replaced by this
 * binding. No variable is bound, so each rebind only resets the dirty flags and leaves the views
 * as they are. bind builds the object only for a root carrying this layout's key.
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

public class ItemCommonEmptyFullScreenBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_img, 1);
        // tvTxt is filled from slot 2, so it is whichever view carries this id in the layout.
        sViewsWithIds.put(R.id.iv_txt, 2);
    }

    public final ImageView ivImg;
    public final TextView tvTxt;
    private final LinearLayout llRoot;
    private long mDirtyFlags = -1L;

    public ItemCommonEmptyFullScreenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivImg = (ImageView) bindings[1];
        this.tvTxt = (TextView) bindings[2];
        this.llRoot = (LinearLayout) bindings[0];
        // The root's layout-key string, the one bind checked, is cleared here so that setRootTag
        // below can mark the root with this binding.
        this.llRoot.setTag(null);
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
        // Nothing is bound, so reading and zeroing the flags under the lock is the whole pass, and
        // afterwards hasPendingBindings returns false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemCommonEmptyFullScreenBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_common_empty_full_screen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCommonEmptyFullScreenBinding(bindingComponent, view);
    }
}
