/*
 * Wraps an inflated tag-list item, exposing its one text view while the root layout stays private.
 * Construction maps both views and marks the binding dirty, and mDirtyFlags is the only state its
 * methods share.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemTagListBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static
    {
        sViewsWithIds.put(R.id.tv_text, 1);
    }

    /**
     * Starts at -1 so a pending rebind is reported before the constructor sets it to 1.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    public final TextView textView;

    public ItemTagListBinding(DataBindingComponent bindingComponent, View view)
    {
        super(bindingComponent, view, 0);
        // Two slots: the root at 0 and R.id.tv_text at 1.
        Object bindings[] = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        rootLayout = (RelativeLayout)bindings[0];
        rootLayout.setTag(null);
        textView = (TextView)bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    public static ItemTagListBinding bind(View view, DataBindingComponent bindingComponent)
    {
        // Fails for any root whose tag is not this exact layout string, a null tag included.
        if (!"layout/item_tag_list_0".equals(view.getTag()))
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        else
            return new ItemTagListBinding(bindingComponent, view);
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
        // The flag is read and zeroed together under the lock, so an invalidateAll from another
        // thread cannot land between the read and the reset.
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
            // Sets the flag under the lock, then calls requestRebind() after releasing it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
