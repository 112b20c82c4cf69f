/*
 * Binds the fragment_extraneal_recipe layout, a RelativeLayout root with a count input, list
 * header labels, an InterceptTouchRecyclerView, a checkbox row and a total row. The constructor
 * has mapBindings walk the tree into 19 slots and casts each slot into a typed public field; slot
 * 0 is the root, and every other slot comes from the view id table. No data expressions or
 * observed fields exist, so invalidateAll, hasPendingBindings and executeBindings only set, test
 * and clear one dirty bit.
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
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.extraneal.widget.InterceptTouchRecyclerView;

public class FragmentExtranealRecipeBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    /**
     * Maps layout ids to slots 1 through 18; some field names differ from their ids, so follow
     * this table when moving a view.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    private long dirtyFlags = -1;
    public final CheckBox cbRetention;
    public final EditText etCount;
    public final LinearLayout llContent;
    public final LinearLayout llListLabel;
    @NonNull
    private final RelativeLayout rootLayout;
    public final RelativeLayout rlCountRoot;
    public final RelativeLayout rlRoot;
    public final RelativeLayout rlTotalRoot;
    public final InterceptTouchRecyclerView rvRecipe;
    public final TextView tvCountHint;
    public final TextView tvCountLabel;
    public final TextView tvListLabelCount;
    public final TextView tvListLabelDosage;
    public final TextView tvListLabelFluid;
    public final TextView tvListLabelTime;
    public final TextView tvResidualLabel;
    public final TextView tvTotalHint;
    public final TextView tvTotalVolume;
    public final TextView tvTotalLabel;

    static {
        // The order of these entries fixes the slot numbers used by the casts in the constructor;
        // changing a slot here without changing the matching cast breaks the cast.
        VIEWS_WITH_IDS.put(R.id.ll_content, 1);
        VIEWS_WITH_IDS.put(R.id.rl_count_root, 2);
        VIEWS_WITH_IDS.put(R.id.tv_count_label, 3);
        VIEWS_WITH_IDS.put(R.id.tv_count_hint, 4);
        VIEWS_WITH_IDS.put(R.id.et_count_value, 5);
        VIEWS_WITH_IDS.put(R.id.ll_list_label, 6);
        VIEWS_WITH_IDS.put(R.id.tv_list_label_count, 7);
        VIEWS_WITH_IDS.put(R.id.tv_list_label_fluid, 8);
        VIEWS_WITH_IDS.put(R.id.tv_list_label_dosage, 9);
        VIEWS_WITH_IDS.put(R.id.tv_list_label_time, 10);
        VIEWS_WITH_IDS.put(R.id.rv_list, 11);
        VIEWS_WITH_IDS.put(R.id.rl_root, 12);
        VIEWS_WITH_IDS.put(R.id.tv_residual_label, 13);
        VIEWS_WITH_IDS.put(R.id.cb_retention, 14);
        VIEWS_WITH_IDS.put(R.id.rl_total_root, 15);
        VIEWS_WITH_IDS.put(R.id.tv_total_label, 16);
        VIEWS_WITH_IDS.put(R.id.tv_total_hint, 17);
        VIEWS_WITH_IDS.put(R.id.tv_total_inject, 18);
    }

    public FragmentExtranealRecipeBinding(DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        // 19 slots: the root in slot 0 plus the 18 id-mapped views.
        Object[] bindings = mapBindings(component, view, 19, INCLUDES, VIEWS_WITH_IDS);
        this.cbRetention = (CheckBox) bindings[14];
        // Slot 5 comes from id et_count_value, so the field name is shorter than the id.
        this.etCount = (EditText) bindings[5];
        this.llContent = (LinearLayout) bindings[1];
        this.llListLabel = (LinearLayout) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlCountRoot = (RelativeLayout) bindings[2];
        this.rlRoot = (RelativeLayout) bindings[12];
        this.rlTotalRoot = (RelativeLayout) bindings[15];
        // Slot 11 is id rv_list; the layout view there must be an InterceptTouchRecyclerView or
        // this cast throws ClassCastException.
        this.rvRecipe = (InterceptTouchRecyclerView) bindings[11];
        this.tvCountHint = (TextView) bindings[4];
        this.tvCountLabel = (TextView) bindings[3];
        this.tvListLabelCount = (TextView) bindings[7];
        this.tvListLabelDosage = (TextView) bindings[9];
        this.tvListLabelFluid = (TextView) bindings[8];
        this.tvListLabelTime = (TextView) bindings[10];
        this.tvResidualLabel = (TextView) bindings[13];
        this.tvTotalHint = (TextView) bindings[17];
        // Slot 18 is id tv_total_inject, even though the field is named tvTotalVolume.
        this.tvTotalVolume = (TextView) bindings[18];
        this.tvTotalLabel = (TextView) bindings[16];
        setRootTag(view);
        // Marks the binding dirty so the first frame runs a pass.
        invalidateAll();
    }

    public void invalidateAll() {
        // The lock pairs with the one in executeBindings so setting and clearing the flag do not
        // interleave.
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until the next executeBindings.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are declared, so changes are never handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag; there are no bound values to push to the views.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentExtranealRecipeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Requires the root tag written for fragment_extraneal_recipe.
        if ("layout/fragment_extraneal_recipe_0".equals(view.getTag())) {
            return new FragmentExtranealRecipeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
