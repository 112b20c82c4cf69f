/*
 * Binds a single String into the one TextView of a FrameLayout row. setData stores the value and
 * marks it dirty, and executeBindings copies it to tvData. mDirtyFlags uses bit value 1 for new
 * data and value 2 for a full invalidation, and either bit triggers the copy. Both views are found
 * by binding tag, so sViewsWithIds is null.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ItemFaceServiceSettingDataBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Last value given to setData; it stays null until then, and a null value is still copied to
     * the view.
     */
    private String mData;
    private long mDirtyFlags = -1;
    private final FrameLayout mboundView0;
    public final TextView tvData;

    public ItemFaceServiceSettingDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvData = (TextView) bindings[1];
        // The text view had a binding tag used for mapping; it is cleared here because the view is
        // reached through tvData from now on.
        this.tvData.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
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

    /**
     * Stores the string, sets bit 1 under the lock, fires property id 13 and requests a rebind, so
     * tvData shows the value on the next pass rather than at once.
     */
    public void setData(String Data) {
        this.mData = Data;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String data2 = this.mData;
        // Mask 3 covers bit 1 (new data) and bit 2 (invalidateAll). For example, flags 2 after the
        // constructor give 2 & 3 = 2, so the view is set even before setData, with null.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.tvData, data2);
        }
    }

    public static ItemFaceServiceSettingDataBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker string; a null or different tag
        // throws.
        if ("layout/item_face_service_setting_data_0".equals(view.getTag())) {
            return new ItemFaceServiceSettingDataBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
