/*
 * Binds fragment_hemodialysis_recipe, a ScrollView root with a long form of rows for frequency,
 * time, model, weight, anti-freezing settings, vascular settings, an hdf checkbox with its own
 * rows, a remark and a commit view. The constructor has mapBindings fill a 40-slot array and casts
 * each slot into a typed public field; the id table below sets every slot number except the
 * root's. No expressions or observed fields are declared, so the dirty flag is the only state:
 * invalidateAll sets it, hasPendingBindings tests it, executeBindings clears it. The static bind
 * checks the root's layout tag before building the binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class FragmentHemodialysisRecipeBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    /**
     * Filled in the static block with 39 id-to-slot entries, slots 1 through 39.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    public final CheckBox cbHdf;
    public final EditText etAntiFreezingValue;
    public final EditText etRemark;
    public final EditText etTimeHdf;
    public final EditText etTimeNormal;
    public final EditText etVascularBlood;
    public final EditText etWeightNormal;
    public final LinearLayout llContent;
    @NonNull
    private final ScrollView rootLayout;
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
    public final TextView tvFrequencyNormalTitle;
    public final TextView tvTimeNormalTitle;
    public final TextView tvAntiFreezingName;
    public final TextView tvAntiFreezingType;
    public final TextView tvAntiFreezingValueUnit;
    public final TextView tvCommit;
    public final TextView tvFrequencyHdf;
    public final TextView tvFrequencyNormal;
    public final TextView tvModelHdf;
    public final TextView tvModelNormal;
    public final TextView tvRemark;
    public final TextView tvTimeHdfUnit;
    public final TextView tvTimeNormalUnit;
    public final TextView tvTimeWeightNormalUnit;
    public final TextView tvVascularBloodUnit;
    public final TextView tvVascularLocation;
    public final TextView tvVascularType;
    /**
     * Declared after the view fields, but it still starts at -1 and is set to 1 in the constructor
     * through invalidateAll.
     */
    private long dirtyFlags = -1;

    static {
        // Ids are written with the full R class name because this file does not import it.
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.ll_content, 1);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.rl_history, 2);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.rl_frequency_normal, 3);
        // Id textView fills slot 4, exposed as tvFrequencyNormalTitle.
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.textView, 4);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_frequency_normal, 5);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.rl_time_normal, 6);
        // Id textView2 fills slot 7, exposed as tvTimeNormalTitle.
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.textView2, 7);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_time_normal_unit, 8);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.et_time_normal, 9);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.rl_model_normal, 10);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_model_normal, 11);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.rl_weight_normal, 12);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.et_weight_normal, 13);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_time_weight_normal_unit, 14);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.rl_anti_freezing_type, 15);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_anti_freezing_type, 16);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.rl_anti_freezing_name, 17);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_anti_freezing_name, 18);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.rl_anti_freezing_value, 19);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.et_anti_freezing_value, 20);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_anti_freezing_value_unit, 21);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.rl_vascular_location, 22);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_vascular_location, 23);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.rl_vascular_type, 24);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_vascular_type, 25);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.rl_vascular_blood, 26);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.et_vascular_blood, 27);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_vascular_blood_unit, 28);
        // Slot 29 is the hdf checkbox; slots 30 to 36 hold the hdf frequency, time and model rows
        // that follow it.
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.cb_hdf, 29);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.rl_frequency_hdf, 30);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_frequency_hdf, 31);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.rl_time_hdf, 32);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.et_time_hdf, 33);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_time_hdf_unit, 34);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.rl_model_hdf, 35);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_model_hdf, 36);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_remark, 37);
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.et_remark, 38);
        // Slot 39, the highest index, which is why the array below has 40 entries.
        VIEWS_WITH_IDS.put(com.sellarel.doctor.kidney.R.id.tv_commit, 39);
    }

    public FragmentHemodialysisRecipeBinding(DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        // 40 slots: index 0 for the root plus 39 from the id table; an id missing from the layout
        // leaves its slot null.
        Object[] bindings = mapBindings(component, view, 40, INCLUDES, VIEWS_WITH_IDS);
        // Each cast below pairs a field with its slot from the table; a view of a different type
        // at that slot throws ClassCastException.
        this.cbHdf = (CheckBox) bindings[29];
        this.etAntiFreezingValue = (EditText) bindings[20];
        this.etRemark = (EditText) bindings[38];
        this.etTimeHdf = (EditText) bindings[33];
        this.etTimeNormal = (EditText) bindings[9];
        this.etVascularBlood = (EditText) bindings[27];
        this.etWeightNormal = (EditText) bindings[13];
        this.llContent = (LinearLayout) bindings[1];
        // The root must be the ScrollView; its binding tag is cleared after mapping.
        this.rootLayout = (ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        this.rlAntiFreezingName = (RelativeLayout) bindings[17];
        this.rlAntiFreezingType = (RelativeLayout) bindings[15];
        this.rlAntiFreezingValue = (RelativeLayout) bindings[19];
        this.rlFrequencyHdf = (RelativeLayout) bindings[30];
        this.rlFrequencyNormal = (RelativeLayout) bindings[3];
        this.rlHistory = (RelativeLayout) bindings[2];
        this.rlModelHdf = (RelativeLayout) bindings[35];
        this.rlModelNormal = (RelativeLayout) bindings[10];
        this.rlTimeHdf = (RelativeLayout) bindings[32];
        this.rlTimeNormal = (RelativeLayout) bindings[6];
        this.rlVascularBlood = (RelativeLayout) bindings[26];
        this.rlVascularLocation = (RelativeLayout) bindings[22];
        this.rlVascularType = (RelativeLayout) bindings[24];
        this.rlWeightNormal = (RelativeLayout) bindings[12];
        // Slot 4 holds id textView, the view listed between rl_frequency_normal and
        // tv_frequency_normal in the table.
        this.tvFrequencyNormalTitle = (TextView) bindings[4];
        // Slot 7 holds id textView2, listed between rl_time_normal and tv_time_normal_unit in the
        // table.
        this.tvTimeNormalTitle = (TextView) bindings[7];
        this.tvAntiFreezingName = (TextView) bindings[18];
        this.tvAntiFreezingType = (TextView) bindings[16];
        this.tvAntiFreezingValueUnit = (TextView) bindings[21];
        this.tvCommit = (TextView) bindings[39];
        this.tvFrequencyHdf = (TextView) bindings[31];
        this.tvFrequencyNormal = (TextView) bindings[5];
        this.tvModelHdf = (TextView) bindings[36];
        this.tvModelNormal = (TextView) bindings[11];
        this.tvRemark = (TextView) bindings[37];
        this.tvTimeHdfUnit = (TextView) bindings[34];
        this.tvTimeNormalUnit = (TextView) bindings[8];
        this.tvTimeWeightNormalUnit = (TextView) bindings[14];
        this.tvVascularBloodUnit = (TextView) bindings[28];
        this.tvVascularLocation = (TextView) bindings[23];
        this.tvVascularType = (TextView) bindings[25];
        setRootTag(view);
        // Runs last so every field is set before the first pass is requested.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the single dirty bit under the lock shared with executeBindings.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after construction or invalidateAll until executeBindings clears the flag.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding observes nothing, so every change is reported as not handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, since no view values are bound.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentHemodialysisRecipeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag is not the fragment_hemodialysis_recipe marker, including a null tag,
        // leads to the exception below.
        if ("layout/fragment_hemodialysis_recipe_0".equals(view.getTag())) {
            return new FragmentHemodialysisRecipeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
