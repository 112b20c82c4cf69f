/*
 * Holds direct references to a tag flow list and a commit Button inside a LinearLayout root,
 * located by id through mapBindings. Construction marks one rebind as pending; executeBindings
 * only takes and clears the dirty flag, since nothing in the layout is bound to data.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class FragmentQuestionnaireSelectDefaultBinding extends ViewDataBinding {
  
  private static final IncludedLayouts sIncludes = null;
  /**
   * Two ids take slots 1 and 2, with slot 0 kept for the root, which gives the size 3 used in the
   * constructor.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tfl_list, 1);
    sViewsWithIds.put(R.id.tv_commit, 2);
  }
  private long mDirtyFlags = -1L;
  // views
  public final com.zhy.view.flowlayout.TagFlowLayout tflList;
  /**
   * Cast to Button rather than TextView, so a layout change to another widget type would fail here
   * with a ClassCastException.
   */
  public final android.widget.Button tvCommit;
  private final android.widget.LinearLayout mRootLayout;

  public FragmentQuestionnaireSelectDefaultBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.mRootLayout = (android.widget.LinearLayout) bindings[0];
    this.mRootLayout.setTag(null);
    this.tflList = (com.zhy.view.flowlayout.TagFlowLayout) bindings[1];
    this.tvCommit = (android.widget.Button) bindings[2];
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
        // No observable fields are registered (the super call passes 0), so every field change
        // returns false.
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
  public static FragmentQuestionnaireSelectDefaultBinding bind(View view, DataBindingComponent bindingComponent) {
    // Rejects any root whose tag is not this layout's tag before a constructor cast can fail on a
    // foreign view tree.
    if (!"layout/fragment_questionnaire_select_default_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new FragmentQuestionnaireSelectDefaultBinding(bindingComponent, view);
  }
}
