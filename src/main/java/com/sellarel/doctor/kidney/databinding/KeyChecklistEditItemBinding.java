/*
 * Binds a key-checklist edit row to a ValidatorKeyCheck.CheckKeyFactor: the factor's label, unit,
 * value and date go to labelText, unitText, valueEdit and dateText. The constructor resolves the
 * views, then invalidateAll sets bit 1 so the first executeBindings pass writes all four texts.
 * Binding runs one way only: onFieldChange returns false and nothing here reads valueEdit back, so
 * typed input stays in the view unless other code copies it out.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.cloud.base.questionnaire.bean.ValidatorKeyCheck;
import com.sellarel.doctor.kidney.R;

public class KeyChecklistEditItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the three views without bound values are id-mapped, at indices 5 to 7. Indices 1 to
        // 4 are the bound views, which mapBindings locates by tag.
        sViewsWithIds.put(R.id.rl_content, 5);
        sViewsWithIds.put(R.id.rl_date, 6);
        sViewsWithIds.put(R.id.tv_date_label, 7);
    }

    public final EditText valueEdit;
    public final RelativeLayout contentLayout;
    public final RelativeLayout dateLayout;
    private ValidatorKeyCheck.CheckKeyFactor checkKeyFactor;
    private long mDirtyFlags = -1l;
    private final RelativeLayout rootLayout;
    public final TextView dateText;
    public final TextView dateLabelText;
    public final TextView labelText;
    public final TextView unitText;

    public KeyChecklistEditItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 slots: the root, the four bound views and the three id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.valueEdit = (EditText) bindings[3];
        // Each tag-located view has its lookup tag cleared once it has been found.
        this.valueEdit.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[5];
        this.dateLayout = (RelativeLayout) bindings[6];
        this.dateText = (TextView) bindings[4];
        this.dateText.setTag(null);
        this.dateLabelText = (TextView) bindings[7];
        this.labelText = (TextView) bindings[1];
        this.labelText.setTag(null);
        this.unitText = (TextView) bindings[2];
        this.unitText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 forces a full refresh, because it falls inside the 0x3 mask that
            // executeBindings tests.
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once into a local, so both flag checks use the same object even if it
        // is replaced meanwhile.
        final ValidatorKeyCheck.CheckKeyFactor checkKeyFactor = this.checkKeyFactor;
        java.lang.String checkKeyFactorLabel = null;
        java.lang.String checkKeyFactorUnit = null;
        java.lang.String checkKeyFactorValue = null;
        java.lang.String checkKeyFactorDate = null;
        // 0x3 covers bit 0 and the bit 1 set by invalidateAll. After construction the flags are 2,
        // and 2 & 3 = 2, so all four strings are read.
        if ((dirtyFlags & 0x3) != 0) {


            // A null factor leaves all four strings null, and the views receive null.
            if (checkKeyFactor != null) {
                // read checkKeyFactor.label
                checkKeyFactorLabel = checkKeyFactor.label;
                // read checkKeyFactor.unit
                checkKeyFactorUnit = checkKeyFactor.unit;
                // read checkKeyFactor.value
                checkKeyFactorValue = checkKeyFactor.value;
                // read checkKeyFactor.date
                checkKeyFactorDate = checkKeyFactor.date;
            }
        }
        if ((dirtyFlags & 0x3) != 0) {

            // This overwrites whatever was typed into valueEdit with the factor's value on every
            // pass that matches the mask.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueEdit, checkKeyFactorValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, checkKeyFactorDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, checkKeyFactorLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.unitText, checkKeyFactorUnit);
        }
    }

    public static KeyChecklistEditItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a view not inflated from this layout, so the constructor's casts never see a
        // foreign tree.
        if (!"layout/item_item_questionnaire_edit_keychecklist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new KeyChecklistEditItemBinding(bindingComponent, view);
    }
}
