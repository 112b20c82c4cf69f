/*
 * Binds the item_title_sub_questionnaire layout, which has a root and one title text view
 * reachable through public fields. The views are mapped once in the constructor, and then the
 * binding is marked dirty. The dirty flag is set by invalidateAll, read by hasPendingBindings and
 * reset by executeBindings, each under the instance lock.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemTitleSubQuestionnaireBinding extends ViewDataBinding { // NOSONAR

    private static final IncludedLayouts sIncludes = null;
    /**
     * The title id goes to slot 1 of the mapped array; the root fills slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RelativeLayout rootLayout;
    public final TextView title;
    /**
     * -1 marks every bit dirty until invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.title, 1);
    }

    public ItemTitleSubQuestionnaireBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Two slots: the root plus the one registered id.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout marker from the root's tag once mapping no longer needs it.
        this.rootLayout.setTag(null);

        this.title = (TextView) bindings[1];

        setRootTag(root);
        // Without this call the new binding would never be scheduled for its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class was told of zero observable fields, so this always answers that nothing
        // changed.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Resetting to zero is the whole effect of a rebind here; no view receives a value.
            this.mDirtyFlags = 0x0L;
            return;
        }
    }

    public static ItemTitleSubQuestionnaireBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from the title questionnaire layout carries
        // layout/item_title_questionnaire_0 and fails this exact match.
        if (!"layout/item_title_sub_questionnaire_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ItemTitleSubQuestionnaireBinding(bindingComponent, view);
    }

}
