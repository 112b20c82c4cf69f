/*
 * Wraps a CoordinatorLayout root holding patient and message count labels and a RecyclerView,
 * located by id. The constructor casts each slot to its field type and requests one rebind. That
 * rebind only clears the dirty flag, since the layout has no data variables.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class FragmentTeamHomeMBinding extends ViewDataBinding {
  
  private static final IncludedLayouts sIncludes = null;
  /**
   * Five ids take slots 1 to 5, the root slot 0, giving the array size 6.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_patient_count_label, 1);
    sViewsWithIds.put(R.id.tv_patient_count, 2);
    sViewsWithIds.put(R.id.tv_new_msg_count, 3);
    sViewsWithIds.put(R.id.tv_msg_count, 4);
    sViewsWithIds.put(R.id.rv_new_patient, 5);
  }
  private long mDirtyFlags = -1L;
  // views
  private final android.support.design.widget.CoordinatorLayout mRootLayout;
  public final android.support.v7.widget.RecyclerView rvNewPatient;
  public final android.widget.TextView tvMsgCount;
  public final android.widget.TextView tvNewMsgCount;
  public final android.widget.TextView tvPatientCount;
  public final android.widget.TextView tvPatientCountLabel;

  public FragmentTeamHomeMBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // A view whose id is absent from the map and which has no binding tag is simply not captured.
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    // The root is cast to the design library's CoordinatorLayout, so the layout must use that
    // class at its top.
    this.mRootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
    this.mRootLayout.setTag(null);
    this.rvNewPatient = (android.support.v7.widget.RecyclerView) bindings[5];
    this.tvMsgCount = (android.widget.TextView) bindings[4];
    this.tvNewMsgCount = (android.widget.TextView) bindings[3];
    this.tvPatientCount = (android.widget.TextView) bindings[2];
    this.tvPatientCountLabel = (android.widget.TextView) bindings[1];
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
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
        // With no observable fields, any field change returns false and no rebind follows.
        default :return false;
    }
}
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  public static FragmentTeamHomeMBinding bind(View view, DataBindingComponent bindingComponent) {
    // Accepts only a root tagged for this layout and throws otherwise.
    if (!"layout/fragment_team_home_m_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new FragmentTeamHomeMBinding(bindingComponent, view);
  }
}
