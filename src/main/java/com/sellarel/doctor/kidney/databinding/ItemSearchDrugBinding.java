/*
 * Binds a drug search result row, exposing a RelativeLayout root and four TextViews for name,
 * specification, maker and description. The constructor maps five slots, publishes the root as a
 * field, marks the binding dirty and requests a rebind. No expression sets the text, so a rebind
 * pass only clears the dirty flag and the TextViews are filled by outside code.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

/**
 * A drug found by search: name, specification, maker and the link to its description.
 */
public class ItemSearchDrugBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids take slots 1 to 4 and the root takes slot 0, which is why 5 is passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_drug_name, 1);
        sViewsWithIds.put(R.id.tv_drug_spec, 2);
        sViewsWithIds.put(R.id.tv_drug_factory, 3);
        sViewsWithIds.put(R.id.tv_drug_des, 4);
    }

    public final TextView tvDrugName;
    public final TextView tvDrugSpec;
    public final TextView tvDrugFactory;
    public final TextView tvDrugDes;
    public final RelativeLayout rlItemSearchDrug;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public ItemSearchDrugBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The casts below trust these slot numbers; a slot changed above without its cast would
        // put the wrong view in a field or fail the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rlItemSearchDrug = (RelativeLayout) bindings[0];
        // Unlike the other rows, the root is public here, yet its layout tag is still cleared, so
        // bind rejects this root if called again.
        this.rlItemSearchDrug.setTag(null);
        this.tvDrugName = (TextView) bindings[1];
        this.tvDrugSpec = (TextView) bindings[2];
        this.tvDrugFactory = (TextView) bindings[3];
        this.tvDrugDes = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the starting -1 with 1 on the constructor's call; nonzero means a pass is
            // due.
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
            // Read and cleared together so an invalidation after this line sets the flag again for
            // a later pass.
            mDirtyFlags = 0;
        }
    }

    public static ItemSearchDrugBinding bind(View view, DataBindingComponent bindingComponent) {
        // A wrong or null tag reaches the exception.
        if ("layout/item_search_drug_0".equals(view.getTag())) {
            return new ItemSearchDrugBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
