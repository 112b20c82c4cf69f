/*
 * Holds the avatar, nickname and date views of a team home list row, finding each by its id and
 * exposing it as a public field. No data is bound: nothing is registered for changes, and
 * executeBindings only clears dirtyFlags.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class TeamHomeListItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps the avatar, nickname and date ids to slots 1, 2 and 3. Slot 0, the root, is found
     * through its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView avatarView;
    public final TextView dateView;
    private long dirtyFlags;
    public final TextView nicknameView;
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.tv_nickname, 2);
        sViewsWithIds.put(R.id.tv_date, 3);
    }

    /**
     * The super argument of 0 declares no observable slots. Only the root has its tag cleared,
     * because the other views are located by id.
     */
    public TeamHomeListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.avatarView = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dateView = (TextView) bindings[3];
        this.nicknameView = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any nonzero value keeps hasPendingBindings true until the next executeBindings pass.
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

    /**
     * Always returns false, since no object is registered for changes.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resets the flags under the lock and writes nothing to the views.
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
    public static TeamHomeListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/list_item_team_home_0".equals(view.getTag())) {
            return new TeamHomeListItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
