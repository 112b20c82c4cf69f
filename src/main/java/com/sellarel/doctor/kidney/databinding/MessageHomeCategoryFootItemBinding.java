/*
 * Exposes a message-home category footer row as fields: the category layout, hint and count text,
 * and show icon. The constructor looks these up once through mapBindings. No variable is bound:
 * executeBindings only clears the dirty flags, and the caller fills the views through the public
 * fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class MessageHomeCategoryFootItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids map to slots 1 to 4; slot 0 is the root LinearLayout, which is found by its tag.
        sViewsWithIds.put(R.id.rl_category, 1);
        sViewsWithIds.put(R.id.tv_foot_hint, 2);
        sViewsWithIds.put(R.id.tv_count, 3);
        sViewsWithIds.put(R.id.iv_show, 4);
    }

    private long mDirtyFlags = -1l;
    public final ImageView showIcon;
    /**
     * The root is kept private; code outside the binding works with categoryLayout and the other
     * public views, or with getRoot.
     */
    private final LinearLayout categoryLayoutInner;
    public final RelativeLayout categoryLayout;
    public final TextView countText;
    public final TextView footHintText;

    public MessageHomeCategoryFootItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots: root plus the four ids above. A mismatch between a slot and the view type in
        // the layout fails at the cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.showIcon = (ImageView) bindings[4];
        this.categoryLayoutInner = (LinearLayout) bindings[0];
        this.categoryLayoutInner.setTag(null);
        this.categoryLayout = (RelativeLayout) bindings[1];
        this.countText = (TextView) bindings[3];
        this.footHintText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only one dirty bit exists because there is nothing to bind.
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
            // Nothing follows the reset, since no view depends on binding data.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MessageHomeCategoryFootItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only views tagged with this footer layout's name; others throw.
        if (!"layout/item_message_home_category_foot_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MessageHomeCategoryFootItemBinding(bindingComponent, view);
    }
}
