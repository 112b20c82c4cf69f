/*
 * Binds the personal-info layout to an Account object. The constructor finds 42 views through
 * mapBindings, using a static id-to-slot table plus one included toolbar layout, keeps them in
 * public fields and schedules a first binding pass. Pending work is held in the bit mask
 * dirtyFlags: 0x1 marks a toolbar change, 0x2 a new account and 0x4 a full invalidation.
 * setAccount and invalidateAll set bits and request a rebind. executeBindings later takes and
 * clears the mask under the lock, copies eight Account values into text views when 0x2 or 0x4 is
 * set, and then flushes the toolbar's own bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import com.sellarel.doctor.kidney.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.view.RoundedImageView;

public class ActivityPersonalInfoNewBinding extends android.databinding.ViewDataBinding {


    /**
     * Holds 42 view slots. Slot 0 is the layout root, which includes tool_bar_img_text_text; that
     * included binding is placed at slot 9.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = new android.databinding.ViewDataBinding.IncludedLayouts(42);
    private static final SparseIntArray idToViewIndex;

    static {
        // Slot 9 splits the array: slots 1 to 8 are the views whose text is bound, and slots 10 to
        // 41 are views found only by id.
        includes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{9}, new int[]{
                com.sellarel.doctor.kidney.R.layout.tool_bar_img_text_text});
        // Maps each layout id to the array slot that the constructor casts. If an id moves, this
        // table and the constructor's index must change together, or a cast will read the wrong
        // view.
        idToViewIndex = new SparseIntArray();
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.rl_head, 10);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.iv_doctor_icon, 11);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.iv_right_0, 12);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.rl_name, 13);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.tv_name_hint, 14);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.iv_right_1, 15);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.rl_age, 16);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.et_age, 17);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.iv_right_2, 18);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.rl_gender, 19);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.iv_right_3, 20);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.rl_authentication, 21);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.iv_authentication, 22);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.rl_address, 23);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.tv_address_hint, 24);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.iv_right_4, 25);
        // The id rl_hospitall fills the field rlHospital through slot 26, so the id and the field
        // name differ here.
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.rl_hospitall, 26);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.tv_hospital_hont, 27);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.iv_right_5, 28);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.rl_keshi, 29);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.tv_keshi_hint, 30);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.iv_right_6, 31);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.rl_zhicheng, 32);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.tv_zhicheng_hint, 33);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.iv_right_7, 34);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.ll_bottom, 35);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.rl_good_at, 36);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.tv_good_at_hint, 37);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.iv_right_8, 38);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.rl_des, 39);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.tv_hospital_hint, 40);
        idToViewIndex.put(com.sellarel.doctor.kidney.R.id.iv_right_9, 41);
    }

    public final TextView etAge;
    public final ImageView ivAuthentication;
    public final RoundedImageView ivDoctorIcon;
    public final ImageView ivRight0;
    public final ImageView ivRight1;
    public final ImageView ivRight2;
    public final ImageView ivRight3;
    public final ImageView ivRight4;
    public final ImageView ivRight5;
    public final ImageView ivRight6;
    public final ImageView ivRight7;
    public final ImageView ivRight8;
    public final ImageView ivRight9;
    public final LinearLayout llBottom;
    public final RelativeLayout rlAddress;
    public final RelativeLayout rlAge;
    public final RelativeLayout rlAuthentication;
    public final RelativeLayout rlDes;
    public final RelativeLayout rlGender;
    public final RelativeLayout rlGoodAt;
    public final RelativeLayout rlHead;
    public final RelativeLayout rlHospital;
    public final RelativeLayout rlKeshi;
    public final RelativeLayout rlName;
    public final RelativeLayout rlZhicheng;
    public final ToolBarImgTextTextBinding toolBar;
    public final TextView tvAddressHint;
    public final TextView tvDepartment;
    public final TextView tvDescription;
    public final TextView tvGender;
    public final TextView tvGoodAtHint;
    public final TextView tvHospital;
    public final TextView tvHospitalHint;
    public final TextView tvHospitalHont;
    public final TextView tvKeshiHint;
    public final TextView tvLocation;
    public final TextView tvNameHint;
    public final TextView tvRealName;
    public final TextView tvSpecialty;
    public final TextView tvTitle;
    public final TextView tvZhichengHint;
    /**
     * Starts with every bit set, so the binding counts as pending before the constructor's
     * invalidateAll replaces the mask with 0x4.
     */
    private long dirtyFlags = -1L;
    /**
     * Last value given to setAccount. It is null until then, and a null account makes the bound
     * text views receive null.
     */
    private Account account;
    private final RelativeLayout toolBarRoot;

    /**
     * The count 1 passed to super is the number of observed local fields. The toolbar binding is
     * local field 0, which matches case 0 in onFieldChange.
     */
    public ActivityPersonalInfoNewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 42, includes, idToViewIndex);
        this.etAge = (TextView) bindings[17];
        this.ivAuthentication = (ImageView) bindings[22];
        this.ivDoctorIcon = (RoundedImageView) bindings[11];
        this.ivRight0 = (ImageView) bindings[12];
        this.ivRight1 = (ImageView) bindings[15];
        this.ivRight2 = (ImageView) bindings[18];
        this.ivRight3 = (ImageView) bindings[20];
        this.ivRight4 = (ImageView) bindings[25];
        this.ivRight5 = (ImageView) bindings[28];
        this.ivRight6 = (ImageView) bindings[31];
        this.ivRight7 = (ImageView) bindings[34];
        this.ivRight8 = (ImageView) bindings[38];
        this.ivRight9 = (ImageView) bindings[41];
        this.llBottom = (LinearLayout) bindings[35];
        this.toolBarRoot = (RelativeLayout) bindings[0];
        // Only the views at slots 0 to 8 have their tag reset to null after lookup. The views
        // mapped by id keep theirs.
        this.toolBarRoot.setTag(null);
        this.rlAddress = (RelativeLayout) bindings[23];
        this.rlAge = (RelativeLayout) bindings[16];
        this.rlAuthentication = (RelativeLayout) bindings[21];
        this.rlDes = (RelativeLayout) bindings[39];
        this.rlGender = (RelativeLayout) bindings[19];
        this.rlGoodAt = (RelativeLayout) bindings[36];
        this.rlHead = (RelativeLayout) bindings[10];
        this.rlHospital = (RelativeLayout) bindings[26];
        this.rlKeshi = (RelativeLayout) bindings[29];
        this.rlName = (RelativeLayout) bindings[13];
        this.rlZhicheng = (RelativeLayout) bindings[32];
        this.toolBar = (ToolBarImgTextTextBinding) bindings[9];
        // Registers the included toolbar as a child binding, so its rebind requests and change
        // notices flow through this binding.
        setContainedBinding(this.toolBar);
        this.tvLocation = (TextView) bindings[3];
        this.tvLocation.setTag(null);
        this.tvAddressHint = (TextView) bindings[24];
        this.tvDescription = (TextView) bindings[8];
        this.tvDescription.setTag(null);
        this.tvGender = (TextView) bindings[2];
        this.tvGender.setTag(null);
        this.tvSpecialty = (TextView) bindings[7];
        this.tvSpecialty.setTag(null);
        this.tvGoodAtHint = (TextView) bindings[37];
        this.tvHospital = (TextView) bindings[4];
        this.tvHospital.setTag(null);
        this.tvHospitalHint = (TextView) bindings[40];
        this.tvHospitalHont = (TextView) bindings[27];
        this.tvDepartment = (TextView) bindings[5];
        this.tvDepartment.setTag(null);
        this.tvKeshiHint = (TextView) bindings[30];
        this.tvRealName = (TextView) bindings[1];
        this.tvRealName.setTag(null);
        this.tvNameHint = (TextView) bindings[14];
        this.tvTitle = (TextView) bindings[6];
        this.tvTitle.setTag(null);
        this.tvZhichengHint = (TextView) bindings[33];
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Forces the first pass to fill every bound view, even if setAccount is never called.
        invalidateAll();
    }

    /**
     * Overwrites the mask with 0x4 instead of OR-ing it in, because a full refresh covers every
     * other bit. 0x4 falls inside the 0x6 test in executeBindings, so account text is rebound even
     * when only invalidateAll was called. The toolbar is invalidated as well, so both bindings
     * redraw.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Has no equality check: passing the same account again still sets 0x2 and rebinds. The value
     * null is accepted; it clears the text views, and the gender view falls back to the female
     * string. Observers are notified with property id 1 before the rebind is requested.
     */
    public void setAccount(Account Account) {
        this.account = Account;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImgTextTextBinding) observable, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-object change (BR._all) sets bit 0x1. That bit lies outside 0x6, so it triggers
     * no text update, only the toolbar flush at the end of executeBindings. Returning true tells
     * the caller that a rebind is needed.
     */
    private boolean onChangeToolBar(ToolBarImgTextTextBinding ToolBar, int fieldId) {
        if (fieldId == com.sellarel.doctor.kidney.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock. Changes that arrive during this pass then
        // set fresh bits and are picked up by the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String accountDescription = null;
        java.lang.String accountHospital = null;
        java.lang.String accountTitle = null;
        java.lang.Boolean accountIsMale = null;
        java.lang.String accountRealName = null;
        java.lang.String accountDepartment = null;
        java.lang.String accountSpecialty = null;
        // Reads the account once, so a setAccount call during the pass cannot mix fields from two
        // accounts.
        com.sellarel.framework.data.bean.Account account = this.account;
        java.lang.String accountLocation = null;
        java.lang.String tvGenderAndroidStringMaleTvGenderAndroidStringFemale = null;

        // 0x6 combines 0x2 (new account) and 0x4 (full refresh). For example, a toolbar change
        // followed by setAccount leaves 0x3; 0x3 & 0x6 = 0x2, which is nonzero, so the text is
        // rebound. A toolbar-only mask of 0x1 gives 0 and skips this block.
        if ((dirtyFlags & 0x6L) != 0) {


            if (account != null) {
                accountDescription = account.getDescription();
                accountHospital = account.getHospital();
                accountTitle = account.getTitle();
                accountIsMale = account.isMale();
                accountRealName = account.getRealName();
                accountDepartment = account.getDepartment();
                accountSpecialty = account.getSpecialty();
                accountLocation = account.getLocation();
            }
            // safeUnbox turns a null Boolean into false. A missing account or a missing gender
            // therefore shows the female string.
            final boolean accountIsMaleUnboxed = android.databinding.DynamicUtil.safeUnbox(accountIsMale);
            if ((dirtyFlags & 0x6L) != 0) {
                if (accountIsMaleUnboxed) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // read account.isMale() ? @string/male : @string/female
            tvGenderAndroidStringMaleTvGenderAndroidStringFemale = accountIsMaleUnboxed ? tvGender.getResources().getString(com.sellarel.doctor.kidney.R.string.male) : tvGender.getResources().getString(com.sellarel.doctor.kidney.R.string.female);
        }
        // Pushes all eight values together. With a null account, seven views get null text and the
        // gender view still gets a string resource.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLocation, accountLocation);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, accountDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGender, tvGenderAndroidStringMaleTvGenderAndroidStringFemale);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSpecialty, accountSpecialty);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHospital, accountHospital);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDepartment, accountDepartment);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRealName, accountRealName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, accountTitle);
        }
        // Runs on every pass whatever the mask holds, so pending toolbar bindings are flushed
        // along with this binding.
        executeBindingsOn(toolBar);
    }


    /**
     * Accepts only a view tagged exactly with this layout's tag. Any other tag, including null,
     * throws a RuntimeException that shows the tag found.
     */
    public static ActivityPersonalInfoNewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_personal_info_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPersonalInfoNewBinding(bindingComponent, view);
    }
}
