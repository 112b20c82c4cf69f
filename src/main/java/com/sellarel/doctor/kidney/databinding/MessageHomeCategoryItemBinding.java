/*
 * Exposes a message-home category row as fields: category layout, icon, type text and count text.
 * mapBindings fills a 5-slot array in the constructor. With no bound variable, executeBindings
 * only clears the flags, and the row's content is set by the caller through these fields.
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

public class MessageHomeCategoryItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids map to slots 1 to 4. The root LinearLayout at slot 0 has no id entry and is found by
        // its tag.
        sViewsWithIds.put(R.id.rl_category, 1);
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.tv_type, 3);
        sViewsWithIds.put(R.id.tv_count, 4);
    }

    private long mDirtyFlags = -1l;
    public final ImageView iconImage;
    /**
     * The private root is the view the tag is cleared on; callers reach it through getRoot.
     */
    private final LinearLayout categoryLayoutInner;
    public final RelativeLayout categoryLayout;
    public final TextView countText;
    public final TextView typeText;

    public MessageHomeCategoryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot indices here must match the values put into sViewsWithIds, or the casts pick the
        // wrong view.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.iconImage = (ImageView) bindings[2];
        this.categoryLayoutInner = (LinearLayout) bindings[0];
        this.categoryLayoutInner.setTag(null);
        this.categoryLayout = (RelativeLayout) bindings[1];
        this.countText = (TextView) bindings[4];
        this.typeText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough, since no data change is tracked.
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
            // Clearing the flags under the lock lets hasPendingBindings report false once this
            // pass has run.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MessageHomeCategoryItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must name this layout exactly; any other tag throws before views are cast.
        if (!"layout/item_message_home_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MessageHomeCategoryItemBinding(bindingComponent, view);
    }
}
