/*
 * Binds the doctor's own profile screen to an Account. setAccount stores the account and schedules
 * a rebind. executeBindings copies name, hospital, department, title, specialty, location and
 * description into text views, picks a gender string, and chooses an authentication icon from the
 * authenticated code. Views without bound values, such as the row layouts, arrows, back image,
 * save text, age text and head image, are located through the static id table and only exposed as
 * fields. Nothing is observed, so a changed Account only shows after setAccount is called again or
 * the binding is invalidated.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.BR;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.view.RoundedImageView;

public class ActivityPersonalInfoBinding extends ViewDataBinding {
    /**
     * Null because this layout has no included layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView arrow1;
    public final ImageView arrow2;
    public final ImageView arrow3;
    public final ImageView arrow4;
    public final ImageView arrow5;
    public final ImageView arrow6;
    public final ImageView arrow7;
    public final ImageView arrow8;
    public final ImageView arrow9;
    public final ImageView arrow10;
    public final ImageView backImage;
    public final ImageView authIcon;
    public final RoundedImageView headImage;
    public final RelativeLayout ageLayout;
    public final RelativeLayout authenticationLayout;
    public final RelativeLayout departmentLayout;
    public final RelativeLayout genderLayout;
    public final RelativeLayout headLayout;
    public final RelativeLayout hospitalLayout;
    public final RelativeLayout locationLayout;
    public final RelativeLayout nameLayout;
    public final RelativeLayout rankLayout;
    public final RelativeLayout specialityLayout;
    public final RelativeLayout summaryLayout;
    public final TextView ageText;
    public final TextView locationText;
    public final TextView saveText;
    public final TextView departmentText;
    public final TextView descriptionText;
    public final TextView genderText;
    public final TextView specialtyText;
    public final TextView hospitalText;
    public final TextView nameText;
    public final TextView titleText;
    private Account account;
    /**
     * Bit 1 marks a new account and bit 2 a full invalidation. executeBindings adds bits 4 to 0x80
     * to its local copy only, to record which icon and gender branch it took.
     */
    private long dirtyFlags = -1;
    private final CoordinatorLayout rootLayout;

    public ActivityPersonalInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields. Account is a plain variable, so onFieldChange never has work
        // to do.
        super(bindingComponent, root, 0);
        // 35 slots: slots 1 to 9 carry bound values and are found by binding tag, and slots 10 to
        // 34 are found by id through sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds);
        this.arrow1 = (ImageView) bindings[14];
        this.arrow10 = (ImageView) bindings[34];
        this.arrow2 = (ImageView) bindings[16];
        this.arrow3 = (ImageView) bindings[18];
        this.arrow4 = (ImageView) bindings[21];
        this.arrow5 = (ImageView) bindings[24];
        this.arrow6 = (ImageView) bindings[26];
        this.arrow7 = (ImageView) bindings[28];
        this.arrow8 = (ImageView) bindings[30];
        this.arrow9 = (ImageView) bindings[32];
        this.backImage = (ImageView) bindings[10];
        this.authIcon = (ImageView) bindings[3];
        // Views found by binding tag have that tag cleared once mapped, leaving it free for other
        // use. Id-mapped views are not touched.
        this.authIcon.setTag((Object) null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.headImage = (RoundedImageView) bindings[13];
        this.ageLayout = (RelativeLayout) bindings[17];
        this.authenticationLayout = (RelativeLayout) bindings[22];
        this.departmentLayout = (RelativeLayout) bindings[27];
        this.genderLayout = (RelativeLayout) bindings[20];
        this.headLayout = (RelativeLayout) bindings[12];
        this.hospitalLayout = (RelativeLayout) bindings[25];
        this.locationLayout = (RelativeLayout) bindings[23];
        this.nameLayout = (RelativeLayout) bindings[15];
        this.rankLayout = (RelativeLayout) bindings[29];
        this.specialityLayout = (RelativeLayout) bindings[31];
        this.summaryLayout = (RelativeLayout) bindings[33];
        this.ageText = (TextView) bindings[19];
        this.locationText = (TextView) bindings[4];
        this.locationText.setTag((Object) null);
        this.saveText = (TextView) bindings[11];
        this.departmentText = (TextView) bindings[6];
        this.departmentText.setTag((Object) null);
        this.descriptionText = (TextView) bindings[9];
        this.descriptionText.setTag((Object) null);
        this.genderText = (TextView) bindings[2];
        this.genderText.setTag((Object) null);
        this.specialtyText = (TextView) bindings[8];
        this.specialtyText.setTag((Object) null);
        this.hospitalText = (TextView) bindings[5];
        this.hospitalText.setTag((Object) null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag((Object) null);
        this.titleText = (TextView) bindings[7];
        this.titleText.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    public void setAccount(Account account) {
        this.account = account;
        synchronized (this) {
            // Setting bit 1 is enough for executeBindings, which tests bits 1 and 2 together.
            this.dirtyFlags |= 1;
        }
        // Notifies observers of the account property. The rebind itself is deferred, so several
        // setAccount calls before the next frame collapse into one pass.
        notifyPropertyChanged(BR.account);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are snapshotted and cleared under the lock, so a setAccount during this pass sets
        // fresh bits and schedules its own rebind.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Account account = this.account;
        int notAuthenticated;
        String location;
        int authenticated;
        String specialty;
        String hospital;
        String description;
        String realName;
        String title;
        String department;
        String gender;
        // A set bit 1 or 2 means a new account or a full invalidation. Otherwise every value stays
        // null and no view is touched.
        if ((dirtyFlags & 3) != 0) {
            Boolean male;
            if (account != null) {
                description = account.getDescription();
                hospital = account.getHospital();
                title = account.getTitle();
                realName = account.getRealName();
                department = account.getDepartment();
                specialty = account.getSpecialty();
                authenticated = account.getAuthenticated();
                location = account.getLocation();
                male = account.isMale();
            } else {
                specialty = null;
                description = null;
                hospital = null;
                location = null;
                title = null;
                realName = null;
                department = null;
                authenticated = 0;
                male = null;
            }
            if (authenticated == 0) {
                notAuthenticated = 1;
            } else {
                notAuthenticated = 0;
            }
            // safeUnbox turns a null Boolean into false, so an unknown gender falls to the female
            // string.
            boolean isMale = DynamicUtil.safeUnbox(male);
            // 0x20: not authenticated, 0x10: authenticated or under review
            if ((dirtyFlags & 3) != 0) {
                if (notAuthenticated != 0) {
                    dirtyFlags |= 0x20;
                } else {
                    dirtyFlags |= 0x10;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (isMale) {
                    dirtyFlags |= 0x80;
                } else {
                    dirtyFlags |= 0x40;
                }
            }
            // Both strings are read from genderText's resources.
            gender = isMale ? this.genderText.getResources().getString(R.string.male) : this.genderText.getResources().getString(R.string.female);
        } else {
            notAuthenticated = 0;
            title = null;
            department = null;
            authenticated = 0;
            location = null;
            hospital = null;
            description = null;
            gender = null;
            realName = null;
            specialty = null;
        }
        Drawable authDrawable;
        // Reached only for a non-zero authenticated code. For example, code 1 sets bit 8 and loads
        // ic_yirenzheng, while code 2 sets bit 4 and loads ic_shenhezhong.
        if ((dirtyFlags & 0x10) != 0) {
            int verified;
            if (authenticated == 1) {
                verified = 1;
            } else {
                verified = 0;
            }
            if ((dirtyFlags & 0x10) != 0) {
                if (verified != 0) {
                    dirtyFlags = 8 | dirtyFlags;
                } else {
                    dirtyFlags = 4 | dirtyFlags;
                }
            }
            authDrawable = verified != 0 ? getDrawableFromResource(this.authIcon, R.drawable.ic_yirenzheng) : getDrawableFromResource(this.authIcon, R.drawable.ic_shenhezhong);
        } else {
            authDrawable = null;
        }
        // This step fills the case the block above skips: code 0 leaves authDrawable null there
        // and picks ic_weirenzheng here. For non-zero codes it keeps the earlier choice, so it
        // must come after that block.
        if ((dirtyFlags & 3) != 0) {
            if (notAuthenticated != 0) {
                authDrawable = getDrawableFromResource(this.authIcon, R.drawable.ic_weirenzheng);
            }
        } else {
            // Without a dirty account bit the icon stays unset, matching the skipped setters
            // below.
            authDrawable = null;
        }
        if ((dirtyFlags & 3) != 0) {
            // With an account bit set, one of the three icons has been chosen by this point.
            ImageViewBindingAdapter.setImageDrawable(this.authIcon, authDrawable);
            // TextViewBindingAdapter.setText skips the update when the text is unchanged, so
            // rebinding the same account does not rewrite the views.
            TextViewBindingAdapter.setText(this.locationText, location);
            TextViewBindingAdapter.setText(this.departmentText, department);
            TextViewBindingAdapter.setText(this.descriptionText, description);
            TextViewBindingAdapter.setText(this.genderText, gender);
            TextViewBindingAdapter.setText(this.specialtyText, specialty);
            TextViewBindingAdapter.setText(this.hospitalText, hospital);
            TextViewBindingAdapter.setText(this.nameText, realName);
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }

    public static ActivityPersonalInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag. A view from any other layout throws below.
        if ("layout/activity_personal_info_0".equals(view.getTag())) {
            return new ActivityPersonalInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException(new StringBuilder().append("view tag isn't correct on view:").append(view.getTag()).toString());
    }

    static {
        // Slots 10 to 34 hold views with no bound expression, and their field casts depend on
        // these numbers; for example, R.id.riv_api_head at slot 13 becomes headImage.
        sViewsWithIds.put(R.id.iv_api_back, 10);
        sViewsWithIds.put(R.id.tv_api_save, 11);
        sViewsWithIds.put(R.id.rl_api_head, 12);
        sViewsWithIds.put(R.id.riv_api_head, 13);
        sViewsWithIds.put(R.id.iv_api_arrow_1, 14);
        sViewsWithIds.put(R.id.rl_api_name, 15);
        sViewsWithIds.put(R.id.iv_api_arrow_2, 16);
        sViewsWithIds.put(R.id.rl_api_age, 17);
        sViewsWithIds.put(R.id.iv_api_arrow_3, 18);
        sViewsWithIds.put(R.id.tv_age, 19);
        sViewsWithIds.put(R.id.rl_api_gender, 20);
        sViewsWithIds.put(R.id.iv_api_arrow_4, 21);
        sViewsWithIds.put(R.id.rl_api_authentication, 22);
        sViewsWithIds.put(R.id.rl_api_location, 23);
        sViewsWithIds.put(R.id.iv_api_arrow_5, 24);
        sViewsWithIds.put(R.id.rl_api_hospital, 25);
        sViewsWithIds.put(R.id.iv_api_arrow_6, 26);
        sViewsWithIds.put(R.id.rl_api_department, 27);
        sViewsWithIds.put(R.id.iv_api_arrow_7, 28);
        sViewsWithIds.put(R.id.rl_api_rank, 29);
        sViewsWithIds.put(R.id.iv_api_arrow_8, 30);
        sViewsWithIds.put(R.id.rl_api_speciality, 31);
        sViewsWithIds.put(R.id.iv_api_arrow_9, 32);
        sViewsWithIds.put(R.id.rl_api_summary, 33);
        sViewsWithIds.put(R.id.iv_api_arrow_10, 34);
    }
}
