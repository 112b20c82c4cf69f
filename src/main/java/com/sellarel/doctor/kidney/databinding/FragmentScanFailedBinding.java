/*
 * Wraps a LinearLayout root with a single re-scan TextView located by id. Construction schedules
 * one rebind, and that rebind only clears the dirty flag, since no data is bound.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class FragmentScanFailedBinding extends ViewDataBinding {
  
  private static final IncludedLayouts sIncludes = null;
  /**
   * One id in slot 1, root in slot 0; mapBindings is asked for 2 slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_re_scan, 1);
  }
  private long mDirtyFlags = -1L;
  // views
  private final android.widget.LinearLayout mRootLayout;
  public final android.widget.TextView tvReScan;

  public FragmentScanFailedBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The count must cover the highest slot plus one; a smaller value would leave a slot out of
    // the array.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.mRootLayout = (android.widget.LinearLayout) bindings[0];
    this.mRootLayout.setTag(null);
    this.tvReScan = (android.widget.TextView) bindings[1];
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        // Setting the flag before requestRebind keeps hasPendingBindings true until the scheduled
        // pass clears it.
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
  public static FragmentScanFailedBinding bind(View view, DataBindingComponent bindingComponent) {
    // The tag check guards the cast of the root to LinearLayout in the constructor.
    if (!"layout/fragment_scan_failed_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new FragmentScanFailedBinding(bindingComponent, view);
  }
}
