/*
 * Holds a typed reference to the single image view of an inflated team-member image item. The
 * constructor maps the root and image, clears the root's layout tag and marks the binding dirty.
 * mDirtyFlags, guarded by the instance lock, is the only shared state.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellarel.doctor.kidney.R;

public class ItemTeamMenberImageBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static
    {
        // Slot 1 holds the image and slot 0 the root, giving the size 2 below.
        sViewsWithIds.put(R.id.iv_img, 1);
    }

    public final ImageView imageView;
    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;

    public ItemTeamMenberImageBinding(DataBindingComponent bindingComponent, View view)
    {
        super(bindingComponent, view, 0);
        Object bindings[] = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        imageView = (ImageView)bindings[1];
        rootLayout = (RelativeLayout)bindings[0];
        // Done after mapBindings, which needs the tag, and after bind, which checks it.
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static ItemTeamMenberImageBinding bind(View view, DataBindingComponent bindingComponent)
    {
        if (!"layout/item_team_menber_image_0".equals(view.getTag()))
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        else
            return new ItemTeamMenberImageBinding(bindingComponent, view);
    }

    /**
     * No observable fields are tracked, so a field change never requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int i, Object obj, int j)
    {
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long l;
        synchronized (this)
        {
            l = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    /**
     * True until executeBindings clears the flag; it becomes true again after each invalidateAll.
     */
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
            // Flag set under the lock; requestRebind() is called outside it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
