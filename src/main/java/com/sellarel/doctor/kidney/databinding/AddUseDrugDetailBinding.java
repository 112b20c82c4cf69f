/*
 * Binds the views of the activity_add_use_drug_detail layout to public fields and wraps an
 * included toolbar layout as a nested binding. The constructor maps the view tree once and then
 * calls invalidateAll. A toolbar change reaches onChangeToolBar through onFieldChange and sets a
 * dirty bit; executeBindings clears the flags and hands the pass to the toolbar. Every method that
 * reads or writes mDirtyFlags does so while synchronized on this.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class AddUseDrugDetailBinding extends ViewDataBinding {

    /**
     * Sized 14 like the bindings array; index 0 says the root holds one include,
     * tool_bar_right_text, whose binding fills slot 1.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(14);

    /**
     * Maps a view id to a slot, e.g. a view with id tv_drug_name goes to slot 3 and becomes
     * tvDrugName; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[]{"tool_bar_right_text"}, new int[]{1}, new int[]{R.layout.tool_bar_right_text});
        sViewsWithIds.put(R.id.tv_drug_name_hint, 2);
        sViewsWithIds.put(R.id.tv_drug_name, 3);
        sViewsWithIds.put(R.id.tv_spec, 4);
        sViewsWithIds.put(R.id.et_faud_left_drug, 5);
        sViewsWithIds.put(R.id.ll_start_time, 6);
        sViewsWithIds.put(R.id.tv_start_time, 7);
        sViewsWithIds.put(R.id.rl_use_drug_plan, 8);
        sViewsWithIds.put(R.id.tv_drug_plan, 9);
        sViewsWithIds.put(R.id.iv_right_2, 10);
        sViewsWithIds.put(R.id.view_div, 11);
        sViewsWithIds.put(R.id.tv_drug_useage, 12);
        sViewsWithIds.put(R.id.rlv_drug_plan, 13);
    }

    /**
     * Bit 0x1 marks a toolbar change and 0x2 a full invalidate; the starting -1 is replaced by 0x2
     * when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public final EditText etFaudLeftDrug;

    public final ImageView ivRight2;

    public final RelativeLayout llStartTime;

    private final RelativeLayout rootLayout;

    public final RelativeLayout rlUseDrugPlan;

    public final RecyclerView rlvDrugPlan;

    public final ToolBarRightTextBinding toolBar;

    public final TextView tvDrugName;

    public final TextView tvDrugNameHint;

    public final TextView tvDrugPlan;

    public final TextView tvDrugUseage;

    public final TextView tvSpec;

    public final TextView tvStartTime;

    public final View viewDiv;

    public AddUseDrugDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Each cast below throws ClassCastException if the layout's view for that id has another
        // type.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.etFaudLeftDrug = (EditText) bindings[5];
        this.ivRight2 = (ImageView) bindings[10];
        this.llStartTime = (RelativeLayout) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the layout tag means bind would reject this same root afterwards.
        this.rootLayout.setTag(null);
        this.rlUseDrugPlan = (RelativeLayout) bindings[8];
        this.rlvDrugPlan = (RecyclerView) bindings[13];
        this.toolBar = (ToolBarRightTextBinding) bindings[1];
        setContainedBinding(this.toolBar);
        this.tvDrugName = (TextView) bindings[3];
        this.tvDrugNameHint = (TextView) bindings[2];
        this.tvDrugPlan = (TextView) bindings[9];
        this.tvDrugUseage = (TextView) bindings[12];
        this.tvSpec = (TextView) bindings[4];
        this.tvStartTime = (TextView) bindings[7];
        this.viewDiv = (View) bindings[11];
        setRootTag(root);
        // Runs last because it calls toolBar.invalidateAll, so toolBar must already be assigned.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarRightTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarRightTextBinding ToolBar, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized (this) {
                // Returning true tells the base class a rebind is due; other field ids leave the
                // flags untouched.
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
            // Read and reset under one lock, so a change that arrives during this pass is kept for
            // the next. E.g. 0x2 plus a toolbar change gives 0x3 here, then 0.
            mDirtyFlags = 0;
        }
        // The layout's own views get no data; only the toolbar's pending bindings run.
        executeBindingsOn(toolBar);
    }

    public static AddUseDrugDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag throws, with the tag found in the message.
        if (!"layout/activity_add_use_drug_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddUseDrugDetailBinding(bindingComponent, view);
    }
}
