/*
 * Exposes the views of one message-home row as public fields: head image, name, time, type icon,
 * flower and like counts with their icons, content, link block, remark and new marker. mapBindings
 * fills a 16-slot array from the root plus the fifteen ids in sViewsWithIds, and the constructor
 * casts each slot to its field. Nothing is bound from data: executeBindings only resets
 * mDirtyFlags, so every view is filled by whoever holds the binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class MessageHomeItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each number is the view's slot in the bindings array. The casts in the constructor
        // assume the view types in the layout, so changing a view's type there makes that cast
        // throw.
        sViewsWithIds.put(R.id.ll_content, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
        sViewsWithIds.put(R.id.iv_type, 5);
        sViewsWithIds.put(R.id.iv_symbol_flower, 6);
        sViewsWithIds.put(R.id.tv_flower_dynamic_count, 7);
        sViewsWithIds.put(R.id.iv_symbol_like, 8);
        sViewsWithIds.put(R.id.tv_like_dynamic_count, 9);
        sViewsWithIds.put(R.id.tv_content, 10);
        sViewsWithIds.put(R.id.ll_link, 11);
        sViewsWithIds.put(R.id.iv_link, 12);
        sViewsWithIds.put(R.id.tv_link, 13);
        sViewsWithIds.put(R.id.tv_remark, 14);
        sViewsWithIds.put(R.id.tv_is_new, 15);
    }

    private long mDirtyFlags = -1l;
    public final ImageView headImage;
    public final ImageView linkIcon;
    public final ImageView flowerIcon;
    public final ImageView likeIcon;
    public final ImageView typeIcon;
    public final LinearLayout contentLayout;
    public final LinearLayout linkLayout;
    private final LinearLayout rootLayout;
    public final TextView contentText;
    public final TextView flowerCountText;
    public final TextView isNewText;
    public final TextView likeCountText;
    public final TextView linkText;
    public final TextView nameText;
    public final TextView remarkText;
    public final TextView timeText;

    public MessageHomeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 16 = the root at slot 0 plus slots 1 to 15 from the ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.headImage = (ImageView) bindings[2];
        this.linkIcon = (ImageView) bindings[12];
        this.flowerIcon = (ImageView) bindings[6];
        this.likeIcon = (ImageView) bindings[8];
        this.typeIcon = (ImageView) bindings[5];
        this.contentLayout = (LinearLayout) bindings[1];
        this.linkLayout = (LinearLayout) bindings[11];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is the only view found by tag, so it is the only one whose tag is cleared.
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[10];
        this.flowerCountText = (TextView) bindings[7];
        this.isNewText = (TextView) bindings[15];
        this.likeCountText = (TextView) bindings[9];
        this.linkText = (TextView) bindings[13];
        this.nameText = (TextView) bindings[3];
        this.remarkText = (TextView) bindings[14];
        this.timeText = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One bit suffices because no bound variable is tracked.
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
            // The pass consists only of this reset; no view is written.
            mDirtyFlags = 0;
        }
    }

    public static MessageHomeItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a view that was not inflated from this layout's tagged root.
        if (!"layout/item_message_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MessageHomeItemBinding(bindingComponent, view);
    }
}
