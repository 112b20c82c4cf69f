/*
 * Binds an option row, exposing a radio button, a check box and an arrow image held inside a root
 * LinearLayout. The constructor maps four slots from the id table, marks the binding dirty and
 * requests a rebind. No values are bound to these views, so a rebind pass only clears the dirty
 * flag; the fields are handles for outside code to set.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.sellarel.doctor.kidney.R;

/**
 * An option of a questionnaire item: a radio button, a check box and an arrow.
 */
public class ItemQuestionnaireOptionsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 follow these ids; slot 0 is the root, giving the 4 passed to mapBindings
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.radio_item, 1);
        sViewsWithIds.put(R.id.check_item, 2);
        sViewsWithIds.put(R.id.iv_item_item_arrow, 3);
    }

    public final RadioButton radioItem;
    public final CheckBox checkItem;
    public final ImageView ivItemItemArrow;
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public ItemQuestionnaireOptionsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each later cast reads the slot given to its id above; changing a slot number here
        // without the casts would put the wrong view in a field.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the layout tag means bind no longer accepts this root a second time.
        this.mboundView0.setTag(null);
        this.radioItem = (RadioButton) bindings[1];
        this.checkItem = (CheckBox) bindings[2];
        this.ivItemItemArrow = (ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the starting -1 with 1 when the constructor calls it; nonzero means
            // pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Cleared inside the lock so an invalidation after this step triggers a fresh pass.
            mDirtyFlags = 0;
        }
    }

    public static ItemQuestionnaireOptionsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Null or wrong tags both end in the exception below.
        if ("layout/item_questionnaire_options_0".equals(view.getTag())) {
            return new ItemQuestionnaireOptionsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
