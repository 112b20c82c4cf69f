/*
 * Binds one checklist edit row. The constructor pulls the row's views out of the inflated layout
 * into fields. executeBindings copies a CheckFactor's cname and unit into nameText and unitText.
 * Rendering is driven by mDirtyFlags: invalidateAll marks a bit and asks for a rebind, and
 * executeBindings later takes and clears the flags under the object lock before it touches any
 * view. onFieldChange returns false, so nothing but invalidateAll marks the row dirty.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.CheckListFactor;

public class ChecklistEditItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the array mapBindings returns. Slots 0 to 2
     * (root, name and unit text) are not listed here; mapBindings finds them from the tags on the
     * views themselves.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_content, 3);
        sViewsWithIds.put(R.id.tv_value, 4);
        sViewsWithIds.put(R.id.et_value, 5);
        sViewsWithIds.put(R.id.ll_comp_temp, 6);
        sViewsWithIds.put(R.id.et_v1, 7);
        sViewsWithIds.put(R.id.tv_u1, 8);
        sViewsWithIds.put(R.id.et_v2, 9);
        sViewsWithIds.put(R.id.tv_u2, 10);
        sViewsWithIds.put(R.id.iv_next, 11);
    }

    public final EditText etValue1;
    public final EditText etValue2;
    public final EditText etValue;
    public final ImageView nextIcon;
    public final LinearLayout tempLayout;
    public final LinearLayout contentLayout;
    private CheckListFactor.CheckFactor checkFactor;
    /**
     * -1 sets every bit, so hasPendingBindings reports true from construction until the first
     * executeBindings clears the flags.
     */
    private long mDirtyFlags = -1l;
    private final LinearLayout rootLayout;
    public final TextView nameText;
    public final TextView unit1Text;
    public final TextView unit2Text;
    public final TextView unitText;
    public final TextView valueText;

    public ChecklistEditItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 12 is the array length: index 0 is the root, and the other indices up to 11 match the
        // ids and tagged views.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.etValue1 = (EditText) bindings[7];
        this.etValue2 = (EditText) bindings[9];
        this.etValue = (EditText) bindings[5];
        this.nextIcon = (ImageView) bindings[11];
        this.tempLayout = (LinearLayout) bindings[6];
        this.contentLayout = (LinearLayout) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the views located by tag (indices 0 to 2) have their tag cleared; the id-mapped
        // views keep theirs.
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.unit1Text = (TextView) bindings[8];
        this.unit2Text = (TextView) bindings[10];
        this.unitText = (TextView) bindings[2];
        this.unitText.setTag(null);
        this.valueText = (TextView) bindings[4];
        // Stores this binding on the root view so it can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the full-refresh bit. 2 & 0x3 is non-zero, so the next executeBindings sets
            // both texts even when checkFactor is unchanged.
            mDirtyFlags = 1l << 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and reset under the lock, so a change marked while views are being set
        // stays pending for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final CheckListFactor.CheckFactor checkFactor = this.checkFactor;
        java.lang.String checkFactorUnit = null;
        java.lang.String checkFactorCname = null;
        if ((dirtyFlags & 0x3) != 0) {


            // With no CheckFactor both strings stay null, and null is what the two TextViews are
            // given.
            if (checkFactor != null) {
                // read checkFactor.unit
                checkFactorUnit = checkFactor.unit;
                // read checkFactor.cname
                checkFactorCname = checkFactor.cname;
            }
        }
        if ((dirtyFlags & 0x3) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, checkFactorCname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.unitText, checkFactorUnit);
        }
    }

    public static ChecklistEditItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check makes sure the view was inflated from the matching layout. Any other view,
        // or one with no tag, throws before the constructor's casts run.
        if (!"layout/item_item_questionnaire_edit_checklist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChecklistEditItemBinding(bindingComponent, view);
    }
}
