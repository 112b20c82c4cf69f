/*
 * Wraps a RelativeLayout root holding cancel, commit and count labels and a content EditText, each
 * located by id. Construction sets a single dirty bit and requests a rebind. executeBindings then
 * clears the bit without updating any view, because the layout has no bound expressions.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class FragmentSuspendDescEditBinding extends ViewDataBinding {
  
  private static final IncludedLayouts sIncludes = null;
  /**
   * The edit field is listed last, so it lands in slot 4 although it is the main input; slot 0 is
   * the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_cancel, 1);
    sViewsWithIds.put(R.id.tv_commit, 2);
    sViewsWithIds.put(R.id.tv_count, 3);
    sViewsWithIds.put(R.id.et_content, 4);
  }
  private long mDirtyFlags = -1L;
  // views
  public final android.widget.EditText etContent;
  private final android.widget.RelativeLayout mRootLayout;
  public final android.widget.TextView tvCancel;
  public final android.widget.TextView tvCommit;
  public final android.widget.TextView tvCount;

  public FragmentSuspendDescEditBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // A count of 5 covers slots 0 to 4 from the map above.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.etContent = (android.widget.EditText) bindings[4];
    // The root is a RelativeLayout here, so reusing this class with a layout rooted in another
    // type would fail at this cast.
    this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
    this.mRootLayout.setTag(null);
    this.tvCancel = (android.widget.TextView) bindings[1];
    this.tvCommit = (android.widget.TextView) bindings[2];
    this.tvCount = (android.widget.TextView) bindings[3];
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // requestRebind runs after the lock is released, so the scheduled pass can take the lock
    // itself.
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
  public static FragmentSuspendDescEditBinding bind(View view, DataBindingComponent bindingComponent) {
    // The tag must match this layout exactly, otherwise a RuntimeException naming the tag found is
    // thrown.
    if (!"layout/fragment_suspend_desc_edit_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new FragmentSuspendDescEditBinding(bindingComponent, view);
  }
}
