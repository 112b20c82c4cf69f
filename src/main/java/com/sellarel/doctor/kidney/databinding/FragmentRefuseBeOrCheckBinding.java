/*
 * Binds an input screen whose EditText hint depends on an int refuse type, alongside a button, a
 * title and a toolbar view. setRefuseType stores the value, sets dirty bit 0x1 and requests a
 * rebind; invalidateAll sets bit 0x2. executeBindings snapshots and clears the flags under the
 * lock and, if either bit is set, picks one of two string resources as the hint.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class FragmentRefuseBeOrCheckBinding extends ViewDataBinding {
  
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only three ids are listed; slot 1 is filled by mapBindings from the input field's own
    // binding tag rather than from an id, and slot 0 is the root, giving five slots.
    sViewsWithIds.put(R.id.include_toolbar, 2);
    sViewsWithIds.put(R.id.tv_refuse_title, 3);
    sViewsWithIds.put(R.id.btn_send, 4);
  }
  /**
   * Bit 0x1 records a refuse type change and bit 0x2 a full invalidation; the mask 0x3 in
   * executeBindings reacts to either.
   */
  private long mDirtyFlags = -1L;
  // views
  public final android.widget.Button btnSend;
  public final android.widget.EditText etInput;
  public final android.view.View includeToolbar;
  private final android.widget.LinearLayout mRootLayout;
  public final android.widget.TextView tvRefuseTitle;
  // variables
  private int mRefuseType;

  public FragmentRefuseBeOrCheckBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.btnSend = (android.widget.Button) bindings[4];
    this.etInput = (android.widget.EditText) bindings[1];
    // Cleared because this field is the one view with a bound hint, found through its tag.
    this.etInput.setTag(null);
    this.includeToolbar = (android.view.View) bindings[2];
    this.mRootLayout = (android.widget.LinearLayout) bindings[0];
    this.mRootLayout.setTag(null);
    this.tvRefuseTitle = (android.widget.TextView) bindings[3];
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
  /**
   * Writes the value before raising the flag, so a pass that sees bit 0x1 reads the new type.
   */
  public void setRefuseType(int RefuseType) {
    this.mRefuseType = RefuseType;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Passes a fixed property id to any registered property-change callbacks before the rebind is
    // requested.
    notifyPropertyChanged(67);
    super.requestRebind();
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
    int refuseType = 0;
    java.lang.String refuseBedOrCheckRefuseBedCauseHint = null;
    com.sellarel.doctor.team.msg.remark.ReservationContract.ReservationView.EmptyHolder EMPTY = null;
    boolean refuseTypeEqualsMRefuseTypeEntryBed = false;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    refuseType = mRefuseType;
    // Both the first pass after construction (0x2) and any later setRefuseType call (0x1) reach
    // this branch. With neither bit set, the hint is left untouched.
    if ((dirtyFlags & 0x3L) != 0) {

        // read EMPTY
        EMPTY = com.sellarel.doctor.team.msg.remark.ReservationContract.ReservationView.EMPTY;
        // refuse type 0 selects the bed hint
        refuseTypeEqualsMRefuseTypeEntryBed = refuseType == 0;
        if((dirtyFlags & 0x3L) != 0) {
            if(refuseTypeEqualsMRefuseTypeEntryBed) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


        // Type 0 selects the bed cause hint; any other value, for example 1 or -1, selects the
        // check item hint. The field defaults to 0, so the first pass shows the bed hint.
        refuseBedOrCheckRefuseBedCauseHint = refuseTypeEqualsMRefuseTypeEntryBed ? etInput.getResources().getString(R.string.refuse_bed_or_check_refuse_bed_cause_hint) : etInput.getResources().getString(R.string.refuse_bed_or_check_refuse_check_item_cause_hint);
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // Uses the same 0x3 test as above, so the hint is only written when it was just computed
        // and is never null here.
        this.etInput.setHint(refuseBedOrCheckRefuseBedCauseHint);
    }
  }
  public static FragmentRefuseBeOrCheckBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/fragment_refuse_be_or_check_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new FragmentRefuseBeOrCheckBinding(bindingComponent, view);
  }
}
