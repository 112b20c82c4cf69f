/*
 * Holds typed references to a history row's root layout and its time and content TextViews, looked
 * up once by mapBindings in the constructor. No values are bound: executeBindings only clears the
 * dirty flags, so callers set the two texts directly through the public fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class HemodialysisHistoryItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
    }

    private long mDirtyFlags = -1l;
    private final RelativeLayout itemLayout;
    public final TextView contentText;
    public final TextView timeText;

    public HemodialysisHistoryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Array of 3: slot 0 is the root RelativeLayout, and slots 1 and 2 come from the tv_time
        // and tv_content ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.itemLayout = (RelativeLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.contentText = (TextView) bindings[2];
        this.timeText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // With no variables to track, this single bit is the only dirty state, and it marks
            // the row for one rebind pass.
            mDirtyFlags = 1l;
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
            // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static HemodialysisHistoryItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag does not name this layout, so the casts in the constructor
        // never run on an unrelated view tree.
        if (!"layout/item_list_hemodialysis_recipe_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HemodialysisHistoryItemBinding(bindingComponent, view);
    }
}
