/*
 * Holds the views of the address layout, a hint TextView and a value TextView under a root
 * LinearLayout, both found by id. Nothing is bound, so the dirty flag only records whether a
 * rebind is pending.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FragmentAddressBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   public final TextView tvEditHint;
   public final TextView tvValue;
   private final LinearLayout mboundView0;
   private long mDirtyFlags = -1L;

   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      // The hint view is at index 1 and the value view at index 2; the root is at 0.
      ids.put(R.id.tv_edit_hint, 1);
      sViewsWithIds.put(R.id.tv_value, 2);
   }

   public FragmentAddressBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      // Three slots hold the root and the two TextViews.
      Object[] views = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
      this.mboundView0 = (LinearLayout)views[0];
      this.mboundView0.setTag((Object)null);
      this.tvEditHint = (TextView)views[1];
      this.tvValue = (TextView)views[2];
      this.setRootTag(root);
      this.invalidateAll();
   }

   public static FragmentAddressBinding bind(View view, DataBindingComponent bindingComponent) {
      // A mismatched or missing tag throws a RuntimeException.
      if (!"layout/fragment_address_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new FragmentAddressBinding(bindingComponent, view);
      }
   }

   @Override
   protected void executeBindings() {
      // Only clears the flags; no view is changed.
      long dirtyFlags = -1L;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

   }

   public void invalidateAll() {
      synchronized(this) {
         // Setting bit 0 makes hasPendingBindings true until the next executeBindings.
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
