/*
 * Exposes the views of a questionnaire row with a title and two answer groups, each group holding
 * an EditText and a unit label. No variables are bound, so text is set and read through the public
 * fields. The static table decides which mapBindings slot each field receives.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemNumber2QuestionnaireBinding extends ViewDataBinding  {


    private static final IncludedLayouts sIncludes = null;
    /**
     * Seven ids map to slots 1 to 7. The first group takes slots 2 to 4, and the second group
     * (editor_group1, et_answer1, unit1) takes slots 5 to 7.
     */
    private static final SparseIntArray sViewsWithIds;

    public final LinearLayout rlEditorGroup;
    public final LinearLayout rlEditorGroup1;
    public final EditText etAnswer;
    public final EditText etAnswer1;
    public final RelativeLayout rlRoot;
    public final TextView tvTitle;
    public final TextView tvUnit;
    public final TextView tvUnit1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.title, 1);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.editor_group, 2);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.et_answer, 3);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.unit, 4);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.editor_group1, 5);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.et_answer1, 6);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.unit1, 7);
    }
    private long mDirtyFlags = -1;

    public ItemNumber2QuestionnaireBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no objects are observed.
        super(bindingComponent, root, 0);
        // 8 slots: the root in slot 0 plus the seven mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // rlEditorGroup and rlEditorGroup1 are cast to LinearLayout. Changing either group's view
        // type in the layout would make these casts throw ClassCastException.
        this.rlEditorGroup = (LinearLayout) bindings[2];
        this.rlEditorGroup1 = (LinearLayout) bindings[5];
        this.etAnswer = (EditText) bindings[3];
        this.etAnswer1 = (EditText) bindings[6];
        this.rlRoot = (RelativeLayout) bindings[0];
        // Only the root is located by tag, so only its tag is cleared.
        this.rlRoot.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvUnit = (TextView) bindings[4];
        this.tvUnit1 = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 only marks that the first pass has not run; clearing it binds nothing.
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
        // There are no observed fields, so every change is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only resets the flags; no view is written.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemNumber2QuestionnaireBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException with the tag it found unless the root was inflated from this
        // layout.
        if (!"layout/item_number_2_questionnaire_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNumber2QuestionnaireBinding(bindingComponent, view);
    }

}
