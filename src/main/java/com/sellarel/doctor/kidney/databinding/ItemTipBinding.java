/*
 * Wraps an inflated tip item, exposing its title and content texts while keeping the root layout
 * private. The constructor maps the three views and marks the binding dirty. mDirtyFlags, guarded
 * by the instance lock, is the only state the methods share.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemTipBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The title sits in slot 1, the content in slot 2 and the root in slot 0, matching the size 3
     * passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static
    {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
    }

    public final TextView contentText;
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final TextView titleText;

    public ItemTipBinding(DataBindingComponent bindingComponent, View view)
    {
        super(bindingComponent, view, 0);
        Object bindings[] = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout)bindings[0];
        // Clears the layout tag only after bind has checked it and mapBindings has read it.
        rootLayout.setTag(null);
        contentText = (TextView)bindings[2];
        titleText = (TextView)bindings[1];
        // Registers this binding on the root view, then marks it dirty and requests a rebind.
        setRootTag(view);
        invalidateAll();
    }

    public static ItemTipBinding bind(View view, DataBindingComponent bindingComponent)
    {
        if (!"layout/item_tip_0".equals(view.getTag()))
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        else
            return new ItemTipBinding(bindingComponent, view);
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
        // Reads and zeroes the flag together so hasPendingBindings turns false; no view value is
        // set.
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
            // Sets the flag under the lock, then calls requestRebind() outside it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
