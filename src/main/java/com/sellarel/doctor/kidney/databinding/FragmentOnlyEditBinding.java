/*
 * Looks up a hint text and an input field of a layout by id once, at construction, and exposes
 * them as final fields for other code to read and write. No variables are bound, so the single
 * dirty flag only tracks whether a requested pass has run: invalidateAll sets it, executeBindings
 * clears it, and hasPendingBindings reports it. Instances come from bind, which checks the root's
 * layout tag first.
 */
package com.sellarel.doctor.kidney.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FragmentOnlyEditBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etValue;
    private final LinearLayout mRoot;
    public final TextView tvEditHint;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_edit_hint, 1);
        sViewsWithIds.put(R.id.et_value, 2);
    }

    public FragmentOnlyEditBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        // Zero observable local fields, so onFieldChange has nothing to route and returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Three slots: 0 for the root, 1 for tv_edit_hint and 2 for et_value, matching the casts
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.etValue = (EditText) bindings[2];
        this.tvEditHint = (TextView) bindings[1];
        (this.mRoot = (LinearLayout) bindings[0]).setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static FragmentOnlyEditBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, null included, ends in the RuntimeException instead of a half-mapped
        // binding.
        if ("layout/fragment_only_edit_0".equals(view.getTag())) {
            return new FragmentOnlyEditBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
