/*
 * Gives typed access to an image questionnaire item: a RelativeLayout root, exposed publicly as
 * rootLayout, with a title TextView and a FullRecyclerView found by id. No variables are bound.
 * invalidateAll sets flag bit 1 and requests a rebind, and executeBindings only resets the flags.
 * The title and image list are filled by callers through the fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.FullRecyclerView;

public class ItemImageQuestionnaireBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    public final FullRecyclerView frvImages;
    public final RelativeLayout rootLayout;
    public final TextView tvTitle;

    static {
        // tv_title goes to slot 1 and frv_questionnaire_images to slot 2; the second id becomes
        // the field frvImages.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.frv_questionnaire_images, 2);
    }

    public ItemImageQuestionnaireBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Slot 2 must be a FullRecyclerView in the layout, or the cast throws here during
        // construction.
        this.frvImages = (FullRecyclerView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root is reached through the rootLayout field and was found by binding tag, so its
        // tag is cleared here.
        this.rootLayout.setTag(null);
        this.tvTitle = (TextView) bindings[1];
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
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ItemImageQuestionnaireBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker string; a null or different tag
        // throws.
        if ("layout/item_image_questionnaire_0".equals(view.getTag())) {
            return new ItemImageQuestionnaireBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
