/*
 * Gives typed access to one ImageView, img, inside a RelativeLayout item root, located by id in a
 * single constructor pass. With nothing bound, invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear one dirty flag held under this object's lock.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellarel.doctor.kidney.R;

public class ItemBulletinBoardImgBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView img;
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        // Slot 1 for img; slot 0 is taken by the root, hence the count of 2 in the constructor.
        sViewsWithIds.put(R.id.img, 1);
    }

    public ItemBulletinBoardImgBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.img = (ImageView) bindings[1];
        // Slot 0 is the root and must be a RelativeLayout, or the cast throws.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            // Zeroing here is what turns hasPendingBindings false until the next invalidateAll.
            this.mDirtyFlags = 0;
        }
    }

    public static ItemBulletinBoardImgBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing tag yields null, which fails the check and throws with null in the message.
        if ("layout/item_bulletin_board_img_0".equals(view.getTag())) {
            return new ItemBulletinBoardImgBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
