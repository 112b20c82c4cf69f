/*
 * Exposes the views of an inflated team-export item as final fields: a header, a content layout,
 * and the doctor icon, name, title, reason, hospital-room and good-at views. The constructor fills
 * them from one mapBindings pass. mDirtyFlags, guarded by the instance lock, is the only state the
 * other methods read or write.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemSelectTeamExportBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Eight ids map to slots 1 to 8; with the root at slot 0 this gives the array size 9 used in
     * the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static
    {
        sViewsWithIds.put(R.id.tv_head, 1);
        sViewsWithIds.put(R.id.ll_content, 2);
        sViewsWithIds.put(R.id.iv_doctor_icon, 3);
        sViewsWithIds.put(R.id.tv_doctor_name, 4);
        sViewsWithIds.put(R.id.tv_doctor_title, 5);
        sViewsWithIds.put(R.id.tv_reason_select, 6);
        sViewsWithIds.put(R.id.tv_doctor_hospital_room, 7);
        sViewsWithIds.put(R.id.tv_good_at, 8);
    }

    public final ImageView doctorIcon;
    public final TextView doctorNameText;
    public final TextView doctorTitleText;
    public final TextView goodAtText;
    public final TextView headText;
    public final TextView hospitalRoomText;
    public final LinearLayout llContent;
    private long mDirtyFlags = -1L;
    public final TextView reasonSelectText;
    private final LinearLayout rootLayout;

    public ItemSelectTeamExportBinding(DataBindingComponent bindingComponent, View view)
    {
        super(bindingComponent, view, 0);
        Object bindings[] = mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds);
        // Fields can be assigned in any order since each reads its own fixed slot; for example
        // bindings[3] is R.id.iv_doctor_icon as put in sViewsWithIds.
        doctorIcon = (ImageView)bindings[3];
        llContent = (LinearLayout)bindings[2];
        rootLayout = (LinearLayout)bindings[0];
        rootLayout.setTag(null);
        hospitalRoomText = (TextView)bindings[7];
        doctorNameText = (TextView)bindings[4];
        doctorTitleText = (TextView)bindings[5];
        goodAtText = (TextView)bindings[8];
        headText = (TextView)bindings[1];
        reasonSelectText = (TextView)bindings[6];
        // Registers this binding on the root view, then invalidateAll marks it dirty and asks for
        // a rebind.
        setRootTag(view);
        invalidateAll();
    }

    public static ItemSelectTeamExportBinding bind(View view, DataBindingComponent bindingComponent)
    {
        // A mismatched tag, including a missing one, throws a RuntimeException naming the tag
        // found.
        if (!"layout/item_select_team_export_0".equals(view.getTag()))
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        else
            return new ItemSelectTeamExportBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int j)
    {
        return false;
    }

    @Override
    protected void executeBindings()
    {
        // Takes and zeroes the flags in one step guarded by the same lock as invalidateAll; it
        // writes nothing to the views, so the only effect is that hasPendingBindings turns false.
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
            // Sets the flag under the lock, then calls requestRebind() with the lock released.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
