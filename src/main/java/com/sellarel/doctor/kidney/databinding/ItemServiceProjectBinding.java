/*
 * Wraps an inflated service-project item so callers get its service icon, name, price and
 * enabled-state icon as typed fields. The constructor maps the views and marks itself dirty.
 * invalidateAll, executeBindings and hasPendingBindings share only mDirtyFlags, under the instance
 * lock.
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

public class ItemServiceProjectBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Keys are view ids and values are slots in the bindings array; here they are slots 1 to 4,
     * with slot 0 being the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static
    {
        sViewsWithIds.put(R.id.iv_service_item, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_price, 3);
        sViewsWithIds.put(R.id.iv_item_enabled, 4);
    }

    public final ImageView itemEnabledIcon;
    private long mDirtyFlags = -1L;
    public final TextView nameText;
    private final RelativeLayout rootLayout;
    public final ImageView serviceIcon;
    public final TextView priceText;

    public ItemServiceProjectBinding(DataBindingComponent bindingComponent, View view)
    {
        super(bindingComponent, view, 0);
        // Each bindings slot is cast to its field type, so a layout whose view at
        // R.id.iv_item_enabled is not an ImageView fails here with ClassCastException.
        Object bindings[] = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        itemEnabledIcon = (ImageView)bindings[4];
        serviceIcon = (ImageView)bindings[1];
        rootLayout = (RelativeLayout)bindings[0];
        // Clears the root's layout tag only after mapBindings has used it to find the root.
        rootLayout.setTag(null);
        nameText = (TextView)bindings[2];
        priceText = (TextView)bindings[3];
        setRootTag(view);
        invalidateAll();
    }

    public static ItemServiceProjectBinding bind(View view, DataBindingComponent bindingComponent)
    {
        if (!"layout/item_service_project_0".equals(view.getTag()))
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        else
            return new ItemServiceProjectBinding(bindingComponent, view);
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
        synchronized (this)
        {
            l = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    /**
     * True from construction until executeBindings runs, because the flag starts at -1 and
     * invalidateAll sets it to 1.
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
            // Flag is set inside the lock; requestRebind() runs outside it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
