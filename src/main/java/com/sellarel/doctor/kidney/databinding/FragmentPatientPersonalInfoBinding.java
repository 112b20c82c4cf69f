/*
 * Looks up 52 views of a layout by id once, at construction, and exposes them as typed final
 * fields, together with a settable Patient reference. The static block assigns each id a slot from
 * 1 to 52, and mapBindings fills a 53-slot array from the inflated tree, with the root at slot 0.
 * The constructor reads every field from its slot, clears the root's tag, stores the binding on
 * the root, and invalidates so that one pass is scheduled. That pass only resets the dirty flags;
 * no view is written by this class. bind is the checked entry point that guards against being
 * handed the wrong layout.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.java.Patient;

public class FragmentPatientPersonalInfoBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Created inline, unlike the other maps here, and filled by the static block below; it holds
     * 52 ids mapped to slots 1 to 52.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final FrameLayout flAddLabel;
    public final FrameLayout fppiFlContainer;
    public final ImageView fppiIvGender;
    public final ImageView fppiIvStar;
    public final LinearLayout fppiLlGenderAndAge;
    public final LinearLayout fppiLlName;
    public final LinearLayout fppiLlPatientMore;
    /**
     * Declared as an ImageView, so the view at slot 3 must be an ImageView or a subclass of it, or
     * the constructor's cast fails.
     */
    public final ImageView fppiRivHead;
    public final RelativeLayout fppiRlPatientBaseInfo;
    public final LinearLayout fppiRlPatientConversation;
    public final LinearLayout fppiRlPatientFollowUpConsultation;
    public final LinearLayout fppiRlPatientFollowUpPlan;
    public final LinearLayout fppiRlPatientSendCoupon;
    public final LinearLayout fppiRlPatientTest;
    public final TextView fppiTvAge;
    public final TextView fppiTvName;
    public final TextView fppiTvPatientConversation;
    public final TextView fppiTvPatientFollowUpConsultation;
    public final TextView fppiTvPatientFollowUpPlan;
    public final TextView fppiTvPatientMore;
    public final TextView fppiTvPatientSendCoupon;
    public final TextView fppiTvPatientTest;
    public final ImageView ivFollowUp;
    public final LinearLayout llAddPatient;
    /**
     * Read as a RelativeLayout from slot 11 despite the ll prefix; the cast decides what the
     * layout may hold there.
     */
    public final RelativeLayout llComplete;
    public final LinearLayout llDynamicHeaderContainer;
    public final LinearLayout llEmpty;
    public final LinearLayout llMenu;
    public final LinearLayout llStat1;
    public final LinearLayout llStat2;
    public final LinearLayout llStat3;
    public final LinearLayout llStatRoot;
    private final RelativeLayout mRoot;
    public final RelativeLayout rlDynamicHeader;
    public final LinearLayout rlFollowUp;
    public final RelativeLayout rlMomInfo;
    public final RecyclerView rvPatientCategoryList;
    public final TextView tvAddLabel;
    /**
     * Typed ImageView despite the tv prefix; the view with id tv_add_patient at slot 50 has to be
     * an image view.
     */
    public final ImageView tvAddPatient;
    public final TextView tvCompleteProfile;
    public final TextView tvDynamicTitle;
    public final TextView tvFppiPatientDocNum;
    public final TextView tvFppiPatientDocNumKey;
    public final TextView tvInfo1;
    public final TextView tvInfo2;
    public final TextView tvInfo3;
    public final TextView tvInfo4;
    public final TextView tvLabels;
    public final TextView tvNowMeasure;
    public final TextView tvStat1;
    public final TextView tvStat2;
    public final TextView tvStat3;
    public final View vDynamicHeaderDevider;
    /**
     * Only assigned in setPatient.
     */
    private Patient mPatient;
    /**
     * Holds 2 after invalidateAll and 0 after a pass; no other bit is set anywhere in this class.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.tv_now_measure, 1);
        sViewsWithIds.put(R.id.fppi_rl_patient_base_info, 2);
        sViewsWithIds.put(R.id.fppi_riv_head, 3);
        sViewsWithIds.put(R.id.fppi_fl_container, 4);
        sViewsWithIds.put(R.id.fppi_ll_name, 5);
        sViewsWithIds.put(R.id.fppi_tv_name, 6);
        sViewsWithIds.put(R.id.fppi_ll_gender_and_age, 7);
        sViewsWithIds.put(R.id.fppi_iv_gender, 8);
        sViewsWithIds.put(R.id.fppi_tv_age, 9);
        sViewsWithIds.put(R.id.fppi_iv_star, 10);
        sViewsWithIds.put(R.id.ll_complete, 11);
        sViewsWithIds.put(R.id.tv_fppi_patient_doc_num_key, 12);
        sViewsWithIds.put(R.id.tv_fppi_patient_doc_num, 13);
        sViewsWithIds.put(R.id.tv_complete_profile, 14);
        sViewsWithIds.put(R.id.tv_labels, 15);
        sViewsWithIds.put(R.id.fl_add_label, 16);
        sViewsWithIds.put(R.id.tv_add_label, 17);
        sViewsWithIds.put(R.id.rl_mom_info, 18);
        sViewsWithIds.put(R.id.tv_info_1, 19);
        sViewsWithIds.put(R.id.tv_info_2, 20);
        sViewsWithIds.put(R.id.tv_info_3, 21);
        sViewsWithIds.put(R.id.tv_info_4, 22);
        sViewsWithIds.put(R.id.ll_menu, 23);
        sViewsWithIds.put(R.id.fppi_rl_patient_conversation, 24);
        sViewsWithIds.put(R.id.fppi_tv_patient_conversation, 25);
        sViewsWithIds.put(R.id.fppi_rl_patient_follow_up_plan, 26);
        sViewsWithIds.put(R.id.fppi_tv_patient_follow_up_plan, 27);
        sViewsWithIds.put(R.id.fppi_rl_patient_send_coupon, 28);
        sViewsWithIds.put(R.id.fppi_tv_patient_send_coupon, 29);
        sViewsWithIds.put(R.id.fppi_ll_patient_more, 30);
        sViewsWithIds.put(R.id.fppi_tv_patient_more, 31);
        sViewsWithIds.put(R.id.fppi_rl_patient_test, 32);
        sViewsWithIds.put(R.id.fppi_tv_patient_test, 33);
        sViewsWithIds.put(R.id.fppi_rl_patient_follow_up_consultation, 34);
        sViewsWithIds.put(R.id.fppi_tv_patient_follow_up_consultation, 35);
        sViewsWithIds.put(R.id.rl_follow_up, 36);
        sViewsWithIds.put(R.id.iv_follow_up, 37);
        sViewsWithIds.put(R.id.ll_stat_root, 38);
        sViewsWithIds.put(R.id.ll_stat1, 39);
        sViewsWithIds.put(R.id.tv_stat1, 40);
        sViewsWithIds.put(R.id.ll_stat2, 41);
        sViewsWithIds.put(R.id.tv_stat2, 42);
        sViewsWithIds.put(R.id.ll_stat3, 43);
        sViewsWithIds.put(R.id.tv_stat3, 44);
        sViewsWithIds.put(R.id.v_dynamic_header_devider, 45);
        sViewsWithIds.put(R.id.ll_dynamic_header_container, 46);
        sViewsWithIds.put(R.id.rl_dynamic_header, 47);
        sViewsWithIds.put(R.id.tv_dynamic_title, 48);
        sViewsWithIds.put(R.id.ll_add_patient, 49);
        sViewsWithIds.put(R.id.tv_add_patient, 50);
        sViewsWithIds.put(R.id.rv_patient_category_list, 51);
        sViewsWithIds.put(R.id.ll_empty, 52);
    }

    public FragmentPatientPersonalInfoBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        // No observable local fields are registered, so onFieldChange has nothing to dispatch.
        super(bindingComponent, root, 0);
        // All bits set until invalidateAll, at the end of this constructor, replaces the value.
        this.mDirtyFlags = -1L;
        // 53 slots, root at 0 and the mapped views at 1 to 52; tv_now_measure was put at 1, so
        // bindings[1] becomes tvNowMeasure, and ll_empty at 52 becomes llEmpty. A slot whose id is
        // absent from the inflated tree stays null, and so does its field.
        final Object[] bindings = mapBindings(bindingComponent, root, 53, sIncludes, sViewsWithIds);
        this.flAddLabel = (FrameLayout) bindings[16];
        this.fppiFlContainer = (FrameLayout) bindings[4];
        this.fppiIvGender = (ImageView) bindings[8];
        this.fppiIvStar = (ImageView) bindings[10];
        this.fppiLlGenderAndAge = (LinearLayout) bindings[7];
        this.fppiLlName = (LinearLayout) bindings[5];
        this.fppiLlPatientMore = (LinearLayout) bindings[30];
        this.fppiRivHead = (ImageView) bindings[3];
        this.fppiRlPatientBaseInfo = (RelativeLayout) bindings[2];
        this.fppiRlPatientConversation = (LinearLayout) bindings[24];
        this.fppiRlPatientFollowUpConsultation = (LinearLayout) bindings[34];
        this.fppiRlPatientFollowUpPlan = (LinearLayout) bindings[26];
        this.fppiRlPatientSendCoupon = (LinearLayout) bindings[28];
        this.fppiRlPatientTest = (LinearLayout) bindings[32];
        this.fppiTvAge = (TextView) bindings[9];
        this.fppiTvName = (TextView) bindings[6];
        this.fppiTvPatientConversation = (TextView) bindings[25];
        this.fppiTvPatientFollowUpConsultation = (TextView) bindings[35];
        this.fppiTvPatientFollowUpPlan = (TextView) bindings[27];
        this.fppiTvPatientMore = (TextView) bindings[31];
        this.fppiTvPatientSendCoupon = (TextView) bindings[29];
        this.fppiTvPatientTest = (TextView) bindings[33];
        this.ivFollowUp = (ImageView) bindings[37];
        this.llAddPatient = (LinearLayout) bindings[49];
        this.llComplete = (RelativeLayout) bindings[11];
        this.llDynamicHeaderContainer = (LinearLayout) bindings[46];
        this.llEmpty = (LinearLayout) bindings[52];
        this.llMenu = (LinearLayout) bindings[23];
        this.llStat1 = (LinearLayout) bindings[39];
        this.llStat2 = (LinearLayout) bindings[41];
        this.llStat3 = (LinearLayout) bindings[43];
        this.llStatRoot = (LinearLayout) bindings[38];
        (this.mRoot = (RelativeLayout) bindings[0]).setTag((Object) null);
        this.rlDynamicHeader = (RelativeLayout) bindings[47];
        this.rlFollowUp = (LinearLayout) bindings[36];
        this.rlMomInfo = (RelativeLayout) bindings[18];
        this.rvPatientCategoryList = (RecyclerView) bindings[51];
        this.tvAddLabel = (TextView) bindings[17];
        this.tvAddPatient = (ImageView) bindings[50];
        this.tvCompleteProfile = (TextView) bindings[14];
        this.tvDynamicTitle = (TextView) bindings[48];
        this.tvFppiPatientDocNum = (TextView) bindings[13];
        this.tvFppiPatientDocNumKey = (TextView) bindings[12];
        this.tvInfo1 = (TextView) bindings[19];
        this.tvInfo2 = (TextView) bindings[20];
        this.tvInfo3 = (TextView) bindings[21];
        this.tvInfo4 = (TextView) bindings[22];
        this.tvLabels = (TextView) bindings[15];
        this.tvNowMeasure = (TextView) bindings[1];
        this.tvStat1 = (TextView) bindings[40];
        this.tvStat2 = (TextView) bindings[42];
        this.tvStat3 = (TextView) bindings[44];
        this.vDynamicHeaderDevider = (View) bindings[45];
        // Stores this binding on the root so it can be looked up from that view afterwards.
        this.setRootTag(root);
        // Marks the binding dirty and asks for a pass, so hasPendingBindings reports true right
        // after construction.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value counts as pending; 2 is what this class uses for a full
            // invalidation.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings clears the flags to 0.
            return this.mDirtyFlags != 0L;
        }
    }

    public void setPatient(final Patient mPatient) {
        // Only stores the reference; it sets no dirty bit and does not call requestRebind, so this
        // call alone changes no view.
        this.mPatient = mPatient;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // With no observed local fields, every notification is reported as unhandled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reset under the lock so that an invalidation racing with the pass is kept for the
            // next one.
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static FragmentPatientPersonalInfoBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's tag is accepted; any other tag, null included,
        // raises the RuntimeException with that tag in its message.
        if ("layout/fragment_patient_personal_info_0".equals(view.getTag())) {
            return new FragmentPatientPersonalInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
