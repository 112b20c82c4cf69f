/*
 * Gives direct access to seven views of the list_item_choose_patient row, including a check box,
 * two images and three text views, behind a private LinearLayout root. One mapBindings pass fills
 * an eight-slot array whose slots the constructor casts to the fields, after which the binding
 * attaches to the root and requests a rebind. Rebinding only clears the dirty flag, so the check
 * box state and texts stay whatever callers set on them.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ListItemChoosePatientBinding extends ViewDataBinding { // NOSONAR

    private static final IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots in registration order, from tv_top at 1 to tv_message at 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Read from slot 5; nothing in this binding sets or clears its checked state.
     */
    public final CheckBox cbCheck;
    public final ImageView head;
    public final RelativeLayout headLayout;
    public final ImageView ivStar;
    public final TextView tvMessage;
    public final TextView tvName;
    public final TextView tvTop;
    private final LinearLayout rootLayout;
    /**
     * Begins at -1, fully dirty, until the constructor's invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tv_top, 1);
        sViewsWithIds.put(R.id.head_layout, 2);
        sViewsWithIds.put(R.id.head, 3);
        sViewsWithIds.put(R.id.iv_star, 4);
        sViewsWithIds.put(R.id.cb_check, 5);
        sViewsWithIds.put(R.id.tv_name, 6);
        sViewsWithIds.put(R.id.tv_message, 7);
    }

    public ListItemChoosePatientBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Eight slots: the root at index 0 and the seven ids at 1 through 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cbCheck = (CheckBox) bindings[5];
        this.head = (ImageView) bindings[3];
        this.headLayout = (RelativeLayout) bindings[2];
        this.ivStar = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout marker from the root's tag once the views are located.
        this.rootLayout.setTag(null);

        this.tvMessage = (TextView) bindings[7];
        this.tvName = (TextView) bindings[6];
        this.tvTop = (TextView) bindings[1];

        // Stores this binding on the root so it can be found again from the row view.
        setRootTag(root);
        // Marks the row dirty and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // The base class was given zero observable fields, so every id returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Clears the flag under the instance lock; hasPendingBindings then reports false.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0x0L;
            return;
        }
    }

    public static ListItemChoosePatientBinding bind(View view, DataBindingComponent bindingComponent) {
        // Passes only when the root tag equals layout/list_item_choose_patient_0; otherwise throws
        // with the actual tag in the message.
        if (!"layout/list_item_choose_patient_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ListItemChoosePatientBinding(bindingComponent, view);
    }

}
