/*
 * Binds the fragment_adjust_use_drug layout to typed fields so callers can reach its 20 id'd views
 * without searching the tree. These views include text fields, image views, a radio button,
 * layouts and a RecyclerView. The constructor maps the tree once, attaches the binding to the root
 * and marks it dirty. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags
 * under the instance lock. No expressions are bound, so a rebind only clears the flags. The static
 * bind accepts only a root whose tag names this layout.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class AdjustUseDrugFragmentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each resource id to its slot in the array that mapBindings returns. Slot 0 is kept for
     * the root, so these ids take slots 1 to 20.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final EditText etFaudLeftDrug;
    public final ImageView ivRight2;
    /**
     * The root ScrollView stays private; callers reach it through the binding's root view.
     */
    private final ScrollView rootScroll;
    public final RadioButton radioButton;
    public final ImageView ivRight;
    public final RelativeLayout rlStop;
    public final RelativeLayout rlStopTimeSetting;
    public final RelativeLayout rlUseDrugPlan;
    public final RecyclerView rlvDrugPlan;
    public final TextView stopTimeHint;
    public final TextView tvDel;
    public final TextView tvDrugFactory;
    public final TextView tvDrugName;
    public final TextView tvDrugPlan;
    public final TextView tvDrugSpec;
    public final TextView tvDrugUseage;
    public final TextView tvFaudDetail;
    public final TextView tvFaudStartTime;
    public final TextView tvFinishTime;
    public final TextView tvStillUseDrug;
    public final View viewDiv;
    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll replaces the value with 1.
     */
    private long mDirtyFlags = -1L;

    static {
        // Each slot number must match the index read back in the constructor. For example, rb is
        // put at 10 and read as the RadioButton from bindings[10]; a mismatch puts the wrong view
        // in a field or throws ClassCastException.
        sViewsWithIds.put(R.id.tv_drug_name, 1);
        sViewsWithIds.put(R.id.tv_drug_spec, 2);
        sViewsWithIds.put(R.id.tv_drug_factory, 3);
        sViewsWithIds.put(R.id.tv_faud_start_time, 4);
        sViewsWithIds.put(R.id.tv_faud_detail, 5);
        sViewsWithIds.put(R.id.et_faud_left_drug, 6);
        sViewsWithIds.put(R.id.rl_stop, 7);
        sViewsWithIds.put(R.id.stop_time_hint, 8);
        sViewsWithIds.put(R.id.tv_still_use_drug, 9);
        sViewsWithIds.put(R.id.rb, 10);
        sViewsWithIds.put(R.id.rl_stop_time_setting, 11);
        sViewsWithIds.put(R.id.tv_finish_time, 12);
        sViewsWithIds.put(R.id.right, 13);
        sViewsWithIds.put(R.id.rl_use_drug_plan, 14);
        sViewsWithIds.put(R.id.tv_drug_plan, 15);
        sViewsWithIds.put(R.id.iv_right_2, 16);
        sViewsWithIds.put(R.id.view_div, 17);
        sViewsWithIds.put(R.id.tv_drug_useage, 18);
        sViewsWithIds.put(R.id.rlv_drug_plan, 19);
        sViewsWithIds.put(R.id.tv_del, 20);
    }

    public AdjustUseDrugFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 21 is the array length: the root at index 0 plus the 20 slots above. A view missing from
        // the inflated tree leaves its slot null, and the cast keeps that null.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.etFaudLeftDrug = (EditText) bindings[6];
        this.ivRight2 = (ImageView) bindings[16];
        this.rootScroll = (ScrollView) bindings[0];
        // Clears the plain layout tag that bind checks; setRootTag below attaches the binding to
        // the root under its own tag key.
        this.rootScroll.setTag(null);
        this.radioButton = (RadioButton) bindings[10];
        this.ivRight = (ImageView) bindings[13];
        this.rlStop = (RelativeLayout) bindings[7];
        this.rlStopTimeSetting = (RelativeLayout) bindings[11];
        this.rlUseDrugPlan = (RelativeLayout) bindings[14];
        this.rlvDrugPlan = (RecyclerView) bindings[19];
        this.stopTimeHint = (TextView) bindings[8];
        this.tvDel = (TextView) bindings[20];
        this.tvDrugFactory = (TextView) bindings[3];
        this.tvDrugName = (TextView) bindings[1];
        this.tvDrugPlan = (TextView) bindings[15];
        this.tvDrugSpec = (TextView) bindings[2];
        this.tvDrugUseage = (TextView) bindings[18];
        this.tvFaudDetail = (TextView) bindings[5];
        this.tvFaudStartTime = (TextView) bindings[4];
        this.tvFinishTime = (TextView) bindings[12];
        this.tvStillUseDrug = (TextView) bindings[9];
        this.viewDiv = (View) bindings[17];
        // Must follow every field assignment, because invalidateAll requests a rebind that can run
        // executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because nothing else is tracked; executeBindings resets it to
            // 0.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until executeBindings swaps the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (super got 0 local fields), so every change notification is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears the flags in one locked step, so a request made during the swap is
            // not lost. With no bound expressions, nothing else uses the copy.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static AdjustUseDrugFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag or another layout's tag throws before any mapping, and the message shows the
        // tag that was found.
        if (!"layout/fragment_adjust_use_drug_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdjustUseDrugFragmentBinding(bindingComponent, view);
    }
}
