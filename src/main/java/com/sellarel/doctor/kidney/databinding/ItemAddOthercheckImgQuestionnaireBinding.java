/*
 * Gives typed access to the ImageView iv_img_questionnaire inside a LinearLayout item root,
 * located once when the binding is built. No values are bound; a single dirty flag guarded by this
 * object's lock records whether invalidateAll has requested a rebind that executeBindings has not
 * yet run.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ItemAddOthercheckImgQuestionnaireBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivImgQuestionnaire;
    private final LinearLayout rootLayout;
    /**
     * Starts as -1, every bit set, and is reset to 1 by the constructor's call to invalidateAll.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.iv_img_questionnaire, 1);
    }

    public ItemAddOthercheckImgQuestionnaireBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 1 holds iv_img_questionnaire and slot 0 the root, hence the count of 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.ivImgQuestionnaire = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing happen together under the lock, so a concurrent invalidateAll is
            // kept for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ItemAddOthercheckImgQuestionnaireBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must match exactly; a null tag also falls through to the exception.
        if ("layout/item_add_othercheck_img_questionnaire_0".equals(view.getTag())) {
            return new ItemAddOthercheckImgQuestionnaireBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
