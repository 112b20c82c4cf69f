/*
 * Binds the fragment_me_details layout, a ScrollView root with 32 views found by id, to public
 * fields. Nothing is included or observed. The constructor maps the tree once and calls
 * invalidateAll, which sets the only dirty bit and requests a pass. hasPendingBindings reports
 * that bit, and executeBindings clears it without updating any view.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class MeDetailsBinding extends ViewDataBinding {

    /**
     * Null, so mapBindings fills only the root and the ids listed below.
     */
    private static final IncludedLayouts sIncludes = null;

    /**
     * Holds 32 id-to-slot pairs for slots 1 to 32, e.g. tv_doctor_name to slot 4 and rl_feedback
     * to slot 30; with the root at 0, mapBindings needs 33 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_detail, 1);
        sViewsWithIds.put(R.id.iv_doctor_icon, 2);
        sViewsWithIds.put(R.id.ll_doctor, 3);
        sViewsWithIds.put(R.id.tv_doctor_name, 4);
        sViewsWithIds.put(R.id.tv_dcotor_title, 5);
        sViewsWithIds.put(R.id.tv_dcotor_num, 6);
        sViewsWithIds.put(R.id.iv_author_state, 7);
        sViewsWithIds.put(R.id.iv_right_1, 8);
        sViewsWithIds.put(R.id.iv_hospital, 9);
        sViewsWithIds.put(R.id.tv_hospital, 10);
        sViewsWithIds.put(R.id.tv_hospital_department, 11);
        sViewsWithIds.put(R.id.dvd_team, 12);
        sViewsWithIds.put(R.id.rl_team, 13);
        sViewsWithIds.put(R.id.iv_me_team, 14);
        sViewsWithIds.put(R.id.iv_right_2, 15);
        sViewsWithIds.put(R.id.dvd_huizhen, 16);
        sViewsWithIds.put(R.id.rl_huizen, 17);
        sViewsWithIds.put(R.id.iv_me_hz, 18);
        sViewsWithIds.put(R.id.iv_right_3, 19);
        sViewsWithIds.put(R.id.dvd_invite, 20);
        sViewsWithIds.put(R.id.rl_invite, 21);
        sViewsWithIds.put(R.id.iv_me_invite, 22);
        sViewsWithIds.put(R.id.iv_right_6, 23);
        sViewsWithIds.put(R.id.rl_kefu, 24);
        sViewsWithIds.put(R.id.iv_me_kefu, 25);
        sViewsWithIds.put(R.id.iv_right_4, 26);
        sViewsWithIds.put(R.id.rl_setting, 27);
        sViewsWithIds.put(R.id.iv_me_setting, 28);
        sViewsWithIds.put(R.id.iv_right_5, 29);
        sViewsWithIds.put(R.id.rl_feedback, 30);
        sViewsWithIds.put(R.id.iv_feedback_setting, 31);
        sViewsWithIds.put(R.id.iv_right_8, 32);
    }

    /**
     * Starts at -1 with every bit set, then invalidateAll in the constructor narrows it to 0x1.
     */
    private long mDirtyFlags = -1;

    /**
     * The dvd fields are plain View instances and are not cast to anything narrower.
     */
    public final View dvdHuizhen;

    public final View dvdInvite;

    public final View dvdTeam;

    public final ImageView ivAuthorState;

    public final ImageView ivDoctorIcon;

    public final ImageView ivFeedbackSetting;

    public final ImageView ivHospital;

    public final ImageView ivMeHz;

    public final ImageView ivMeInvite;

    public final ImageView ivMeKefu;

    public final ImageView ivMeSetting;

    public final ImageView ivMeTeam;

    /**
     * The ivRight fields are numbered 1 to 6 and 8 and fill slots 8, 15, 19, 26, 29, 23 and 32 in
     * that order.
     */
    public final ImageView ivRight1;

    public final ImageView ivRight2;

    public final ImageView ivRight3;

    public final ImageView ivRight4;

    public final ImageView ivRight5;

    public final ImageView ivRight6;

    public final ImageView ivRight8;

    public final LinearLayout llDoctor;

    /**
     * Private, unlike the other views; it is slot 0 of the bindings array.
     */
    private final ScrollView rootScrollView;

    public final RelativeLayout rlDetail;

    public final RelativeLayout rlFeedback;

    public final RelativeLayout rlHuizen;

    public final RelativeLayout rlInvite;

    public final RelativeLayout rlKefu;

    public final RelativeLayout rlSetting;

    public final RelativeLayout rlTeam;

    public final TextView tvDcotorNum;

    public final TextView tvDcotorTitle;

    public final TextView tvDoctorName;

    public final TextView tvHospital;

    public final TextView tvHospitalDepartment;

    public MeDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which matches the empty onFieldChange.
        super(bindingComponent, root, 0);
        // Each cast throws ClassCastException if the layout's view for that id is of another type.
        // The order of these assignments does not matter because each one reads a fixed slot.
        Object[] bindings = mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds);
        this.dvdHuizhen = (View) bindings[16];
        this.dvdInvite = (View) bindings[20];
        this.dvdTeam = (View) bindings[12];
        this.ivAuthorState = (ImageView) bindings[7];
        this.ivDoctorIcon = (ImageView) bindings[2];
        this.ivFeedbackSetting = (ImageView) bindings[31];
        this.ivHospital = (ImageView) bindings[9];
        this.ivMeHz = (ImageView) bindings[18];
        this.ivMeInvite = (ImageView) bindings[22];
        this.ivMeKefu = (ImageView) bindings[25];
        this.ivMeSetting = (ImageView) bindings[28];
        this.ivMeTeam = (ImageView) bindings[14];
        this.ivRight1 = (ImageView) bindings[8];
        this.ivRight2 = (ImageView) bindings[15];
        this.ivRight3 = (ImageView) bindings[19];
        this.ivRight4 = (ImageView) bindings[26];
        this.ivRight5 = (ImageView) bindings[29];
        this.ivRight6 = (ImageView) bindings[23];
        this.ivRight8 = (ImageView) bindings[32];
        this.llDoctor = (LinearLayout) bindings[3];
        this.rootScrollView = (ScrollView) bindings[0];
        // The root's layout tag is cleared after mapping, so bind rejects this view afterwards.
        this.rootScrollView.setTag(null);
        this.rlDetail = (RelativeLayout) bindings[1];
        this.rlFeedback = (RelativeLayout) bindings[30];
        this.rlHuizen = (RelativeLayout) bindings[17];
        this.rlInvite = (RelativeLayout) bindings[21];
        this.rlKefu = (RelativeLayout) bindings[24];
        this.rlSetting = (RelativeLayout) bindings[27];
        this.rlTeam = (RelativeLayout) bindings[13];
        this.tvDcotorNum = (TextView) bindings[6];
        this.tvDcotorTitle = (TextView) bindings[5];
        this.tvDoctorName = (TextView) bindings[4];
        this.tvHospital = (TextView) bindings[10];
        this.tvHospitalDepartment = (TextView) bindings[11];
        setRootTag(root);
        // The first pass is requested only once all 33 slots have been read into fields.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A full invalidate, and the only bit this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no nested bindings, so this flag alone decides.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, every change id returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock; no view is updated from data in this pass.
            mDirtyFlags = 0;
        }
    }

    public static MeDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag; a null or other tag throws a RuntimeException
        // showing what was found.
        if (!"layout/fragment_me_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MeDetailsBinding(bindingComponent, view);
    }
}
