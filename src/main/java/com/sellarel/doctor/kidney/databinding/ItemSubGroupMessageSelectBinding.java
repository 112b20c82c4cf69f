/*
 * Gives typed access to the check box, head icon, star icon and name of an inflated selectable
 * group-message item. The constructor looks the views up once. After that, the binding's only
 * changing state is mDirtyFlags, set by invalidateAll and cleared by executeBindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemSubGroupMessageSelectBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * R.id.cb_check takes slot 1 and R.id.name slot 4; slot 0 is the root, hence the size 5 passed
     * to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static
    {
        sViewsWithIds.put(R.id.cb_check, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.iv_star, 3);
        sViewsWithIds.put(R.id.name, 4);
    }

    public final CheckBox checkBox;
    public final ImageView headIcon;
    private long mDirtyFlags = -1L;
    public final TextView nameText;
    private final LinearLayout rootLayout;
    public final ImageView starIcon;

    public ItemSubGroupMessageSelectBinding(DataBindingComponent bindingComponent, View view)
    {
        // The 0 tells the base class this binding watches no observable fields, which is why
        // onFieldChange can always return false.
        super(bindingComponent, view, 0);
        Object bindings[] = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        checkBox = (CheckBox)bindings[1];
        headIcon = (ImageView)bindings[2];
        starIcon = (ImageView)bindings[3];
        rootLayout = (LinearLayout)bindings[0];
        rootLayout.setTag(null);
        nameText = (TextView)bindings[4];
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(view);
        invalidateAll();
    }

    public static ItemSubGroupMessageSelectBinding bind(View view, DataBindingComponent bindingComponent)
    {
        // Only a view tagged exactly with this layout string is accepted; for a view tagged null
        // or anything else, the RuntimeException's message carries that tag.
        if (!"layout/item_sub_group_message_select_0".equals(view.getTag()))
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        else
            return new ItemSubGroupMessageSelectBinding(bindingComponent, view);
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
            // Marks dirty under the lock, then calls requestRebind() outside it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
