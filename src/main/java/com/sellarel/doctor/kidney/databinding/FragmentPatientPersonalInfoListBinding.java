/*
 * Holds a recycler list and a floating header container from a layout, each looked up by id when
 * the binding is built, as final fields. The lifecycle is the bare minimum: invalidateAll raises
 * one flag and schedules a pass, the pass lowers it, and hasPendingBindings reports it. bind first
 * checks the root's tag so that only the matching layout gets this binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sellarel.doctor.kidney.R;

public class FragmentPatientPersonalInfoListBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final EasyRecyclerView ercList;
    public final FrameLayout flFloatHeaderContainer;
    private final FrameLayout mRoot;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.erv_list, 1);
        sViewsWithIds.put(R.id.fl_float_header_container, 2);
    }

    public FragmentPatientPersonalInfoListBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Three slots: 0 is the root, 1 the view with id erv_list (read into ercList) and 2
        // fl_float_header_container.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ercList = (EasyRecyclerView) bindings[1];
        this.flFloatHeaderContainer = (FrameLayout) bindings[2];
        (this.mRoot = (FrameLayout) bindings[0]).setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A single flag bit; assigning it rather than ORing is harmless with only one bit in
            // use.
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

    public static FragmentPatientPersonalInfoListBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views whose tag differs, null included, by throwing and quoting the tag.
        if ("layout/fragment_patient_personal_info_list_0".equals(view.getTag())) {
            return new FragmentPatientPersonalInfoListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
