/*
 * Holds the views of a questionnaire text item, which are a root RelativeLayout and one TextView
 * found by id. No value is bound to them, so after construction executeBindings only clears the
 * dirty flags. The layout tag check in bind guards against wrapping a view inflated from a
 * different layout.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FollowUpReportQuestionnaireItemTextItemBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   public final TextView tvQuestionnaireText;
   private final RelativeLayout mboundView0;
   private long mDirtyFlags = -1L;

   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      // Index 1 in the views array is the TextView; index 0 is the root.
      ids.put(R.id.tv_follow_up_report_questionnaire_text, 1);
   }

   public FollowUpReportQuestionnaireItemTextItemBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      Object[] views = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
      this.mboundView0 = (RelativeLayout)views[0];
      // Clears the root's layout tag once mapBindings has used it to find the view.
      this.mboundView0.setTag((Object)null);
      this.tvQuestionnaireText = (TextView)views[1];
      this.setRootTag(root);
      this.invalidateAll();
   }

   public static FollowUpReportQuestionnaireItemTextItemBinding bind(View view, DataBindingComponent bindingComponent) {
      // A view without a tag also fails this check, since equals(null) is false, and it throws.
      if (!"layout/follow_up_report_questionnaire_item_text_item_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new FollowUpReportQuestionnaireItemTextItemBinding(bindingComponent, view);
      }
   }

   @Override
   protected void executeBindings() {
      // Only empties the flags; no view is written because this layout has no expressions.
      long dirtyFlags = -1L;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

   }

   public void invalidateAll() {
      synchronized(this) {
         // Bit 0 is the only flag, so hasPendingBindings stays true from here until the next
         // executeBindings.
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
