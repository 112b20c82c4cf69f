/*
 * Holds a message editor screen: a content EditText, a counter and hint label, an image
 * RecyclerView with an add-image label, and a second list, all inside a ScrollView root found by
 * id. The constructor maps the views and schedules a rebind. That rebind clears the dirty flag and
 * touches no view, so the fields serve code that fills them directly.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class FragmentSendMsgBinding extends ViewDataBinding {
  
  private static final IncludedLayouts sIncludes = null;
  /**
   * Ids map to slots 1 to 6 in the order listed, with 0 for the root, so mapBindings needs 7
   * slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_msg_content_hint, 1);
    sViewsWithIds.put(R.id.tv_max_count, 2);
    sViewsWithIds.put(R.id.et_input_content, 3);
    sViewsWithIds.put(R.id.rlv_Img, 4);
    sViewsWithIds.put(R.id.tv_add_img, 5);
    sViewsWithIds.put(R.id.rlv_fun, 6);
  }
  private long mDirtyFlags = -1L;
  // views
  public final android.widget.EditText etInputContent;
  private final android.widget.ScrollView mRootLayout;
  /**
   * Typed as the app's own FullRecyclerView widget; the layout must declare that exact class or
   * the cast in the constructor fails.
   */
  public final com.sellarel.widget.FullRecyclerView rlvFun;
  public final android.support.v7.widget.RecyclerView rlvImg;
  public final android.widget.TextView tvAddImg;
  public final android.widget.TextView tvMaxCount;
  public final android.widget.TextView tvMsgContentHint;

  public FragmentSendMsgBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The returned array is indexed by slot, so field order below does not matter, only the slot
    // each cast reads.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.etInputContent = (android.widget.EditText) bindings[3];
    this.mRootLayout = (android.widget.ScrollView) bindings[0];
    this.mRootLayout.setTag(null);
    this.rlvFun = (com.sellarel.widget.FullRecyclerView) bindings[6];
    this.rlvImg = (android.support.v7.widget.RecyclerView) bindings[4];
    this.tvAddImg = (android.widget.TextView) bindings[5];
    this.tvMaxCount = (android.widget.TextView) bindings[2];
    this.tvMsgContentHint = (android.widget.TextView) bindings[1];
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
        // No local observable fields exist, so no field change can trigger a rebind.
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
  public static FragmentSendMsgBinding bind(View view, DataBindingComponent bindingComponent) {
    // Only a root tagged for this layout is accepted; anything else throws before construction.
    if (!"layout/fragment_send_msg_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new FragmentSendMsgBinding(bindingComponent, view);
  }
}
