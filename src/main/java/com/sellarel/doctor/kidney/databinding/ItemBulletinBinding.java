/*
 * Exposes nineteen views of a bulletin item layout as public fields, each found once by id in the
 * constructor: eight TextViews, five LinearLayouts, two ImageViews, two RecyclerViews, a
 * RelativeLayout and a FullRecyclerView. Nothing is bound to them here, and the class keeps only a
 * dirty flag: invalidateAll sets it and requests a rebind, hasPendingBindings tests it, and
 * executeBindings clears it under this object's lock. bind is the entry point and rejects any view
 * whose tag does not name this layout.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.FullRecyclerView;

public class ItemBulletinBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow the order in which the views are registered, 1 to 19, with slot 0 left
     * for the root; the array passed to mapBindings is sized 20 to match.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final FullRecyclerView frvVoice;
    public final ImageView ivArticle;
    public final ImageView ivSchedule;
    public final LinearLayout llArticle;
    public final LinearLayout llComment;
    public final LinearLayout llImg;
    public final LinearLayout llLike;
    public final LinearLayout llSchedule;
    public final RelativeLayout rlVoice;
    public final RecyclerView rvImg;
    public final RecyclerView rvList;
    public final TextView tvArticle;
    public final TextView tvComment;
    public final TextView tvDelete;
    public final TextView tvLike;
    public final TextView tvSchedule;
    public final TextView tvText;
    public final TextView tvTime;
    public final TextView tvViewCount;
    private final LinearLayout rootLayout;
    /**
     * -1 sets every bit until the constructor's invalidateAll writes 1; all later access holds
     * this object's lock.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.tv_text, 1);
        sViewsWithIds.put(R.id.ll_img, 2);
        sViewsWithIds.put(R.id.rv_img, 3);
        sViewsWithIds.put(R.id.ll_article, 4);
        sViewsWithIds.put(R.id.iv_article, 5);
        sViewsWithIds.put(R.id.tv_article, 6);
        sViewsWithIds.put(R.id.ll_schedule, 7);
        sViewsWithIds.put(R.id.iv_schedule, 8);
        sViewsWithIds.put(R.id.tv_schedule, 9);
        sViewsWithIds.put(R.id.rl_voice, 10);
        sViewsWithIds.put(R.id.frv_voice, 11);
        sViewsWithIds.put(R.id.tv_time, 12);
        sViewsWithIds.put(R.id.tv_view_count, 13);
        sViewsWithIds.put(R.id.tv_delete, 14);
        sViewsWithIds.put(R.id.ll_comment, 15);
        sViewsWithIds.put(R.id.tv_comment, 16);
        sViewsWithIds.put(R.id.ll_like, 17);
        sViewsWithIds.put(R.id.tv_like, 18);
        sViewsWithIds.put(R.id.rv_list, 19);
    }

    public ItemBulletinBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        // frvVoice is cast to FullRecyclerView, so the view at frv_voice must be that class; each
        // other cast here has the same requirement for its own type.
        this.frvVoice = (FullRecyclerView) bindings[11];
        this.ivArticle = (ImageView) bindings[5];
        this.ivSchedule = (ImageView) bindings[8];
        this.llArticle = (LinearLayout) bindings[4];
        this.llComment = (LinearLayout) bindings[15];
        this.llImg = (LinearLayout) bindings[2];
        this.llLike = (LinearLayout) bindings[17];
        this.llSchedule = (LinearLayout) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        // The layout tag is cleared only after mapBindings has read it; setRootTag then records
        // this binding on the root.
        this.rootLayout.setTag(null);
        this.rlVoice = (RelativeLayout) bindings[10];
        this.rvImg = (RecyclerView) bindings[3];
        this.rvList = (RecyclerView) bindings[19];
        this.tvArticle = (TextView) bindings[6];
        this.tvComment = (TextView) bindings[16];
        this.tvDelete = (TextView) bindings[14];
        this.tvLike = (TextView) bindings[18];
        this.tvSchedule = (TextView) bindings[9];
        this.tvText = (TextView) bindings[1];
        this.tvTime = (TextView) bindings[12];
        this.tvViewCount = (TextView) bindings[13];
        setRootTag(root);
        // Ends construction with the flag at 1 and a rebind requested.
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
        // Returns false for every field id, as the 0 passed to super registers no observed fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The copy is taken and the field zeroed in one locked step, so a concurrent
            // invalidateAll is not lost.
            this.mDirtyFlags = 0;
        }
    }

    public static ItemBulletinBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_bulletin_0".equals(view.getTag())) {
            return new ItemBulletinBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
