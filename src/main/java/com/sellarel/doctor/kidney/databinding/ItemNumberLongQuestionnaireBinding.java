/*
 * Exposes the views of a questionnaire row that has a title, an answer EditText and a unit label
 * inside a RelativeLayout group. No variables are bound, so executeBindings only clears the
 * pending flag. The static table gives each view id its slot in the mapBindings result.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemNumberLongQuestionnaireBinding extends ViewDataBinding  {


    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots come from the order of the puts, not from field order. et_answer is slot 4 and unit is
     * slot 3, even though etAnswer is declared before tvUnit.
     */
    private static final SparseIntArray sViewsWithIds;

    public final RelativeLayout rlEditorGroup;
    public final EditText etAnswer;
    public final RelativeLayout rlRoot;
    public final TextView tvTitle;
    public final TextView tvUnit;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.title, 1);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.editor_group, 2);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.unit, 3);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.et_answer, 4);
    }
    private long mDirtyFlags = -1;

    public ItemNumberLongQuestionnaireBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no objects are observed by this binding.
        super(bindingComponent, root, 0);
        // 5 slots: the root plus four mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rlEditorGroup = (RelativeLayout) bindings[2];
        this.etAnswer = (EditText) bindings[4];
        this.rlRoot = (RelativeLayout) bindings[0];
        // The root is the only view found by tag, so only its tag is cleared.
        this.rlRoot.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvUnit = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The single bit keeps hasPendingBindings true until the first pass clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, because nothing is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the flag, which is all a pass does here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemNumberLongQuestionnaireBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root that lacks this exact tag, including a null tag, causes a RuntimeException that
        // reports the tag.
        if (!"layout/item_number_long_questionnaire_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNumberLongQuestionnaireBinding(bindingComponent, view);
    }

}
