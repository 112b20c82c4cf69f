/*
 * Gives typed access to the root and the title text view of the item_title_questionnaire layout.
 * The constructor maps the inflated tree into a two-slot array, keeps both views, attaches itself
 * to the root and marks itself dirty. executeBindings later only clears that dirty flag, because
 * no values are bound into the views.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemTitleQuestionnaireBinding extends ViewDataBinding { // NOSONAR

    private static final IncludedLayouts sIncludes = null;
    /**
     * Only one id is registered, at slot 1; slot 0 holds the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RelativeLayout rootLayout;
    public final TextView title;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.title, 1);
    }

    public ItemTitleQuestionnaireBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // The size 2 covers the root and the single title view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.title = (TextView) bindings[1];

        setRootTag(root);
        // Sets the flag to 0x1 and requests a rebind, so a freshly built binding reports pending
        // work.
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
        // No observable fields are registered with the base class, so every id falls through to
        // false and no field change can trigger a rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Clears the flag under the lock; after this, hasPendingBindings returns false until
            // the next invalidateAll.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0x0L;
            return;
        }
    }

    public static ItemTitleQuestionnaireBinding bind(View view, DataBindingComponent bindingComponent) {
        // The comparison is exact, so a view tagged layout/item_title_sub_questionnaire_0 is
        // rejected here with a RuntimeException.
        if (!"layout/item_title_questionnaire_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ItemTitleQuestionnaireBinding(bindingComponent, view);
    }

}
