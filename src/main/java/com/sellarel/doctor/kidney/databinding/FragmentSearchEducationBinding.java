/*
 * Exposes a search field, a history block with its RecyclerView, a result block holding a
 * pull-to-refresh list, and an empty-state block under a LinearLayout root. Views are located by
 * id in mapBindings; the class binds no data. Callers decide which of the history, result and
 * empty blocks to show, and executeBindings only clears the dirty flag set at construction.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class FragmentSearchEducationBinding extends ViewDataBinding {
  
  private static final IncludedLayouts sIncludes = null;
  /**
   * Six ids fill slots 1 to 6 in layout order, and slot 0 holds the root, which is why seven slots
   * are requested below.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.et_search, 1);
    sViewsWithIds.put(R.id.ll_history, 2);
    sViewsWithIds.put(R.id.rv_history, 3);
    sViewsWithIds.put(R.id.ll_result, 4);
    sViewsWithIds.put(R.id.rlv, 5);
    sViewsWithIds.put(R.id.ll_empty, 6);
  }
  private long mDirtyFlags = -1L;
  // views
  public final com.sellarel.widget.CleanableEditText etSearch;
  public final android.widget.LinearLayout llEmpty;
  public final android.widget.LinearLayout llHistory;
  public final android.widget.LinearLayout llResult;
  private final android.widget.LinearLayout mRootLayout;
  public final com.handmark.pulltorefresh.library.PullToRefreshRecyclerView rlv;
  public final android.support.v7.widget.RecyclerView rvHistory;

  public FragmentSearchEducationBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Slot numbers must match the map above; for example rlv reads slot 5 because rl v was put at
    // 5.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.etSearch = (com.sellarel.widget.CleanableEditText) bindings[1];
    this.llEmpty = (android.widget.LinearLayout) bindings[6];
    this.llHistory = (android.widget.LinearLayout) bindings[2];
    this.llResult = (android.widget.LinearLayout) bindings[4];
    this.mRootLayout = (android.widget.LinearLayout) bindings[0];
    // The root's tag is cleared after mapping; the child views were found by id and keep their own
    // tags.
    this.mRootLayout.setTag(null);
    this.rlv = (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) bindings[5];
    this.rvHistory = (android.support.v7.widget.RecyclerView) bindings[3];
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
        // The snapshot-and-clear under the lock means a flag set during a pass is left for the
        // next pass rather than lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  public static FragmentSearchEducationBinding bind(View view, DataBindingComponent bindingComponent) {
    // Throws when the tag differs, for example when a view from another search layout is passed
    // in.
    if (!"layout/fragment_search_education_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new FragmentSearchEducationBinding(bindingComponent, view);
  }
}
