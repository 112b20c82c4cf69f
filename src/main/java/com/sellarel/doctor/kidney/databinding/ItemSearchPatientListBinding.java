/*
 * Binds a patient search result row inside a root LinearLayout, exposing a header letter, avatar,
 * name, star and select label. The constructor maps six slots from the id table, marks the binding
 * dirty and requests a rebind. Nothing is bound to these views by expression, so a rebind pass
 * only clears the dirty flag, and outside code fills the views through the public fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

/**
 * A patient found by search: avatar, name, star, the select button and the initial letter header.
 */
public class ItemSearchPatientListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids get slots 1 to 5 in this order and the root gets slot 0, giving the 6 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_top, 1);
        sViewsWithIds.put(R.id.riv_headport, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.iv_star, 4);
        sViewsWithIds.put(R.id.tv_reason_select, 5);
    }

    public final TextView tvTop;
    public final ImageView rivHeadport;
    public final TextView tvName;
    public final ImageView ivStar;
    public final TextView tvReasonSelect;
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public ItemSearchPatientListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each cast below reads the slot its id received above; rivHeadport is taken as a plain
        // ImageView, so any subclass in the layout still fits the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // With its layout tag cleared, the root no longer passes bind, so a second call on the
        // same view throws.
        this.mboundView0.setTag(null);
        this.tvTop = (TextView) bindings[1];
        this.rivHeadport = (ImageView) bindings[2];
        this.tvName = (TextView) bindings[3];
        this.ivStar = (ImageView) bindings[4];
        this.tvReasonSelect = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The constructor's call moves the flag from the starting -1 to 1; any nonzero value
            // reads as pending.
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
        // The snapshot and reset share one lock, so an invalidation after this point raises the
        // flag again and is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemSearchPatientListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, goes on to the exception with that tag in its message.
        if ("layout/item_search_patient_list_0".equals(view.getTag())) {
            return new ItemSearchPatientListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
