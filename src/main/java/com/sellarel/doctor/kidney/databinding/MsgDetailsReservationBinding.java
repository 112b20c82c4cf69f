/*
 * Binds the fragment_msg_details_reservation layout's views to public fields and holds the
 * include_message_header layout as a nested binding, headerInclude. The constructor maps 22 slots
 * once and calls invalidateAll, which also invalidates the header. A whole-binding change from the
 * header reaches onChangeHeader through onFieldChange and sets a dirty bit; executeBindings clears
 * the flags and runs the header's pending bindings. Every method that touches mDirtyFlags does so
 * while synchronized on this.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.FullRecyclerView;
import com.sellarel.widget.MyScrollView;

public class MsgDetailsReservationBinding extends ViewDataBinding {

    /**
     * 22 slots; the root at index 0 holds one include, inflated from
     * R.layout.include_message_header, whose binding goes to slot 1.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(22);

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[]{"include_message_header"}, new int[]{1}, new int[]{R.layout.include_message_header});
        // Ids fill slots 2 to 21, e.g. et_doctor_suggest to slot 17 for etDoctorSuggest and
        // btn_send to slot 18 for btnSend.
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.fl_header_container, 3);
        sViewsWithIds.put(R.id.ll_content, 4);
        sViewsWithIds.put(R.id.tv_content, 5);
        sViewsWithIds.put(R.id.rlv_replay, 6);
        sViewsWithIds.put(R.id.ll_face_content, 7);
        sViewsWithIds.put(R.id.btn_refuse_subscribe, 8);
        sViewsWithIds.put(R.id.btn_accept_subscribe, 9);
        sViewsWithIds.put(R.id.rl_close, 10);
        sViewsWithIds.put(R.id.tv_close_msg, 11);
        sViewsWithIds.put(R.id.rl_msg_disposed, 12);
        sViewsWithIds.put(R.id.tv_msg_disposed, 13);
        sViewsWithIds.put(R.id.ll_send, 14);
        sViewsWithIds.put(R.id.iv_fn_more, 15);
        sViewsWithIds.put(R.id.iv_voice, 16);
        sViewsWithIds.put(R.id.et_doctor_suggest, 17);
        sViewsWithIds.put(R.id.btn_send, 18);
        sViewsWithIds.put(R.id.ll_add_more, 19);
        sViewsWithIds.put(R.id.view_div_3, 20);
        sViewsWithIds.put(R.id.rlv_msg_item_more, 21);
    }

    /**
     * Bit 0x1 marks a header change and 0x2 a full invalidate.
     */
    private long mDirtyFlags = -1;

    public final Button btnAcceptSubscribe;

    public final Button btnRefuseSubscribe;

    /**
     * Typed TextView, so the cast succeeds for a TextView or any subclass of it, such as Button.
     */
    public final TextView btnSend;

    public final EditText etDoctorSuggest;

    public final FrameLayout flHeaderContainer;

    public final IncludeMessageHeaderBinding headerInclude;

    public final ImageView ivFnMore;

    public final ImageView ivVoice;

    public final LinearLayout llAddMore;

    public final LinearLayout llContent;

    public final LinearLayout llFaceContent;

    public final LinearLayout llSend;

    public final RelativeLayout rlClose;

    public final RelativeLayout rlMsgDisposed;

    public final RecyclerView rlvMsgItemMore;

    /**
     * FullRecyclerView and MyScrollView come from com.sellarel.widget; a view of another class at
     * those ids fails its cast.
     */
    public final FullRecyclerView rlvReplay;

    public final LinearLayout rootLayout;

    public final MyScrollView scrollView;

    public final TextView tvCloseMsg;

    public final TextView tvContent;

    public final TextView tvMsgDisposed;

    public final View viewDiv3;

    public MsgDetailsReservationBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, the header binding, which onFieldChange sees as localFieldId
        // 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.btnAcceptSubscribe = (Button) bindings[9];
        this.btnRefuseSubscribe = (Button) bindings[8];
        this.btnSend = (TextView) bindings[18];
        this.etDoctorSuggest = (EditText) bindings[17];
        this.flHeaderContainer = (FrameLayout) bindings[3];
        this.headerInclude = (IncludeMessageHeaderBinding) bindings[1];
        // Links headerInclude to this binding as its container.
        setContainedBinding(this.headerInclude);
        this.ivFnMore = (ImageView) bindings[15];
        this.ivVoice = (ImageView) bindings[16];
        this.llAddMore = (LinearLayout) bindings[19];
        this.llContent = (LinearLayout) bindings[4];
        this.llFaceContent = (LinearLayout) bindings[7];
        this.llSend = (LinearLayout) bindings[14];
        this.rlClose = (RelativeLayout) bindings[10];
        this.rlMsgDisposed = (RelativeLayout) bindings[12];
        this.rlvMsgItemMore = (RecyclerView) bindings[21];
        this.rlvReplay = (FullRecyclerView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the layout tag after mapping means bind rejects this root later.
        this.rootLayout.setTag(null);
        this.scrollView = (MyScrollView) bindings[2];
        this.tvCloseMsg = (TextView) bindings[11];
        this.tvContent = (TextView) bindings[5];
        this.tvMsgDisposed = (TextView) bindings[13];
        this.viewDiv3 = (View) bindings[20];
        setRootTag(root);
        // Must come after headerInclude is assigned, since invalidateAll calls
        // headerInclude.invalidateAll.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only the full-invalidate bit is set; a pending 0x1 is overwritten.
            mDirtyFlags = 0x2L;
        }
        headerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The header's own pending bindings count as pending here even when these flags are 0.
        if (headerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeader((IncludeMessageHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeader(IncludeMessageHeaderBinding Header, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized (this) {
                // Returning true asks the base class for a rebind; other field ids return false
                // and change nothing.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Read and zeroed under one lock, so a header change that arrives during the pass
            // keeps its bit for the next. E.g. the constructor's 0x2 plus a header change gives
            // 0x3 here.
            mDirtyFlags = 0;
        }
        // Only the header's pending work runs; this layout's own views get no data.
        executeBindingsOn(headerInclude);
    }

    public static MsgDetailsReservationBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or other tag throws, naming the tag found.
        if (!"layout/fragment_msg_details_reservation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MsgDetailsReservationBinding(bindingComponent, view);
    }
}
