package com.sellarel.doctor.kidney.databinding;

import android.databinding.d_2;
import android.databinding.m;
import android.databinding.m.b_2;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binding for item_msg_more with no variables; it holds the icon and name views for callers to
 * fill.
 */
public class ItemMsgMoreBinding extends m  {


    private static final b_2 sIncludes = null;
    /**
     * Slots 1 and 2 are found by id; this must agree with the casts in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    public final ImageView ivIcon;
    private final LinearLayout llRoot;
    public final TextView tvName;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.iv_icon, 1);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_name, 2);
    }
    private long mDirtyFlags = -1;

    public ItemMsgMoreBinding(d_2 bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two mapped ids.
        final Object[] bindings = a(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[1];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvName = (TextView) bindings[2];
        a(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks the binding pending, because no expression needs its own bit.
                mDirtyFlags = 0x1L;
        }
        e();
    }

    @Override
    public boolean c() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        // Returns false because there are no observed objects.
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Nothing is bound after the clear, so views keep whatever the caller sets.
            mDirtyFlags = 0;
        }
    }
    public static ItemMsgMoreBinding bind(View view, d_2 bindingComponent) {
        // A mismatched tag throws instead of binding the wrong layout.
        if (!"layout/item_msg_more_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMsgMoreBinding(bindingComponent, view);
    }

}
