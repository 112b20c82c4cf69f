/*
 * Gives typed access to the single TextView, tv_text, in an item whose root is a LinearLayout; the
 * view is found once by id when the binding is built. There are no bound values, so the lifecycle
 * methods only set, report and clear one dirty flag under this object's lock.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemBulletinAtCommentBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Private, so callers reach the root through getRoot rather than this field.
     */
    private final LinearLayout rootLayout;
    public final TextView tvText;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.tv_text, 1);
    }

    public ItemBulletinAtCommentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and tv_text at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvText = (TextView) bindings[1];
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
        // Never reports a change, as the 0 given to super leaves no observed fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ItemBulletinAtCommentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Mismatched or missing tags throw instead of building a binding over the wrong views.
        if ("layout/item_bulletin_at_comment_0".equals(view.getTag())) {
            return new ItemBulletinAtCommentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
