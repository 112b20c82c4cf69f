/*
 * Binds the fragment_karte layout's RecyclerView and TextView to fields under a LinearLayout root.
 * Nothing is included or observed, so the binding work is limited to tracking one dirty bit
 * between invalidateAll and executeBindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class KarteBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id rlv maps to slot 1, which the constructor stores as rlvRecord; tv_no_date maps to
        // slot 2.
        sViewsWithIds.put(R.id.rlv, 1);
        sViewsWithIds.put(R.id.tv_no_date, 2);
    }

    private long mDirtyFlags = -1;

    /**
     * Kept private; it is slot 0 of the bindings array.
     */
    private final LinearLayout rootLayout;

    public final RecyclerView rlvRecord;

    public final TextView tvNoDate;

    public KarteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the layout tag makes a later bind call on this root throw.
        this.rootLayout.setTag(null);
        this.rlvRecord = (RecyclerView) bindings[1];
        this.tvNoDate = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any pending state is replaced by the one flag bit 0x1.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flag decides; there are no nested bindings to ask.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static KarteBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is compared exactly, and null also fails.
        if (!"layout/fragment_karte_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new KarteBinding(bindingComponent, view);
    }
}
