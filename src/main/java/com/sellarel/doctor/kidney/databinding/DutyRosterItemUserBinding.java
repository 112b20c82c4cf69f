/*
 * Binds one row to a UserItem. setMember stores the item and flags it dirty; the next
 * executeBindings then loads the avatar through DutyRosterAdapter.loadCircleImage and writes the
 * user name into the name text. The constructor maps six slots, clears the tags on the root,
 * avatar and name views, and invalidates, so the first pass binds even before a member is set. Bit
 * 0x2 means a full invalidate and bit 0x1 a new member.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.adapter.DutyRosterAdapter;
import com.sellarel.doctor.team.msg.bean.UserItem;

public class DutyRosterItemUserBinding extends ViewDataBinding {

    /**
     * Starts as all bits set; the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1;
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Only slots 3 to 5 are found by id; the constructor reads the avatar and the name from
        // slots 1 and 2 without listing them here.
        viewsWithIds.put(R.id.tv_area, 3);
        viewsWithIds.put(R.id.iv_go_detail, 4);
        viewsWithIds.put(R.id.v_split_line, 5);
    }
    public final ConstraintLayout rootLayout;
    public final ImageView avatarImage;
    public final TextView tvArea;
    public final ImageView goDetailImage;
    public final TextView nameText;
    public final View splitLine;
    private UserItem member;

    public DutyRosterItemUserBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        Object[] object = mapBindings(component, view, 6, includedLayouts, viewsWithIds);
        rootLayout = (ConstraintLayout) object[0];
        rootLayout.setTag(null);
        avatarImage = (ImageView) object[1];
        // The avatar and name tags are cleared once mapped, like the root's.
        avatarImage.setTag(null);
        goDetailImage = (ImageView) object[4];
        tvArea = (TextView) object[3];
        nameText = (TextView) object[2];
        nameText.setTag(null);
        splitLine = (View) object[5];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 forces the next pass to bind even if setMember was never called, in which case
            // null name and avatar are passed on.
            mDirtyFlags = 0x2L;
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

    /**
     * The field is written before the bit is set, so the rebind that follows sees the new member;
     * listeners are then notified and a rebind is scheduled.
     */
    public void setMember(UserItem member) {
        this.member = member;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String memberAvatar = null;
        // Reads the field once into a local so both bindings below use the same member.
        com.sellarel.doctor.team.msg.bean.UserItem member = this.member;
        java.lang.String memberUserName = null;
        java.lang.String memberAreaName = null;

        // Mask 0x3 covers both bits. Example: invalidateAll and then setMember leave 0x3; the
        // snapshot is 3, and 3 & 3 is non-zero, so the member is read. A null member leaves the
        // name and avatar null.
        if ((dirtyFlags & 0x3L) != 0) {

            if (member != null) {
                // read member.userName
                memberUserName = member.getUserName();
                // read member.avatar
                memberAvatar = member.getAvatar();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views update whenever either bit was set, and the avatar string goes to
            // loadCircleImage as read, null included.
            DutyRosterAdapter.loadCircleImage(this.avatarImage, memberAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, memberUserName);
        }
    }

    public static DutyRosterItemUserBinding bind(View view, DataBindingComponent component) {
        // Throws unless the root carries this row layout's marker tag.
        if (!"layout/duty_roster_item_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DutyRosterItemUserBinding(component, view);
    }
}
