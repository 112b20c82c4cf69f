/*
 * Holds the views of the add-use-drug fragment: a search TextView, a scan ImageView, a tab
 * indicator, a divider and a pageable ViewPager under a root LinearLayout. All are found by id and
 * nothing is bound, so executeBindings only clears the dirty flags. The public field names differ
 * from the layout ids they are found by.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.view.viewpager.PageEnableViewPager;
import com.sellarel.framework.view.viewpager.TabPagePatientIndicator;

public class FragmentAddUseDrugBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   public final TabPagePatientIndicator tabStrip;
   public final ImageView scanDrug;
   public final TextView searchDrug;
   public final View vDivider;
   public final PageEnableViewPager viewPager;
   private final LinearLayout mboundView0;
   private long mDirtyFlags = -1L;

   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      // tv_search fills searchDrug, iv_qrcode fills scanDrug, and indicator fills tabStrip.
      ids.put(R.id.tv_search, 1);
      sViewsWithIds.put(R.id.iv_qrcode, 2);
      sViewsWithIds.put(R.id.indicator, 3);
      sViewsWithIds.put(R.id.v_divider, 4);
      sViewsWithIds.put(R.id.viewpager, 5);
   }

   public FragmentAddUseDrugBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      // Six slots hold the root and the five public views.
      Object[] views = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
      this.tabStrip = (TabPagePatientIndicator)views[3];
      this.scanDrug = (ImageView)views[2];
      this.mboundView0 = (LinearLayout)views[0];
      this.mboundView0.setTag((Object)null);
      this.searchDrug = (TextView)views[1];
      this.vDivider = (View)views[4];
      this.viewPager = (PageEnableViewPager)views[5];
      this.setRootTag(root);
      this.invalidateAll();
   }

   public static FragmentAddUseDrugBinding bind(View view, DataBindingComponent bindingComponent) {
      // bind throws unless the root carries this layout's tag.
      if (!"layout/fragment_add_use_drug_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new FragmentAddUseDrugBinding(bindingComponent, view);
      }
   }

   @Override
   protected void executeBindings() {
      // No view is written; the flags are emptied so that hasPendingBindings turns false.
      long dirtyFlags = -1L;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

   }

   public void invalidateAll() {
      synchronized(this) {
         // One bit marks a full invalidation, which is cleared at the next executeBindings.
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
