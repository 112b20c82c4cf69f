/*
 * Exposes the head icon, star icon and the type, duration, name and remark texts of an inflated
 * team-patient measurement item as final fields. The constructor fills them from one mapBindings
 * pass and marks the binding dirty. invalidateAll and executeBindings then set and clear
 * mDirtyFlags under the instance lock, and hasPendingBindings reads it.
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

public class ItemTeamPatientNowMeasureBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Six ids sit in slots 1 to 6, so with the root in slot 0 the bindings array has 7 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static
    {
        sViewsWithIds.put(R.id.iv_head, 1);
        sViewsWithIds.put(R.id.iv_star, 2);
        sViewsWithIds.put(R.id.tv_type, 3);
        sViewsWithIds.put(R.id.tv_duration, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_remark, 6);
    }

    public final TextView durationText;
    public final ImageView headIcon;
    private long mDirtyFlags = -1L;
    public final TextView nameText;
    private final RelativeLayout rootLayout;
    public final TextView remarkText;
    public final ImageView starIcon;
    public final TextView typeText;

    public ItemTeamPatientNowMeasureBinding(DataBindingComponent bindingComponent, View view)
    {
        super(bindingComponent, view, 0);
        Object bindings[] = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        // Each field reads its own slot, for example R.id.tv_type from slot 3 and R.id.tv_duration
        // from slot 4, so the assignment order does not matter.
        headIcon = (ImageView)bindings[1];
        starIcon = (ImageView)bindings[2];
        rootLayout = (RelativeLayout)bindings[0];
        rootLayout.setTag(null);
        durationText = (TextView)bindings[4];
        nameText = (TextView)bindings[5];
        remarkText = (TextView)bindings[6];
        typeText = (TextView)bindings[3];
        setRootTag(view);
        // Sets the flag to 1 and requests the first rebind for the new binding.
        invalidateAll();
    }

    public static ItemTeamPatientNowMeasureBinding bind(View view, DataBindingComponent bindingComponent)
    {
        // A wrong or missing tag throws, with the tag found appended to the message.
        if (!"layout/item_team_patient_now_measure_0".equals(view.getTag()))
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        else
            return new ItemTeamPatientNowMeasureBinding(bindingComponent, view);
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
        // Only resets the flag; no view is updated here.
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
