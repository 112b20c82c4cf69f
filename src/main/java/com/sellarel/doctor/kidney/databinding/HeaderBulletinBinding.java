/*
 * Gives typed access to the views of a bulletin-editing header. It exposes a content input and a
 * commit button, a picture row with an image list, an article row, and a voice row with its list.
 * It also exposes a more button with a separate click area, a panel of send options (picture,
 * paper, link, voice), a notice row and an empty-state hint. No data is bound, so callers drive
 * visibility and content themselves. The constructor captures every view and schedules one pass,
 * which only clears the dirty bit.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class HeaderBulletinBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps the nineteen ids to slots 1 to 19; slot 0, the root LinearLayout, is found by its
        // tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_content, 1);
        sViewsWithIds.put(R.id.ll_picture, 2);
        sViewsWithIds.put(R.id.rlv_Img, 3);
        sViewsWithIds.put(R.id.ll_article, 4);
        sViewsWithIds.put(R.id.iv_article, 5);
        sViewsWithIds.put(R.id.tv_article, 6);
        sViewsWithIds.put(R.id.rl_voice, 7);
        sViewsWithIds.put(R.id.frv_voice, 8);
        sViewsWithIds.put(R.id.ib_more, 9);
        sViewsWithIds.put(R.id.ib_more_click, 10);
        sViewsWithIds.put(R.id.b_commit, 11);
        sViewsWithIds.put(R.id.ll_send_more, 12);
        sViewsWithIds.put(R.id.ll_send_pic, 13);
        sViewsWithIds.put(R.id.ll_send_paper, 14);
        sViewsWithIds.put(R.id.ll_send_url, 15);
        sViewsWithIds.put(R.id.ll_send_voice, 16);
        sViewsWithIds.put(R.id.rl_notice, 17);
        sViewsWithIds.put(R.id.tv_notice, 18);
        sViewsWithIds.put(R.id.ll_empty_hint, 19);
    }
    public final android.widget.Button commitButton;
    public final android.widget.EditText contentEdit;
    public final android.widget.ImageView articleImage;
    public final android.widget.ImageButton moreButton;
    public final android.widget.LinearLayout articleLayout;
    public final android.widget.LinearLayout emptyHintLayout;
    public final android.widget.LinearLayout pictureLayout;
    public final android.widget.LinearLayout sendMoreLayout;
    public final android.widget.LinearLayout sendPaperLayout;
    public final android.widget.LinearLayout sendPicLayout;
    public final android.widget.LinearLayout sendUrlLayout;
    public final android.widget.LinearLayout sendVoiceLayout;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.RelativeLayout noticeLayout;
    public final android.widget.RelativeLayout voiceLayout;
    public final android.support.v7.widget.RecyclerView imageRecycler;
    public final android.widget.TextView articleText;
    public final android.widget.TextView noticeText;
    /**
     * Typed as the project's FullRecyclerView, so slot 8 in the layout must be that class or the
     * constructor's cast fails.
     */
    public final com.sellarel.widget.FullRecyclerView voiceRecycler;
    /**
     * A plain View used as the click area under R.id.ib_more_click, separate from moreButton.
     */
    public final android.view.View moreClickView;
    private long mDirtyFlags = -1L;

    public HeaderBulletinBinding(DataBindingComponent bindingComponent, View root) {
        // No observer slots are reserved because the layout binds no expressions.
        super(bindingComponent, root, 0);
        // Twenty slots, which is the highest mapped index plus one for the root; each cast below
        // relies on the layout placing that type in that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.commitButton = (android.widget.Button) bindings[11];
        this.contentEdit = (android.widget.EditText) bindings[1];
        this.articleImage = (android.widget.ImageView) bindings[5];
        this.articleLayout = (android.widget.LinearLayout) bindings[4];
        this.articleText = (android.widget.TextView) bindings[6];
        this.emptyHintLayout = (android.widget.LinearLayout) bindings[19];
        this.imageRecycler = (android.support.v7.widget.RecyclerView) bindings[3];
        this.moreButton = (android.widget.ImageButton) bindings[9];
        this.noticeLayout = (android.widget.RelativeLayout) bindings[17];
        this.noticeText = (android.widget.TextView) bindings[18];
        this.pictureLayout = (android.widget.LinearLayout) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root was found by tag, so it is the only view whose tag is cleared.
        this.rootLayout.setTag(null);
        this.sendMoreLayout = (android.widget.LinearLayout) bindings[12];
        this.sendPaperLayout = (android.widget.LinearLayout) bindings[14];
        this.sendPicLayout = (android.widget.LinearLayout) bindings[13];
        this.sendUrlLayout = (android.widget.LinearLayout) bindings[15];
        this.sendVoiceLayout = (android.widget.LinearLayout) bindings[16];
        this.voiceLayout = (android.widget.RelativeLayout) bindings[7];
        this.voiceRecycler = (com.sellarel.widget.FullRecyclerView) bindings[8];
        // Slot 10 is assigned last, after the root tag is cleared; the order of these assignments
        // has no effect.
        this.moreClickView = (android.view.View) bindings[10];
        setRootTag(root);
        // Schedules the one initial pass, and hasPendingBindings stays true until it runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Setting the single bit is all a refresh can mark, since no view depends on data.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the constructor and invalidateAll set bits, so this is true just until the next
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No object is observed, so no change can trigger a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bit is cleared under the lock, and no view is written because nothing is bound.
            mDirtyFlags = 0;
        }
    }
    public static HeaderBulletinBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag is accepted; any other tag, or none, throws a
        // RuntimeException whose message shows the tag.
        if (!"layout/header_bulletin_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderBulletinBinding(bindingComponent, view);
    }
}
