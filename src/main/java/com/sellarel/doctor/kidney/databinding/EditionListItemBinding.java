/*
 * Exposes a row's root and its single title text. The constructor maps a two-slot array, casts
 * both slots and invalidates; no data is bound, so executeBindings only clears the dirty mask.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class EditionListItemBinding extends ViewDataBinding {

    /**
     * All bits set until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1;
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // The title is the only view found by id, at slot 1.
        viewsWithIds.put(R.id.tv_title, 1);
    }
    public final RelativeLayout rootLayout;
    public final TextView titleText;

    public EditionListItemBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        Object[] object = mapBindings(component, view, 2, includedLayouts, viewsWithIds);
        rootLayout = (RelativeLayout) object[0];
        // The root is public here, and its tag is cleared after mapping.
        rootLayout.setTag(null);
        titleText = (TextView) object[1];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 records a pending rebind.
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
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The mask is taken and zeroed in one lock, after which hasPendingBindings is false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static EditionListItemBinding bind(View view, DataBindingComponent component) {
        // A root with any other tag, or none, throws.
        if (!"layout/edition_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EditionListItemBinding(component, view);
    }
}
