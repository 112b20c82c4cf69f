/*
 * Binds the fragment_early_warning layout. It exposes a scroll view, a web view, three
 * RecyclerViews, status rows for closed, warned and past-due states, a send bar and an indicator.
 * The included message header is held as its own IncludeMessageHeaderBinding and linked as a
 * child. Parent and child are kept in step: invalidateAll invalidates both, hasPendingBindings
 * asks both, and executeBindings runs the child's pending bindings. A header change reported to
 * onFieldChange as local field 0 sets bit 0x1 in this binding's flags.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.cloud.widget.MyWebView;
import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.MyScrollView;
import com.sellarel.widget.rlv.horizontal.DropIndicator;

public class EarlyWarningFragmentBinding extends android.databinding.ViewDataBinding {

    /**
     * Assigned in the static block because the include table needs a setIncludes call after
     * construction.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final TextView btnSend;
    public final EditText etDoctorSuggest;
    /**
     * A child binding rather than a View; its own views sit behind this field.
     */
    public final IncludeMessageHeaderBinding includeMessageHeader;
    public final DropIndicator indicator;
    public final ImageView ivFnMore;
    public final ImageView ivVoice;
    public final LinearLayout llAddMore;
    public final LinearLayout llOneAnswerHint;
    public final LinearLayout llSend;
    public final MyWebView myWeb;
    public final RelativeLayout rl;
    public final RelativeLayout rlAlreadyPastDue;
    public final RelativeLayout rlAlreadyWarn;
    public final RelativeLayout rlClose;
    public final RelativeLayout rlResult;
    public final RelativeLayout rlWarning;
    public final RecyclerView rlvData;
    public final RecyclerView rlvMsgItemMore;
    public final RecyclerView rlvReplay;
    public final LinearLayout rootLayout;
    public final MyScrollView scrollView;
    public final TextView tvAlreadyOver;
    public final TextView tvAlreadyPastDue;
    public final TextView tvCloseMsg;
    public final View viewDeliver;
    public final View viewDiv3;
    /**
     * Starts with all bits set until invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1;

    static {
        // The 26 matches the mapBindings array length. setIncludes(0, ...) says the view at slot
        // 0, the root, holds an include of include_message_header whose binding goes to slot 1.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(
                0,
                new String[]{"include_message_header"},
                new int[]{1},
                new int[]{R.layout.include_message_header});
        sViewsWithIds = new SparseIntArray();
        // Id'd views take slots 2 to 25, since slot 0 is the root and slot 1 is the include.
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.rl, 3);
        sViewsWithIds.put(R.id.rl_warning, 4);
        sViewsWithIds.put(R.id.rlv_data, 5);
        sViewsWithIds.put(R.id.my_web, 6);
        sViewsWithIds.put(R.id.view_deliver, 7);
        sViewsWithIds.put(R.id.rl_result, 8);
        sViewsWithIds.put(R.id.rlv_replay, 9);
        sViewsWithIds.put(R.id.rl_close, 10);
        sViewsWithIds.put(R.id.tv_close_msg, 11);
        sViewsWithIds.put(R.id.ll_one_answer_hint, 12);
        sViewsWithIds.put(R.id.rl_already_warn, 13);
        sViewsWithIds.put(R.id.tv_already_over, 14);
        sViewsWithIds.put(R.id.rl_already_past_due, 15);
        sViewsWithIds.put(R.id.tv_already_past_due, 16);
        sViewsWithIds.put(R.id.ll_send, 17);
        sViewsWithIds.put(R.id.iv_fn_more, 18);
        sViewsWithIds.put(R.id.iv_voice, 19);
        sViewsWithIds.put(R.id.et_doctor_suggest, 20);
        sViewsWithIds.put(R.id.btn_send, 21);
        sViewsWithIds.put(R.id.ll_add_more, 22);
        sViewsWithIds.put(R.id.view_div_3, 23);
        sViewsWithIds.put(R.id.rlv_msg_item_more, 24);
        sViewsWithIds.put(R.id.indicator, 25);
    }

    public EarlyWarningFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one local field id, 0, which onFieldChange routes to the header handler.
        super(bindingComponent, root, 1);
        // mapBindings fills slot 1 with the included layout's binding, using sIncludes, and the
        // other slots with views.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.btnSend = (TextView) bindings[21];
        this.etDoctorSuggest = (EditText) bindings[20];
        this.includeMessageHeader = (IncludeMessageHeaderBinding) bindings[1];
        // Registers the header as a contained binding of this one, so the library treats it as a
        // child rather than an independent binding.
        setContainedBinding(this.includeMessageHeader);
        this.indicator = (DropIndicator) bindings[25];
        this.ivFnMore = (ImageView) bindings[18];
        this.ivVoice = (ImageView) bindings[19];
        this.llAddMore = (LinearLayout) bindings[22];
        this.llOneAnswerHint = (LinearLayout) bindings[12];
        this.llSend = (LinearLayout) bindings[17];
        this.myWeb = (MyWebView) bindings[6];
        this.rl = (RelativeLayout) bindings[3];
        this.rlAlreadyPastDue = (RelativeLayout) bindings[15];
        this.rlAlreadyWarn = (RelativeLayout) bindings[13];
        this.rlClose = (RelativeLayout) bindings[10];
        this.rlResult = (RelativeLayout) bindings[8];
        this.rlWarning = (RelativeLayout) bindings[4];
        this.rlvData = (RecyclerView) bindings[5];
        this.rlvMsgItemMore = (RecyclerView) bindings[24];
        this.rlvReplay = (RecyclerView) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollView = (MyScrollView) bindings[2];
        this.tvAlreadyOver = (TextView) bindings[14];
        this.tvAlreadyPastDue = (TextView) bindings[16];
        this.tvCloseMsg = (TextView) bindings[11];
        this.viewDeliver = (View) bindings[7];
        this.viewDiv3 = (View) bindings[23];
        setRootTag(root);
        // Comes last so both the fields and the header binding exist before the cascade in
        // invalidateAll.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks everything invalid; bit 0x1 is left for header changes from
            // onChangeMessageHeader.
            mDirtyFlags = 2;
        }
        // Invalidates the header too; without this, a full refresh of the parent would leave the
        // child's bindings stale.
        this.includeMessageHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent counts as pending if its own flags are set or the header still has work
        // queued.
        if (includeMessageHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only slot reserved in the constructor; any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeMessageHeader((IncludeMessageHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMessageHeader(IncludeMessageHeaderBinding MessageHeader, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets bit 0x1 and returns true to report the change as handled; other
            // field ids are not handled and return false.
            case 0:
                synchronized (this) {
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
            // Flags are swapped to 0 under the lock before the header's bindings are run.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the header's pending bindings as part of this pass, so the child updates in the
        // same rebind as its parent.
        executeBindingsOn(includeMessageHeader);
    }

    public static EarlyWarningFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or foreign tag throws before the constructor maps views or builds the header
        // binding.
        if (!"layout/fragment_early_warning_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EarlyWarningFragmentBinding(bindingComponent, view);
    }
}
