/*
 * Exposes the title, answer EditText, unit label and RelativeLayout group of a questionnaire row,
 * along with its root. No variables are bound, so callers read and write the views themselves, and
 * a bind pass only clears the dirty flag. The ids map to the same slots as in the long-answer row.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemNumberQuestionnaireBinding extends ViewDataBinding  {


    private static final IncludedLayouts sIncludes = null;
    /**
     * title maps to 1, editor_group to 2, unit to 3 and et_answer to 4. That is why etAnswer reads
     * slot 4 and tvUnit reads slot 3.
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

    public ItemNumberQuestionnaireBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no objects are observed.
        super(bindingComponent, root, 0);
        // 5 slots: the root in slot 0 plus four ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rlEditorGroup = (RelativeLayout) bindings[2];
        this.etAnswer = (EditText) bindings[4];
        this.rlRoot = (RelativeLayout) bindings[0];
        // Only the root carried a binding tag, so it is the only view whose tag is cleared.
        this.rlRoot.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvUnit = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Marks the first pass as pending; it binds no data.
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
        // Nothing is registered, so every change is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only resets the flags.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemNumberQuestionnaireBinding bind(View view, DataBindingComponent bindingComponent) {
        // Requires the root's tag to match this layout; any other tag throws a RuntimeException
        // that includes the found tag.
        if (!"layout/item_number_questionnaire_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNumberQuestionnaireBinding(bindingComponent, view);
    }

}
