/*
 * Holds the views of a profile list row that binds no data. The constructor finds the text view by
 * its id and exposes it, executeBindings only clears dirtyFlags, and bind checks the layout tag
 * before building the binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ProfileListItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Puts the profile item text view's id at slot 1, so that view keeps its own tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags;
    public final TextView profileItemView;
    private final FrameLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.tv_profile_item, 1);
    }

    /**
     * The super argument of 0 declares no observable slots, which matches onFieldChange always
     * returning false.
     */
    public ProfileListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.profileItemView = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any nonzero value makes hasPendingBindings return true until executeBindings resets it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are read and reset under the lock. No view is written, so a pass only ends the
     * pending state.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * Throws a RuntimeException with the actual tag unless the view carries this row's layout key.
     */
    public static ProfileListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/profile_list_item_0".equals(view.getTag())) {
            return new ProfileListItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
