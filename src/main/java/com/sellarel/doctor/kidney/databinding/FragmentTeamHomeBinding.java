/*
 * Exposes a summary screen inside a ScrollView root: a patient icon, a total count label and four
 * RelativeLayout rows, each with a value label and a trailing ImageView. The measure row also has
 * a hint and a count label. All seventeen views come from mapBindings by id, and no data is bound,
 * so code that sets texts and click handlers on the public fields drives the screen. The only
 * state is the dirty flag: construction sets it and executeBindings clears it.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class FragmentTeamHomeBinding extends ViewDataBinding {
  
  private static final IncludedLayouts sIncludes = null;
  /**
   * Sixteen ids fill slots 1 to 16 in the order the rows appear: measure row at 3 to 7, add row at
   * 8 to 10, drug row at 11 to 13, no-measure row at 14 to 16.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_patient_icon, 1);
    sViewsWithIds.put(R.id.tv_users_all_count, 2);
    sViewsWithIds.put(R.id.rl_measure, 3);
    sViewsWithIds.put(R.id.tv_month_measure_hint, 4);
    sViewsWithIds.put(R.id.tv_measure_count, 5);
    sViewsWithIds.put(R.id.tv_measure_users, 6);
    sViewsWithIds.put(R.id.iv_right_0, 7);
    sViewsWithIds.put(R.id.rl_add, 8);
    sViewsWithIds.put(R.id.tv_inc_users, 9);
    sViewsWithIds.put(R.id.iv_right_1, 10);
    sViewsWithIds.put(R.id.rl_drug_off, 11);
    sViewsWithIds.put(R.id.tv_drug_users, 12);
    sViewsWithIds.put(R.id.iv_right_2, 13);
    sViewsWithIds.put(R.id.rl_no_measure, 14);
    sViewsWithIds.put(R.id.tv_no_measure_users, 15);
    sViewsWithIds.put(R.id.iv_right_3, 16);
  }
  /**
   * The flag moves from all bits set, to 0x1 from the constructor's invalidateAll, to 0 after
   * executeBindings.
   */
  private long mDirtyFlags = -1L;
  // views
  public final android.widget.ImageView ivPatientIcon;
  public final android.widget.ImageView ivRight0;
  public final android.widget.ImageView ivRight1;
  public final android.widget.ImageView ivRight2;
  public final android.widget.ImageView ivRight3;
  private final android.widget.ScrollView mRootLayout;
  public final android.widget.RelativeLayout rlAdd;
  public final android.widget.RelativeLayout rlDrugOff;
  public final android.widget.RelativeLayout rlMeasure;
  public final android.widget.RelativeLayout rlNoMeasure;
  public final android.widget.TextView tvDrugUsers;
  public final android.widget.TextView tvIncUsers;
  public final android.widget.TextView tvMeasureCount;
  public final android.widget.TextView tvMeasureUsers;
  public final android.widget.TextView tvMonthMeasureHint;
  public final android.widget.TextView tvNoMeasureUsers;
  public final android.widget.TextView tvUsersAllCount;

  public FragmentTeamHomeBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Seventeen slots cover the root in slot 0 plus the sixteen mapped ids.
    final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
    this.ivPatientIcon = (android.widget.ImageView) bindings[1];
    this.ivRight0 = (android.widget.ImageView) bindings[7];
    this.ivRight1 = (android.widget.ImageView) bindings[10];
    this.ivRight2 = (android.widget.ImageView) bindings[13];
    this.ivRight3 = (android.widget.ImageView) bindings[16];
    this.mRootLayout = (android.widget.ScrollView) bindings[0];
    // The root tag is dropped after mapping; setRootTag below then attaches this binding to the
    // root.
    this.mRootLayout.setTag(null);
    this.rlAdd = (android.widget.RelativeLayout) bindings[8];
    this.rlDrugOff = (android.widget.RelativeLayout) bindings[11];
    this.rlMeasure = (android.widget.RelativeLayout) bindings[3];
    this.rlNoMeasure = (android.widget.RelativeLayout) bindings[14];
    this.tvDrugUsers = (android.widget.TextView) bindings[12];
    this.tvIncUsers = (android.widget.TextView) bindings[9];
    this.tvMeasureCount = (android.widget.TextView) bindings[5];
    this.tvMeasureUsers = (android.widget.TextView) bindings[6];
    this.tvMonthMeasureHint = (android.widget.TextView) bindings[4];
    this.tvNoMeasureUsers = (android.widget.TextView) bindings[15];
    this.tvUsersAllCount = (android.widget.TextView) bindings[2];
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings rather than running it, so several invalidations before the next
    // pass collapse into one pass.
    requestRebind();
}
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
}
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        default :return false;
    }
}
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Reading and zeroing the flag in one synchronized block keeps hasPendingBindings from
        // reporting a pass that has already run.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  public static FragmentTeamHomeBinding bind(View view, DataBindingComponent bindingComponent) {
    // Checks the root's tag for this layout and throws on any other value, including null.
    if (!"layout/fragment_team_home_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new FragmentTeamHomeBinding(bindingComponent, view);
  }
}
