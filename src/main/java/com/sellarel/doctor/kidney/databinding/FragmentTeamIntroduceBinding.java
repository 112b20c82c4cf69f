/*
 * Binds a team-introduction layout to one ServiceInfo object. It looks up every view once and
 * exposes them as fields, then keeps three views in step with the object's comment count, flower
 * count and admin flag. Setters and change callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock and updates only the
 * views whose bits are set. The bits are 0x1 for the object itself, 0x2 and 0x4 for two of its
 * observable fields, and 0x8 for a full refresh.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.view.View;

import com.sellarel.doctor.bean.ServiceInfo;
import com.sellarel.doctor.kidney.R;

public class FragmentTeamIntroduceBinding extends ViewDataBinding {

    /**
     * The layout includes no sub-layouts, so mapBindings is given null here.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slot in the bindings array. Slot 0 is the root, and slots 1 to 3 are
     * absent because those views are found by their tags instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_team_head, 4);
        sViewsWithIds.put(R.id.iv_team, 5);
        sViewsWithIds.put(R.id.iv_hot, 6);
        sViewsWithIds.put(R.id.tv_team_name, 7);
        sViewsWithIds.put(R.id.tv_team_member, 8);
        sViewsWithIds.put(2131296287, 9);
        sViewsWithIds.put(R.id.ib_code, 10);
        sViewsWithIds.put(R.id.tv_service_hint, 11);
        sViewsWithIds.put(R.id.rlv_service, 12);
        sViewsWithIds.put(R.id.rlv_bill, 13);
        sViewsWithIds.put(R.id.tv_month_income, 14);
        sViewsWithIds.put(R.id.rl_schedule_table, 15);
        sViewsWithIds.put(R.id.tv_fti_schedule_table, 16);
        sViewsWithIds.put(R.id.iv_fti_schedule_table_arrow, 17);
        sViewsWithIds.put(R.id.tv_fti_open, 18);
        sViewsWithIds.put(R.id.iv_fti_open_arrow, 19);
        sViewsWithIds.put(R.id.rl_education, 20);
        sViewsWithIds.put(R.id.tv_education, 21);
        sViewsWithIds.put(R.id.iv_education_open_arrow, 22);
        sViewsWithIds.put(R.id.rl_guide, 23);
        sViewsWithIds.put(R.id.tv_guide, 24);
        sViewsWithIds.put(R.id.iv_guide_open_arrow, 25);
        sViewsWithIds.put(R.id.rl_honor, 26);
        sViewsWithIds.put(R.id.tv_fti_glance, 27);
        sViewsWithIds.put(R.id.iv_fti_arrow, 28);
    }
    public final android.widget.ImageButton codeButton;
    public final android.widget.ImageView educationArrow;
    public final android.widget.ImageView ftiArrow;
    public final android.widget.ImageView ftiOpenArrow;
    public final android.widget.ImageView hotIcon;
    public final android.widget.ImageView guideArrow;
    public final android.widget.ImageView scheduleTableArrow;
    private final android.widget.ScrollView rootScroll;
    /**
     * Shows getCommentNum as text, and only executeBindings writes to it.
     */
    private final android.widget.TextView commentNumText;
    /**
     * Shows getFlowerNum as text, and only executeBindings writes to it.
     */
    private final android.widget.TextView flowerNumText;
    public final android.widget.ImageView teamIcon;
    public final android.widget.ImageView teamIconView;
    public final android.widget.LinearLayout teamHeadLayout;
    public final android.widget.RelativeLayout educationLayout;
    public final android.widget.RelativeLayout guideLayout;
    public final android.widget.RelativeLayout honorLayout;
    public final android.widget.RelativeLayout scheduleTableLayout;
    public final android.widget.RelativeLayout contentLayout;
    public final android.widget.RelativeLayout billRecycler;
    public final android.support.v7.widget.RecyclerView serviceRecycler;
    public final android.widget.TextView educationText;
    public final android.widget.TextView ftiGlanceText;
    public final android.widget.TextView ftiOpenText;
    public final android.widget.TextView scheduleTableText;
    public final android.widget.TextView guideText;
    public final android.widget.TextView monthIncomeText;
    public final android.widget.TextView serviceHintText;
    public final android.widget.TextView teamMemberText;
    public final android.widget.TextView teamNameText;
    /**
     * Holds the last object passed to setServiceInfo, which may be null. When it is null the
     * counts show as 0 and contentLayout is hidden.
     */
    private ServiceInfo mServiceInfo;
    // Pending rebind flags, -1 until the constructor marks everything dirty
    private long mDirtyFlags = -1L;

    public FragmentTeamIntroduceBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observer slot, slot 0, which setServiceInfo uses for the ServiceInfo
        // registration.
        super(bindingComponent, root, 1);
        // Walks the view tree once and returns 29 entries, one per slot from 0 to 28. Each cast
        // below assumes the layout puts that view type in that slot; otherwise a
        // ClassCastException is thrown.
        final Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.codeButton = (android.widget.ImageButton) bindings[10];
        this.educationArrow = (android.widget.ImageView) bindings[22];
        this.ftiArrow = (android.widget.ImageView) bindings[28];
        this.ftiOpenArrow = (android.widget.ImageView) bindings[19];
        this.guideArrow = (android.widget.ImageView) bindings[25];
        this.hotIcon = (android.widget.ImageView) bindings[6];
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        // The root and slots 1 to 3 were found through their tags, and each tag is cleared once
        // its view is captured.
        this.rootScroll.setTag(null);
        this.commentNumText = (android.widget.TextView) bindings[2];
        this.commentNumText.setTag(null);
        this.flowerNumText = (android.widget.TextView) bindings[3];
        this.flowerNumText.setTag(null);
        this.scheduleTableArrow = (android.widget.ImageView) bindings[17];
        this.teamIcon = (android.widget.ImageView) bindings[5];
        this.teamIconView = (android.widget.ImageView) bindings[9];
        this.teamHeadLayout = (android.widget.LinearLayout) bindings[4];
        this.educationLayout = (android.widget.RelativeLayout) bindings[20];
        this.guideLayout = (android.widget.RelativeLayout) bindings[23];
        this.honorLayout = (android.widget.RelativeLayout) bindings[26];
        this.scheduleTableLayout = (android.widget.RelativeLayout) bindings[15];
        this.contentLayout = (android.widget.RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.billRecycler = (android.widget.RelativeLayout) bindings[13];
        this.serviceRecycler = (android.support.v7.widget.RecyclerView) bindings[12];
        this.educationText = (android.widget.TextView) bindings[21];
        this.ftiGlanceText = (android.widget.TextView) bindings[27];
        this.ftiOpenText = (android.widget.TextView) bindings[18];
        this.scheduleTableText = (android.widget.TextView) bindings[16];
        this.guideText = (android.widget.TextView) bindings[24];
        this.monthIncomeText = (android.widget.TextView) bindings[14];
        this.serviceHintText = (android.widget.TextView) bindings[11];
        this.teamMemberText = (android.widget.TextView) bindings[8];
        this.teamNameText = (android.widget.TextView) bindings[7];
        // Stores this binding on the root view so it can be fetched from the view later.
        setRootTag(root);
        // Marks every binding dirty so that the first executeBindings fills all three views, even
        // before setServiceInfo is called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x8 alone is enough, because every mask tested in executeBindings includes 0x8, so
            // every bound view is refreshed.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is set, that is, between a setter, field change or
            // invalidation and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        // Moves the slot 0 listener to the new object so that its later field changes reach
        // onFieldChange.
        updateRegistration(0, serviceInfo);
        this.mServiceInfo = serviceInfo;
        synchronized(this) {
            // Bit 0x1 covers all three views, since every bound value is read from this object.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        // This only schedules the update; the views change when executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot, so any other slot returns false and no rebind follows.
        switch (localFieldId) {
        case 0 :
            return onChangeServiceInfo((ServiceInfo) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true when the change needs a rebind. Field 12 feeds only the comment text through
     * bit 0x2, and field 23 feeds only the flower text through bit 0x4. Field 0 sets 0x1, the same
     * bit as replacing the object, and other field ids are ignored.
     */
    private boolean onChangeServiceInfo(ServiceInfo serviceInfo, int fieldId) {
        switch (fieldId) {
            case 12: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 23: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and zeroed under the lock. A change that arrives while the views
            // update sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String flowerNumValue = null;
        java.lang.String commentNumValue = null;
        int adminVisibility = 0;
        com.sellarel.doctor.bean.ServiceInfo serviceInfo = mServiceInfo;
        int serviceInfoCommentNum = 0;
        int serviceInfoFlowerNum = 0;
        boolean adminOfService = false;

        // 0xf is the union of all four bits, so with none set nothing is recomputed.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xb is 0x8, 0x2 and 0x1 together. Example: dirtyFlags 0x4, when only field 23
            // changed, fails this test and passes the next one, so only the flower text is
            // rebuilt.
            if ((dirtyFlags & 0xbL) != 0) {
                    if (serviceInfo != null) {
                        serviceInfoCommentNum = serviceInfo.getCommentNum();
                    }
                    // A null object leaves the count at 0, so the text becomes "0" rather than
                    // empty.
                    commentNumValue = (serviceInfoCommentNum)+"";
            }

            if ((dirtyFlags & 0xdL) != 0) {
                    if (serviceInfo != null) {
                        serviceInfoFlowerNum = serviceInfo.getFlowerNum();
                    }
                    flowerNumValue = (serviceInfoFlowerNum)+"";
            }

            // Visibility depends only on a new object or a full refresh (0x8 and 0x1), not on
            // either field bit.
            if ((dirtyFlags & 0x9L) != 0) {
                    if (serviceInfo != null) {
                        adminOfService = serviceInfo.isAdminOfService();
                    }
                if((dirtyFlags & 0x9L) != 0) {
                    if(adminOfService) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                    // The layout is set to GONE rather than INVISIBLE, so when hidden it takes no
                    // space.
                    adminVisibility = ((adminOfService) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Each view is written under the same mask that computed its value, so no text is set from
        // a value that was skipped above.
        if ((dirtyFlags & 0xbL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentNumText, commentNumValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.flowerNumText, flowerNumValue);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.contentLayout.setVisibility(adminVisibility);
        }
    }
    public static FragmentTeamIntroduceBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal sits on the left, so a view with no tag fails the check and throws here, and
        // the message shows null.
        if (!"layout/fragment_team_intrduce_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTeamIntroduceBinding(bindingComponent, view);
    }
}
