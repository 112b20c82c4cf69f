/*
 * Binds the bulletin detail screen, a layout with no includes whose 23 views are all found by id.
 * The toolbar and its left, title and right views, text, image, article, schedule and voice
 * sections, time, view count, delete, comment, like and a list recycler view are all exposed as
 * fields. The constructor maps them into 24 slots and invalidates. Since no observable field
 * exists, onFieldChange ignores every notice and executeBindings only resets dirtyFlags, so all
 * content is set by callers through these fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.FullRecyclerView;

public class ActivityBulletinDetailBinding extends ViewDataBinding {

    /**
     * Null because this layout includes no other layouts, so mapBindings only places the root and
     * the views listed by id.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar and its child views are mapped here as plain views in slots 1 to 4, rather
        // than through an included toolbar binding as other screens do.
        sViewsWithIds.put(R.id.cloud_toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_left, 2);
        // This title id comes from the com.sellarel.base R class, unlike the other ids.
        sViewsWithIds.put(com.sellarel.base.R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.toolbar_right, 4);
        sViewsWithIds.put(R.id.tv_text, 5);
        sViewsWithIds.put(R.id.ll_img, 6);
        sViewsWithIds.put(R.id.rv_img, 7);
        sViewsWithIds.put(R.id.ll_article, 8);
        sViewsWithIds.put(R.id.iv_article, 9);
        sViewsWithIds.put(R.id.tv_article, 10);
        sViewsWithIds.put(R.id.ll_schedule, 11);
        sViewsWithIds.put(R.id.iv_schedule, 12);
        sViewsWithIds.put(R.id.tv_schedule, 13);
        sViewsWithIds.put(R.id.rl_voice, 14);
        sViewsWithIds.put(R.id.frv_voice, 15);
        sViewsWithIds.put(R.id.tv_time, 16);
        sViewsWithIds.put(R.id.tv_view_count, 17);
        sViewsWithIds.put(R.id.tv_delete, 18);
        sViewsWithIds.put(R.id.ll_comment, 19);
        sViewsWithIds.put(R.id.tv_comment, 20);
        sViewsWithIds.put(R.id.ll_like, 21);
        sViewsWithIds.put(R.id.tv_like, 22);
        // rv_list takes the highest slot, 23, so the array passed to mapBindings needs 24 entries.
        sViewsWithIds.put(R.id.rv_list, 23);
    }

    // views
    public final ImageView articleIcon;
    public final LinearLayout articleLayout;
    public final TextView articleText;
    public final LinearLayout commentLayout;
    public final TextView commentText;
    public final TextView contentText;
    public final TextView deleteText;
    public final ImageView scheduleIcon;
    private final LinearLayout rootLayout;
    public final FullRecyclerView voiceRecyclerView;
    public final ImageButton leftButton;
    public final LinearLayout likeLayout;
    public final TextView likeText;
    public final TextView rightText;
    public final LinearLayout scheduleLayout;
    public final TextView scheduleText;
    public final RelativeLayout voiceLayout;
    public final TextView viewCountText;
    public final LinearLayout imgLayout;
    public final RecyclerView imgRecyclerView;
    /**
     * Cast from slot 1, the view with id cloud_toolbar, which is a support Toolbar.
     */
    public final Toolbar toolbar;
    public final TextView titleText;
    public final TextView timeText;
    public final RecyclerView listRecyclerView;
    // runtime
    private long dirtyFlags = -1;

    public ActivityBulletinDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable local fields, so nothing can call back into onFieldChange with a real
        // slot.
        super(bindingComponent, root, 0);
        // 24 is one more than the highest slot number, 23, with slot 0 reserved for the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.articleIcon = (ImageView) bindings[9];
        this.articleLayout = (LinearLayout) bindings[8];
        this.articleText = (TextView) bindings[10];
        this.commentLayout = (LinearLayout) bindings[19];
        this.commentText = (TextView) bindings[20];
        this.contentText = (TextView) bindings[5];
        this.deleteText = (TextView) bindings[18];
        this.scheduleIcon = (ImageView) bindings[12];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag string that marked this view as the layout root during inflation; after
        // this the string check in bind no longer matches it.
        this.rootLayout.setTag(null);
        // voiceRecyclerView is the view with the id frv_voice, in slot 15, inside voiceLayout.
        this.voiceRecyclerView = (FullRecyclerView) bindings[15];
        this.leftButton = (ImageButton) bindings[2];
        this.likeLayout = (LinearLayout) bindings[21];
        this.likeText = (TextView) bindings[22];
        this.rightText = (TextView) bindings[4];
        this.scheduleLayout = (LinearLayout) bindings[11];
        this.scheduleText = (TextView) bindings[13];
        this.voiceLayout = (RelativeLayout) bindings[14];
        this.viewCountText = (TextView) bindings[17];
        this.imgLayout = (LinearLayout) bindings[6];
        this.imgRecyclerView = (RecyclerView) bindings[7];
        this.toolbar = (Toolbar) bindings[1];
        this.titleText = (TextView) bindings[3];
        this.timeText = (TextView) bindings[16];
        this.listRecyclerView = (RecyclerView) bindings[23];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough, because this binding has no child bindings or observed
            // fields to track.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags are checked, because no child binding exists.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no local fields, no change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock is the whole rebind, since no view of this
        // layout has bound values.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityBulletinDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag; any other view throws.
        if (!"layout/activity_bulletin_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBulletinDetailBinding(bindingComponent, view);
    }
}
