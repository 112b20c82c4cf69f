/*
 * Wraps an inflated layout whose root is a LinearLayout and exposes four child views, found by
 * resource id, for code that wires them up by hand. The constructor fills the view fields,
 * attaches this object to the root view and schedules a rebind. That rebind only clears the dirty
 * flag, because the layout binds no expressions and observes no fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class FragmentQuestionnaireSelectBinding extends ViewDataBinding {
  
  private static final IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the array that mapBindings fills. Slot 0 holds the root, so
   * the four ids take slots 1 to 4 and the array size passed below is 5.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_label, 1);
    sViewsWithIds.put(R.id.tv_cancel, 2);
    sViewsWithIds.put(R.id.tv_commit, 3);
    sViewsWithIds.put(R.id.tfl_list, 4);
  }
  /**
   * Starts with every bit set, so hasPendingBindings is true before the first pass. invalidateAll
   * narrows it to 0x1, and executeBindings resets it to zero.
   */
  private long mDirtyFlags = -1L;
  // views
  public final com.zhy.view.flowlayout.TagFlowLayout tflList;
  public final android.widget.TextView tvCancel;
  public final android.widget.TextView tvCommit;
  public final android.widget.TextView tvLabel;
  private final android.widget.LinearLayout mRootLayout;

  public FragmentQuestionnaireSelectBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.mRootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the plain tag on the root once mapping has read it. setRootTag then links this
    // binding to the root so it can be found from the view.
    this.mRootLayout.setTag(null);
    this.tflList = (com.zhy.view.flowlayout.TagFlowLayout) bindings[4];
    this.tvCancel = (android.widget.TextView) bindings[2];
    this.tvCommit = (android.widget.TextView) bindings[3];
    this.tvLabel = (android.widget.TextView) bindings[1];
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
  public static FragmentQuestionnaireSelectBinding bind(View view, DataBindingComponent bindingComponent) {
    // The view must still carry the exact tag for this layout. A different tag, or none, throws;
    // with none the message ends in "null".
    if (!"layout/fragment_questionnaire_select_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new FragmentQuestionnaireSelectBinding(bindingComponent, view);
  }
}
