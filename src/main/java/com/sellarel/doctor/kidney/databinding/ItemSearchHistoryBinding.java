/*
 * Binds a search history row, exposing its LinearLayout root and a single TextView for the drug
 * name. The constructor maps two slots, marks the binding dirty and requests a rebind. No value is
 * bound to the TextView, so each rebind pass only clears the dirty flag; outside code sets the
 * text through the public field.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

/**
 * A past drug search.
 */
public class ItemSearchHistoryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The name view takes slot 1 and the root slot 0, so mapBindings gets 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_drug_name, 1);
    }

    public final TextView tvDrugName;
    public final LinearLayout itemHistorySearch;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public ItemSearchHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The cast of slot 1 to TextView relies on the id entry above.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.itemHistorySearch = (LinearLayout) bindings[0];
        // The root is exposed as a field, but its layout tag is cleared, so a second bind on it
        // throws.
        this.itemHistorySearch.setTag(null);
        this.tvDrugName = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Nonzero means pending; the constructor's call turns the initial -1 into 1.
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
            // Zeroed inside the lock so a later invalidateAll survives into the next pass.
            mDirtyFlags = 0;
        }
    }

    public static ItemSearchHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag fails this equals check as well and throws.
        if ("layout/item_search_history_0".equals(view.getTag())) {
            return new ItemSearchHistoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
