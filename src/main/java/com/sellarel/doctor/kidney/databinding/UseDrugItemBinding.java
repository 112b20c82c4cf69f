/*
 * Binds the use_drug_item layout: a LinearLayout root holding an ImageView for the drug icon and
 * TextViews for the drug name, standard, plan, residue and a not-start label. The constructor maps
 * the six id views plus the root into seven slots and invalidates. No observable fields or
 * includes exist, so the binding never rebinds itself from a change notice. executeBindings only
 * clears dirtyFlags, and callers fill the views through the public fields.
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

public class UseDrugItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 6 take the icon and the five TextViews; slot 0 is the root, giving the
        // seven-entry array used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_drug_icon, 1);
        sViewsWithIds.put(R.id.tv_drug_name, 2);
        sViewsWithIds.put(R.id.tv_drug_standard, 3);
        sViewsWithIds.put(R.id.tv_drug_plan, 4);
        sViewsWithIds.put(R.id.tv_drug_residue, 5);
        sViewsWithIds.put(R.id.tv_not_start, 6);
    }

    // views
    public final ImageView drugIcon;
    public final TextView drugName;
    public final TextView drugPlan;
    public final TextView drugResidue;
    public final TextView drugStandard;
    public final TextView notStart;
    private final LinearLayout rootLayout;
    // runtime
    private long dirtyFlags = -1;

    public UseDrugItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 7 must stay one above the highest slot number, 6, or the casts below would read past
        // the mapped entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.drugIcon = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag string on the root after mapping, before setRootTag attaches this
        // binding to the view.
        this.rootLayout.setTag(null);
        this.drugName = (TextView) bindings[2];
        this.drugPlan = (TextView) bindings[4];
        this.drugResidue = (TextView) bindings[5];
        this.drugStandard = (TextView) bindings[3];
        this.notStart = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty so hasPendingBindings reports true until the scheduled
            // executeBindings clears the flag.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no local fields, no notice can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags under the lock is all a rebind does, since the views get their
        // values from callers.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static UseDrugItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view not inflated from use_drug_item lacks this tag and makes bind throw.
        if (!"layout/use_drug_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UseDrugItemBinding(bindingComponent, view);
    }
}
