/*
 * Binds an item whose LinearLayout root holds a TextView, tv_text, and a RecyclerView, rv_list,
 * exposed as tvText and rvList after one mapping pass in the constructor. No values or observed
 * fields exist, so the only state is a dirty flag: set to 1 by invalidateAll, tested by
 * hasPendingBindings, and cleared by executeBindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemBulletinCommentBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout rootLayout;
    public final RecyclerView rvList;
    public final TextView tvText;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.tv_text, 1);
        // tv_text takes slot 1 and rv_list slot 2; the constructor's count of 3 adds the root's
        // slot 0.
        sViewsWithIds.put(R.id.rv_list, 2);
    }

    public ItemBulletinCommentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvList = (RecyclerView) bindings[2];
        this.tvText = (TextView) bindings[1];
        setRootTag(root);
        // Requests the first rebind; until it runs, hasPendingBindings returns true.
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
        // Always false, since the 0 passed to super means nothing is observed.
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

    public static ItemBulletinCommentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not exactly this layout's name, including untagged views.
        if ("layout/item_bulletin_comment_0".equals(view.getTag())) {
            return new ItemBulletinCommentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
