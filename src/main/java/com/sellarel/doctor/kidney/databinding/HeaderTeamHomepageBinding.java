/*
 * Gives typed, public access to sixteen views of a team homepage header layout, each found once in
 * the constructor by its resource id. There are no variables or observed fields, so the class
 * tracks only one dirty flag. invalidateAll sets the flag and schedules a rebind,
 * hasPendingBindings reports it, and executeBindings clears it without touching any view. bind is
 * the checked entry point and rejects views whose tag does not name this layout.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class HeaderTeamHomepageBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is reserved for
     * the root, so the ids use slots 1 to 16, and the view with id sep ends up in the field named
     * separator.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView barName;
    public final ImageView customIcon;
    public final RelativeLayout customMsgBar;
    public final TextView customName;
    public final ImageView ibChange;
    public final ImageView ivDocTalk;
    public final LinearLayout llCallHelp;
    public final RelativeLayout llDoctorTalk;
    public final LinearLayout llDt;
    public final LinearLayout llEmptyHint;
    public final LinearLayout llManagement;
    public final LinearLayout llPatient;
    public final RelativeLayout rlChange;
    public final View separator;
    public final TextView tvCount;
    public final TextView tvWait;
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 1; it is
     * read and written only under this object's lock.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.ll_patient, 1);
        sViewsWithIds.put(R.id.ll_doctor_talk, 2);
        sViewsWithIds.put(R.id.ll_dt, 3);
        sViewsWithIds.put(R.id.iv_doc_talk, 4);
        sViewsWithIds.put(R.id.tv_count, 5);
        sViewsWithIds.put(R.id.ll_management, 6);
        sViewsWithIds.put(R.id.ll_call_help, 7);
        sViewsWithIds.put(R.id.custom_msg_bar, 8);
        sViewsWithIds.put(R.id.bar_name, 9);
        sViewsWithIds.put(R.id.sep, 10);
        sViewsWithIds.put(R.id.custom_icon, 11);
        sViewsWithIds.put(R.id.custom_name, 12);
        sViewsWithIds.put(R.id.tv_wait, 13);
        sViewsWithIds.put(R.id.rl_change, 14);
        sViewsWithIds.put(R.id.ib_change, 15);
        sViewsWithIds.put(R.id.ll_empty_hint, 16);
    }

    public HeaderTeamHomepageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 17 is one more than the highest slot, 16, so the array has room for the root at 0 plus
        // each mapped view; a view whose type differs from its cast throws ClassCastException
        // here.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.barName = (TextView) bindings[9];
        this.customIcon = (ImageView) bindings[11];
        this.customMsgBar = (RelativeLayout) bindings[8];
        this.customName = (TextView) bindings[12];
        this.ibChange = (ImageView) bindings[15];
        this.ivDocTalk = (ImageView) bindings[4];
        this.llCallHelp = (LinearLayout) bindings[7];
        this.llDoctorTalk = (RelativeLayout) bindings[2];
        this.llDt = (LinearLayout) bindings[3];
        this.llEmptyHint = (LinearLayout) bindings[16];
        this.llManagement = (LinearLayout) bindings[6];
        this.llPatient = (LinearLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is cleared only after mapping has read it; setRootTag then stores
        // this binding on the root.
        this.rootLayout.setTag(null);
        this.rlChange = (RelativeLayout) bindings[14];
        this.separator = (View) bindings[10];
        this.tvCount = (TextView) bindings[5];
        this.tvWait = (TextView) bindings[13];
        setRootTag(root);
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
        // Always false: with zero observed fields, the 0 passed to super, no change can mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static HeaderTeamHomepageBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/header_team_homepage_0".equals(view.getTag())) {
            return new HeaderTeamHomepageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
