/*
 * Gives a join-validation row's icon, name, reason and accept views as public fields, found once
 * by mapBindings from the ids in sViewsWithIds. There is no bound variable. executeBindings only
 * resets mDirtyFlags, so filling the views and reacting to them is left to the code that holds the
 * binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class JoinValidationItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id maps to its index in the bindings array. Index 0 stays the root, which has no id
        // entry and is reached by its tag.
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_reason, 3);
        sViewsWithIds.put(R.id.tv_accept, 4);
    }

    private long mDirtyFlags = -1l;
    public final ImageView iconImage;
    public final RelativeLayout itemLayout;
    public final TextView acceptText;
    public final TextView nameText;
    public final TextView reasonText;

    public JoinValidationItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root plus the four ids listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.iconImage = (ImageView) bindings[1];
        this.itemLayout = (RelativeLayout) bindings[0];
        // Only the root was found by tag, so only its tag is cleared; the child views keep their
        // own.
        this.itemLayout.setTag(null);
        this.acceptText = (TextView) bindings[4];
        this.nameText = (TextView) bindings[2];
        this.reasonText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because nothing finer-grained is ever marked.
            mDirtyFlags = 1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Resetting to 0 ends the pending state; no view is written.
            mDirtyFlags = 0;
        }
    }

    public static JoinValidationItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag, which guards the casts in the
        // constructor.
        if (!"layout/item_joinvalidation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new JoinValidationItemBinding(bindingComponent, view);
    }
}
