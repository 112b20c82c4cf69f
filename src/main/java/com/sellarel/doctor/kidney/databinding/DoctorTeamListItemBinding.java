/*
 * Gives typed access to the views of a richer list row: an icon container and image, a second
 * image, name and description texts, a divider and three layout-plus-text pairs. The constructor
 * maps a thirteen-slot array from the inflated row, casts every slot to its field and invalidates.
 * Nothing is bound from data, so the dirty mask alone tracks whether a rebind is pending.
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

public class DoctorTeamListItemBinding extends ViewDataBinding {

    /**
     * All bits set until invalidateAll in the constructor sets it to 1.
     */
    private long mDirtyFlags = -1;
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        // Slots 1 to 12 come from ids; slot 0 is the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rl_round_team_icon, 1);
        viewsWithIds.put(R.id.round_iv_team_icon, 2);
        viewsWithIds.put(R.id.iv_hot, 3);
        viewsWithIds.put(R.id.tv_team_name, 4);
        viewsWithIds.put(R.id.tv_des, 5);
        viewsWithIds.put(R.id.view_deliver, 6);
        // From slot 7 on, each LinearLayout at an odd slot (7, 9, 11) is followed by its text at
        // the next even slot (8, 10, 12).
        viewsWithIds.put(R.id.ll_wait, 7);
        viewsWithIds.put(R.id.tv_wait, 8);
        viewsWithIds.put(R.id.ll_all, 9);
        viewsWithIds.put(R.id.tv_all, 10);
        viewsWithIds.put(R.id.ll_new, 11);
        viewsWithIds.put(R.id.tv_new, 12);
    }
    public final ImageView teamIconImage;
    public final LinearLayout allLayout;
    public final LinearLayout newLayout;
    public final LinearLayout waitLayout;
    private final LinearLayout rootLayout;
    public final RelativeLayout roundIconLayout;
    public final TextView allText;
    public final TextView newText;
    public final TextView teamNameText;
    public final TextView waitText;
    public final TextView descText;
    public final View deliverView;
    public final ImageView hotImage;

    public DoctorTeamListItemBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        // 13 is one root plus the twelve id slots.
        Object[] object = mapBindings(component, view, 13, includedLayouts, viewsWithIds);
        teamIconImage = (ImageView) object[2];
        hotImage = (ImageView) object[3];
        allLayout = (LinearLayout) object[9];
        newLayout = (LinearLayout) object[11];
        waitLayout = (LinearLayout) object[7];
        rootLayout = (LinearLayout) object[0];
        // Clears the root's tag after mapping.
        rootLayout.setTag(null);
        roundIconLayout = (RelativeLayout) object[1];
        allText = (TextView) object[10];
        newText = (TextView) object[12];
        teamNameText = (TextView) object[4];
        waitText = (TextView) object[8];
        descText = (TextView) object[5];
        // The divider is kept as a plain View, since only its layout role matters here.
        deliverView = (View) object[6];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only dirty bit in use.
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
            // Zeroing the mask under the lock ends the pending state that hasPendingBindings
            // reports.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static DoctorTeamListItemBinding bind(View view, DataBindingComponent component) {
        // Rows inflated from any other layout fail here with the tag they carried.
        if (!"layout/doctor_team_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DoctorTeamListItemBinding(component, view);
    }
}
