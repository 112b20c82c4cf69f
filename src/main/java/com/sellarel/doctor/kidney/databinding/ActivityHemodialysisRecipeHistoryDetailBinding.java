/*
 * Connects the hemodialysis recipe history detail layout to 39 typed view fields plus an included
 * toolbar binding. The static tables give mapBindings the slot of each id'd view in a 41-entry
 * array, and the constructor casts each slot into its field. executeBindings sets no view values
 * of its own, so the fields serve as direct references for code that fills or listens to them.
 * bind checks the root's layout tag. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under the object lock and pass the actual binding work to the toolbar.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActivityHemodialysisRecipeHistoryDetailBinding extends ViewDataBinding {

    /**
     * 41 matches the slot count: the root at 0, the toolbar include at 1, and the 39 id'd views at
     * 2 through 40.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(41);
    private static final SparseIntArray sViewsWithIds;

    static {
        // Tells mapBindings that the root (slot 0) includes the toolbar layout, and that its
        // binding object, not its view, goes into slot 1.
        sIncludes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{com.sellarel.doctor.kidney.R.layout.tool_bar_img_text_text});
        // Each put pairs a resource id with a slot, and the constructor must read the same slot.
        // For example, R.id.tv_commit maps to 40, which is read as tvCommit.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.ll_content, 2);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_history, 3);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_frequency_normal, 4);
        // The id textView maps to slot 5 and is read as tvTextView. Likewise, textView2 maps to 8
        // and becomes tvTextView2.
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.textView, 5);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_frequency_normal, 6);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_time_normal, 7);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.textView2, 8);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_time_normal_unit, 9);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_time_normal, 10);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_model_normal, 11);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_model_normal, 12);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_weight_normal, 13);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_weight_normal, 14);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_time_weight_normal_unit, 15);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_anti_freezing_type, 16);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_anti_freezing_type, 17);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_anti_freezing_name, 18);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_anti_freezing_name, 19);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_anti_freezing_value, 20);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_anti_freezing_value, 21);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_anti_freezing_value_unit, 22);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_vascular_location, 23);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_vascular_location, 24);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_vascular_type, 25);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_vascular_type, 26);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_vascular_blood, 27);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.et_vascular_blood, 28);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_vascular_blood_unit, 29);
        // cb_hdf at slot 30 is the only view in this table that is cast to CheckBox.
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.cb_hdf, 30);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_frequency_hdf, 31);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_frequency_hdf, 32);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_time_hdf, 33);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.et_time_hdf, 34);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_time_hdf_unit, 35);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_model_hdf, 36);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_model_hdf, 37);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_remark, 38);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.et_remark, 39);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_commit, 40);
    }

    public final CheckBox cbHdf;
    /**
     * Typed as TextView even though the id starts with et_. An EditText in the layout still passes
     * this cast because it extends TextView; the same holds for etTimeHdf (slot 34) and
     * etVascularBlood (slot 28).
     */
    public final TextView etRemark;
    public final TextView etTimeHdf;
    public final TextView etVascularBlood;
    public final LinearLayout llContent;
    /**
     * The RelativeLayout fields come from the rl_* ids. Each is read from its own slot, for
     * example rlAntiFreezingName from 18 and rlWeightNormal from 13.
     */
    public final RelativeLayout rlAntiFreezingName;
    public final RelativeLayout rlAntiFreezingType;
    public final RelativeLayout rlAntiFreezingValue;
    public final RelativeLayout rlFrequencyHdf;
    public final RelativeLayout rlFrequencyNormal;
    public final RelativeLayout rlHistory;
    public final RelativeLayout rlModelHdf;
    public final RelativeLayout rlModelNormal;
    public final RelativeLayout rlTimeHdf;
    public final RelativeLayout rlTimeNormal;
    public final RelativeLayout rlVascularBlood;
    public final RelativeLayout rlVascularLocation;
    public final RelativeLayout rlVascularType;
    public final RelativeLayout rlWeightNormal;
    /**
     * The root LinearLayout from slot 0, which is the same view passed to the constructor.
     */
    private final LinearLayout rootLayout;
    /**
     * Private and not counted as an observed field. Toolbar activity therefore reaches this
     * binding only through setContainedBinding, never through onFieldChange.
     */
    private final ToolBarImgTextTextBinding toolBarBinding;
    public final TextView tvAntiFreezingName;
    public final TextView tvAntiFreezingType;
    public final TextView tvAntiFreezingValue;
    public final TextView tvAntiFreezingValueUnit;
    public final TextView tvCommit;
    public final TextView tvFrequencyHdf;
    public final TextView tvFrequencyNormal;
    public final TextView tvModelHdf;
    public final TextView tvModelNormal;
    public final TextView tvRemark;
    public final TextView tvTextView;
    public final TextView tvTextView2;
    public final TextView tvTimeHdfUnit;
    public final TextView tvTimeNormal;
    public final TextView tvTimeNormalUnit;
    public final TextView tvTimeWeightNormalUnit;
    public final TextView tvVascularBloodUnit;
    public final TextView tvVascularLocation;
    public final TextView tvVascularType;
    public final TextView tvWeightNormal;
    /**
     * -1 sets every bit. The constructor's invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1;

    public ActivityHemodialysisRecipeHistoryDetailBinding(DataBindingComponent bindingComponent, View view) {
        // Declares 0 local observable fields; the toolbar is not registered as one here, unlike
        // the bindings below that pass 1.
        super(bindingComponent, view, 0);
        // Walks the hierarchy once and fills slots by id and by include. A listed id that is
        // absent from the layout leaves its slot, and so its field, null.
        final Object[] views = mapBindings(bindingComponent, view, 41, sIncludes, sViewsWithIds);
        this.cbHdf = (CheckBox) views[30];
        this.etRemark = (TextView) views[39];
        this.etTimeHdf = (TextView) views[34];
        this.etVascularBlood = (TextView) views[28];
        this.llContent = (LinearLayout) views[2];
        this.toolBarBinding = (ToolBarImgTextTextBinding) views[1];
        // Makes this binding the container of the toolbar binding, so the toolbar's rebind
        // requests go through this one.
        setContainedBinding(this.toolBarBinding);
        this.rootLayout = (LinearLayout) views[0];
        // Removes the layout marker tag that bind tested, now that the views are mapped.
        this.rootLayout.setTag(null);
        this.rlAntiFreezingName = (RelativeLayout) views[18];
        this.rlAntiFreezingType = (RelativeLayout) views[16];
        this.rlAntiFreezingValue = (RelativeLayout) views[20];
        this.rlFrequencyHdf = (RelativeLayout) views[31];
        this.rlFrequencyNormal = (RelativeLayout) views[4];
        this.rlHistory = (RelativeLayout) views[3];
        this.rlModelHdf = (RelativeLayout) views[36];
        this.rlModelNormal = (RelativeLayout) views[11];
        this.rlTimeHdf = (RelativeLayout) views[33];
        this.rlTimeNormal = (RelativeLayout) views[7];
        this.rlVascularBlood = (RelativeLayout) views[27];
        this.rlVascularLocation = (RelativeLayout) views[23];
        this.rlVascularType = (RelativeLayout) views[25];
        this.rlWeightNormal = (RelativeLayout) views[13];
        this.tvAntiFreezingName = (TextView) views[19];
        this.tvAntiFreezingType = (TextView) views[17];
        this.tvAntiFreezingValue = (TextView) views[21];
        this.tvAntiFreezingValueUnit = (TextView) views[22];
        this.tvCommit = (TextView) views[40];
        this.tvFrequencyHdf = (TextView) views[32];
        this.tvFrequencyNormal = (TextView) views[6];
        this.tvModelHdf = (TextView) views[37];
        this.tvModelNormal = (TextView) views[12];
        this.tvRemark = (TextView) views[38];
        this.tvTextView = (TextView) views[5];
        this.tvTextView2 = (TextView) views[8];
        this.tvTimeHdfUnit = (TextView) views[35];
        this.tvTimeNormal = (TextView) views[10];
        this.tvTimeNormalUnit = (TextView) views[9];
        this.tvTimeWeightNormalUnit = (TextView) views[15];
        this.tvVascularBloodUnit = (TextView) views[29];
        this.tvVascularLocation = (TextView) views[24];
        this.tvVascularType = (TextView) views[26];
        this.tvWeightNormal = (TextView) views[14];
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(view);
        // Marks the binding dirty and requests a rebind, so the toolbar's bindings run on the
        // first pass.
        invalidateAll();
    }

    public static ActivityHemodialysisRecipeHistoryDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Tag equality is the only check. A view from another layout, or one with no tag, throws
        // instead of being cast.
        if (!"layout/activity_hemodialysis_recipe_history_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHemodialysisRecipeHistoryDetailBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the single flag here. It stays set until executeBindings copies and clears
            // it.
            mDirtyFlags = 1;
        }
        // Invalidating only this binding would not redo the toolbar, because its flags live in its
        // own object.
        this.toolBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the lock because executeBindings resets the flags under the same monitor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The leading false adds nothing. The result is true here only if the toolbar binding
        // reports pending work.
        return false || this.toolBarBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable local fields exist, so nothing is ever marked dirty from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing in one synchronized block means a flag set after this point
            // stays for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the toolbar binding's pending work now. This binding itself writes nothing to its
        // views.
        executeBindingsOn(this.toolBarBinding);
    }
}
