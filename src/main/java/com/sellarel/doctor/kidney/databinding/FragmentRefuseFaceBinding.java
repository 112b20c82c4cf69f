/*
 * Exposes a reason label, a free-text EditText and a send button inside a ScrollView root, all
 * located by id. The constructor marks a rebind pending, and the later executeBindings only clears
 * the dirty flag. The class is a plain view holder and carries no data.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class FragmentRefuseFaceBinding extends ViewDataBinding {
  
  private static final IncludedLayouts sIncludes = null;
  /**
   * Three ids fill slots 1 to 3 and the root fills slot 0, hence the array size 4.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_reason, 1);
    sViewsWithIds.put(R.id.et_other_reason, 2);
    sViewsWithIds.put(R.id.btn_send, 3);
  }
  private long mDirtyFlags = -1L;
  // views
  public final android.widget.Button btnSend;
  public final android.widget.EditText etOtherReason;
  private final android.widget.ScrollView mRootLayout;
  public final android.widget.TextView tvReason;

  public FragmentRefuseFaceBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Each view is then cast to its declared type; a layout whose widget types differ would throw
    // here.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.btnSend = (android.widget.Button) bindings[3];
    this.etOtherReason = (android.widget.EditText) bindings[2];
    this.mRootLayout = (android.widget.ScrollView) bindings[0];
    // Only the root is cleared, because none of the child views hold a bound expression.
    this.mRootLayout.setTag(null);
    this.tvReason = (android.widget.TextView) bindings[1];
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
  public static FragmentRefuseFaceBinding bind(View view, DataBindingComponent bindingComponent) {
    // A view without this layout's exact tag throws a RuntimeException instead of returning a
    // half-bound object.
    if (!"layout/fragment_refuse_face_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new FragmentRefuseFaceBinding(bindingComponent, view);
  }
}
