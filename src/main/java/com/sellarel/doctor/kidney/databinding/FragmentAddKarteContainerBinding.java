/*
 * Holds the views of the add-karte container: a record row, an add-record TextView and a
 * RecyclerView, all found by id under a root LinearLayout. Nothing is bound, so the dirty flag
 * cycle only tracks whether a rebind is still pending.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FragmentAddKarteContainerBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   public final LinearLayout llRecord;
   public final RecyclerView rlv;
   public final TextView tvAddRecord;
   private final LinearLayout mboundView0;
   private long mDirtyFlags = -1L;

   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      ids.put(R.id.ll_record, 1);
      // The add-record TextView is looked up by the tv_add_recod id and stored in the tvAddRecord
      // field.
      sViewsWithIds.put(R.id.tv_add_recod, 2);
      sViewsWithIds.put(R.id.rlv, 3);
   }

   public FragmentAddKarteContainerBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      // Four slots hold the root and the three public views.
      Object[] views = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
      this.llRecord = (LinearLayout)views[1];
      this.mboundView0 = (LinearLayout)views[0];
      this.mboundView0.setTag((Object)null);
      this.rlv = (RecyclerView)views[3];
      this.tvAddRecord = (TextView)views[2];
      this.setRootTag(root);
      this.invalidateAll();
   }

   public static FragmentAddKarteContainerBinding bind(View view, DataBindingComponent bindingComponent) {
      // The tag must name this exact layout; any other tag, or none, throws.
      if (!"layout/fragment_add_karte_container_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new FragmentAddKarteContainerBinding(bindingComponent, view);
      }
   }

   @Override
   protected void executeBindings() {
      // No expressions exist, so executeBindings only resets the flags to 0.
      long dirtyFlags = -1L;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

   }

   public void invalidateAll() {
      synchronized(this) {
         // Bit 0 is the only flag this binding uses.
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
