/*
 * Exposes the 24 views of a layout as typed final fields, one of them an included header that has
 * its own binding, and keeps that header in step with this binding's refresh cycle. The
 * constructor maps the inflated tree into 25 slots, reads each field from its slot, registers the
 * header as a child, and then invalidates everything so that a binding pass is scheduled.
 * mDirtyFlags records either a full invalidation or a header notification. invalidateAll,
 * hasPendingBindings and executeBindings each also act on the header.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.FullRecyclerView;
import com.sellarel.widget.MyScrollView;

public class FragmentMsgDetailsTelBinding extends android.databinding.ViewDataBinding {

    /**
     * Sized 25 like the bindings array; entry 0 says the root in slot 0 holds one include, whose
     * binding goes in slot 1 and is inflated from include_message_header.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(25);
    /**
     * Maps each view id to the slot that mapBindings fills for it; the constructor reads every
     * field back from that same slot, so a slot here and the matching index and cast below must
     * change together.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout btnAppoint;
    public final LinearLayout btnCall;
    public final LinearLayout btnRefuse;
    public final TextView btnSend;
    public final EditText etDoctorSuggest;
    public final FrameLayout flHeaderContainer;
    public final FullRecyclerView frvVoice;
    public final IncludeMessageHeaderBinding includeMessageHeader;
    public final ImageView ivFnMore;
    public final ImageView ivVoice;
    public final LinearLayout llAddMore;
    public final LinearLayout llContent;
    public final LinearLayout llSend;
    private final LinearLayout mRoot;
    public final RelativeLayout rlBottomBar;
    public final RelativeLayout rlMsgDisposed;
    public final LinearLayout rlTelContent;
    public final RecyclerView rlvMsgItemMore;
    public final FullRecyclerView rlvReplay;
    public final RecyclerView rvImg;
    public final MyScrollView scrollView;
    public final TextView tvContent;
    public final TextView tvMsgDisposed;
    public final TextView tvWaitHint;
    public final View viewDivThree;
    /**
     * Bit 0x1 marks a notification from the header, bit 0x2 a full invalidation, and 0 means
     * nothing is pending; it is read and written only under this object's monitor.
     */
    private long mDirtyFlags;

    static {
        sIncludes.setIncludes(0, new String[] { "include_message_header" }, new int[] { 1 }, new int[] { R.layout.include_message_header });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.fl_header_container, 3);
        sViewsWithIds.put(R.id.ll_content, 4);
        sViewsWithIds.put(R.id.tv_content, 5);
        sViewsWithIds.put(R.id.frv_voice, 6);
        sViewsWithIds.put(R.id.rv_img, 7);
        sViewsWithIds.put(R.id.rlv_replay, 8);
        sViewsWithIds.put(R.id.tv_wait_hint, 9);
        sViewsWithIds.put(R.id.rl_msg_disposed, 10);
        sViewsWithIds.put(R.id.tv_msg_disposed, 11);
        sViewsWithIds.put(R.id.rl_bottom_bar, 12);
        sViewsWithIds.put(R.id.ll_send, 13);
        sViewsWithIds.put(R.id.iv_fn_more, 14);
        sViewsWithIds.put(R.id.iv_voice, 15);
        sViewsWithIds.put(R.id.et_doctor_suggest, 16);
        sViewsWithIds.put(R.id.btn_send, 17);
        sViewsWithIds.put(R.id.ll_add_more, 18);
        sViewsWithIds.put(R.id.view_div_3, 19);
        sViewsWithIds.put(R.id.rlv_msg_item_more, 20);
        sViewsWithIds.put(R.id.rl_tel_content, 21);
        sViewsWithIds.put(R.id.btn_call, 22);
        sViewsWithIds.put(R.id.btn_appoint, 23);
        sViewsWithIds.put(R.id.btn_refuse, 24);
    }

    public FragmentMsgDetailsTelBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        // The 1 registers one observable local field, id 0, which onFieldChange routes to the
        // header handler.
        super(bindingComponent, root, 1);
        // All bits stay set until invalidateAll at the end of the constructor replaces the value
        // with 2.
        this.mDirtyFlags = -1L;
        // Fills 25 slots from the tree under root: 0 is the root, 1 is the header binding, and 2
        // to 24 are the views in sViewsWithIds; for example R.id.scrollView was put at 2, so
        // bindings[2] becomes scrollView.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.btnAppoint = (LinearLayout) bindings[23];
        this.btnCall = (LinearLayout) bindings[22];
        this.btnRefuse = (LinearLayout) bindings[24];
        this.btnSend = (TextView) bindings[17];
        this.etDoctorSuggest = (EditText) bindings[16];
        this.flHeaderContainer = (FrameLayout) bindings[3];
        this.frvVoice = (FullRecyclerView) bindings[6];
        this.includeMessageHeader = (IncludeMessageHeaderBinding) bindings[1];
        // Makes the header a child of this binding so its refreshes run inside this binding's
        // passes.
        this.setContainedBinding(this.includeMessageHeader);
        this.ivFnMore = (ImageView) bindings[14];
        this.ivVoice = (ImageView) bindings[15];
        this.llAddMore = (LinearLayout) bindings[18];
        this.llContent = (LinearLayout) bindings[4];
        this.llSend = (LinearLayout) bindings[13];
        this.rlBottomBar = (RelativeLayout) bindings[12];
        this.rlMsgDisposed = (RelativeLayout) bindings[10];
        this.rlTelContent = (LinearLayout) bindings[21];
        this.rlvMsgItemMore = (RecyclerView) bindings[20];
        this.rlvReplay = (FullRecyclerView) bindings[8];
        this.rvImg = (RecyclerView) bindings[7];
        this.scrollView = (MyScrollView) bindings[2];
        this.tvContent = (TextView) bindings[5];
        this.tvMsgDisposed = (TextView) bindings[11];
        this.tvWaitHint = (TextView) bindings[9];
        this.viewDivThree = (View) bindings[19];
        (this.mRoot = (LinearLayout) bindings[0]).setTag((Object) null);
        // Stores this binding on the root view so it can be found from that view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 bit is replaced by the full-invalidation
            // flag.
            this.mDirtyFlags = 2L;
        }
        this.includeMessageHeader.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit is enough here; only when this binding is clean does the header's state
            // decide, so a pending change in the header alone still reports true.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return this.includeMessageHeader.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local field 0 is the included message header binding.
        switch (localFieldId) {
            case 0: {
                return this.onChangeIncludeMessageHeader((IncludeMessageHeaderBinding) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeIncludeMessageHeader(final IncludeMessageHeaderBinding includeMessageHeader, final int fieldId) {
        // Only field id 0, the all-properties notification, dirties this binding; a
        // single-property change in the header returns false and leaves the flags as they are.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Read and reset under the lock so that bits set by a change arriving during the pass
            // survive for the next pass.
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        executeBindingsOn(this.includeMessageHeader);
    }

    public static FragmentMsgDetailsTelBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // A view without this exact tag, including one whose tag is null, falls through to the
        // exception, whose message shows the tag, for example view:null.
        if ("layout/fragment_msg_details_tel_0".equals(view.getTag())) {
            return new FragmentMsgDetailsTelBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
