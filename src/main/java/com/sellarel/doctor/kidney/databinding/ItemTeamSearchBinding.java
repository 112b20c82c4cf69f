/*
 * Exposes the views of an inflated team-search item as final fields: two inner layouts, the team
 * and hot icons, and the name, remark and apply texts. Construction maps them once and marks the
 * binding dirty. After that, the only state the methods share is mDirtyFlags, read and written
 * under the instance lock.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemTeamSearchBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Seven ids fill slots 1 to 7 and the root takes slot 0, giving the size 8 passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static
    {
        sViewsWithIds.put(R.id.rl_content, 1);
        sViewsWithIds.put(R.id.rl_team_icon, 2);
        sViewsWithIds.put(R.id.iv_team_icon, 3);
        sViewsWithIds.put(R.id.iv_hot, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_remark, 6);
        sViewsWithIds.put(R.id.tv_apply, 7);
    }

    public final TextView applyText;
    public final RelativeLayout contentLayout;
    public final ImageView hotIcon;
    private long mDirtyFlags = -1L;
    public final TextView nameText;
    private final RelativeLayout rootLayout;
    public final TextView remarkText;
    public final RelativeLayout teamIconLayout;
    public final ImageView teamIcon;

    public ItemTeamSearchBinding(DataBindingComponent bindingComponent, View view)
    {
        // With 0 observable fields, onFieldChange can return false without checking its arguments.
        super(bindingComponent, view, 0);
        Object bindings[] = mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds);
        hotIcon = (ImageView)bindings[4];
        teamIcon = (ImageView)bindings[3];
        rootLayout = (RelativeLayout)bindings[0];
        // Clears the layout tag only after mapBindings has read it; bind checked it before
        // construction.
        rootLayout.setTag(null);
        contentLayout = (RelativeLayout)bindings[1];
        teamIconLayout = (RelativeLayout)bindings[2];
        applyText = (TextView)bindings[7];
        nameText = (TextView)bindings[5];
        remarkText = (TextView)bindings[6];
        setRootTag(view);
        invalidateAll();
    }

    public static ItemTeamSearchBinding bind(View view, DataBindingComponent bindingComponent)
    {
        // Throws a RuntimeException naming the found tag unless it equals this exact layout
        // string; equals on a null tag is false, so untagged views fail too.
        if (!"layout/item_team_search_0".equals(view.getTag()))
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        else
            return new ItemTeamSearchBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int j)
    {
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long l;
        // Reads and zeroes the flag in one locked step; with no view values to set, the only
        // result is that hasPendingBindings returns false until the next invalidateAll.
        synchronized (this)
        {
            l = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this) {
            boolean flag = mDirtyFlags != 0L;
            return flag;
        }
    }

    public void invalidateAll()
    {
        synchronized (this) {
            // Sets the flag under the lock; requestRebind() runs after the lock is released.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
