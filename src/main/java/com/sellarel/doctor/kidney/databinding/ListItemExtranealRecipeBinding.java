/*
 * Gives typed access to the list_item_extraneal_recipe row: a count label, a content container,
 * three labels and two editable fields, with the root kept private. The constructor fills an
 * eight-slot array once, casts the slots to the fields, attaches the binding and marks it dirty.
 * Because rebinds only clear the dirty flag, text that users type into the two EditText fields is
 * never overwritten here.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ListItemExtranealRecipeBinding extends ViewDataBinding { // NOSONAR

    private static final IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 7 in registration order, from tv_count to et_time.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Taken from slot 5, which is registered to et_inject.
     */
    public final EditText etInject;
    public final EditText etTime;
    public final RelativeLayout rlExtContent;
    public final TextView tvCount;
    public final TextView tvExt;
    public final TextView tvInject;
    public final TextView tvTime;
    private final RelativeLayout rootLayout;
    /**
     * Fully dirty at first; invalidateAll in the constructor lowers it to 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tv_count, 1);
        sViewsWithIds.put(R.id.rl_ext_content, 2);
        sViewsWithIds.put(R.id.tv_ext, 3);
        sViewsWithIds.put(R.id.tv_inject, 4);
        sViewsWithIds.put(R.id.et_inject, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
        sViewsWithIds.put(R.id.et_time, 7);
    }

    public ListItemExtranealRecipeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Eight slots: the root at index 0 plus the seven registered ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.etInject = (EditText) bindings[5];
        this.etTime = (EditText) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout marker tag once the views are mapped.
        this.rootLayout.setTag(null);

        this.rlExtContent = (RelativeLayout) bindings[2];
        this.tvCount = (TextView) bindings[1];
        this.tvExt = (TextView) bindings[3];
        this.tvInject = (TextView) bindings[4];
        this.tvTime = (TextView) bindings[6];

        setRootTag(root);
        // Schedules the first rebind, so hasPendingBindings stays true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the lock shared with executeBindings and hasPendingBindings.
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // The base class tracks no observable fields, so no id matches and the result is false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The initial 0 is replaced at once by the current flags, and the field is zeroed
            // inside the same lock.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

    }

    public static ListItemExtranealRecipeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Fails for a null tag or a tag from any other layout; only
        // layout/list_item_extraneal_recipe_0 passes.
        if (!"layout/list_item_extraneal_recipe_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ListItemExtranealRecipeBinding(bindingComponent, view);
    }

}
