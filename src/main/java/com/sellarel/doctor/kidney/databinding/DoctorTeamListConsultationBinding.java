/*
 * Gives typed access to a list row's views: an icon container, the image inside it, a second
 * image, a name text and a description text. The constructor maps a six-slot array from the
 * inflated row, casts each slot and invalidates. No data is bound, so the dirty mask only records
 * whether a rebind is pending.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class DoctorTeamListConsultationBinding extends ViewDataBinding {

    /**
     * All bits set until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1;
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        // Slots 1 to 5 come from ids in row order; slot 0 is the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rl_round_team_icon, 1);
        viewsWithIds.put(R.id.round_iv_team_icon, 2);
        viewsWithIds.put(R.id.iv_hot, 3);
        viewsWithIds.put(R.id.tv_team_name, 4);
        viewsWithIds.put(R.id.tv_des, 5);
    }
    public final ImageView teamIconImage;
    public final ImageView hotImage;
    private final LinearLayout rootLayout;
    public final RelativeLayout roundIconLayout;
    public final TextView teamNameText;
    public final TextView descText;

    public DoctorTeamListConsultationBinding(DataBindingComponent component, View view) {
        // No observed local fields, so onFieldChange returns false for every id.
        super(component, view, 0);
        Object[] object = mapBindings(component, view, 6, includedLayouts, viewsWithIds);
        teamIconImage = (ImageView) object[2];
        hotImage = (ImageView) object[3];
        rootLayout = (LinearLayout) object[0];
        // Clears the root's tag after mapping.
        rootLayout.setTag(null);
        roundIconLayout = (RelativeLayout) object[1];
        descText = (TextView) object[5];
        teamNameText = (TextView) object[4];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only bit this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and reset happen under one lock so hasPendingBindings never sees a half-done
            // flush.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static DoctorTeamListConsultationBinding bind(View view, DataBindingComponent component) {
        // Any root tag other than this layout's marker throws with the tag found.
        if (!"layout/doctor_team_list_consultation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DoctorTeamListConsultationBinding(component, view);
    }
}
