/*
 * Holds the views of the add-use-drug activity layout: a root LinearLayout, a FrameLayout found by
 * id, and an included tool bar layout that has its own binding. The constructor maps the three
 * views, registers the tool bar binding as a contained binding and calls invalidateAll, which
 * marks both this binding and the tool bar dirty and asks for a rebind. When the rebind runs,
 * executeBindings binds nothing of its own and passes control to the tool bar binding.
 * hasPendingBindings and onChangeToolBar read and write the shared mDirtyFlags under the instance
 * lock.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityAddUseDrugBinding extends ViewDataBinding {
   /**
    * Size 3 matches the three slots of the views array: root at index 0, the tool bar include at 1
    * and the FrameLayout at 2.
    */
   private static final IncludedLayouts sIncludes = new IncludedLayouts(3);
   private static final SparseIntArray sViewsWithIds;
   public final FrameLayout mFragment;
   public final ToolBarRightTextBinding toolBar;
   private final LinearLayout mboundView0;
   private long mDirtyFlags = -1L;

   static {
      // Declares that the view at index 0 holds one include of the tool_bar_right_text layout,
      // whose binding mapBindings places in slot 1.
      sIncludes.setIncludes(0, new String[]{"tool_bar_right_text"}, new int[]{1}, new int[]{R.layout.tool_bar_right_text});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.fragment, 2);
   }

   public ActivityAddUseDrugBinding(DataBindingComponent bindingComponent, View root) {
      // The 1 reserves one local observed field; id 0 is the tool bar binding that onFieldChange
      // dispatches on.
      super(bindingComponent, root, 1);
      Object[] views = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
      this.mFragment = (FrameLayout)views[2];
      this.mboundView0 = (LinearLayout)views[0];
      this.mboundView0.setTag((Object)null);
      this.toolBar = (ToolBarRightTextBinding)views[1];
      // Makes the tool bar a child binding, so its changes arrive at onFieldChange with local
      // field id 0.
      this.setContainedBinding((ViewDataBinding)this.toolBar);
      this.setRootTag(root);
      this.invalidateAll();
   }

   public static ActivityAddUseDrugBinding bind(View view, DataBindingComponent bindingComponent) {
      if (!"layout/activity_add_use_drug_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new ActivityAddUseDrugBinding(bindingComponent, view);
      }
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags = -1L;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // The local dirtyFlags copy is not read, so the tool bar binding is executed on every pass,
      // whichever bits were set.
      executeBindingsOn(this.toolBar);
   }

   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 2L;
      }

      // The tool bar is invalidated too, so the first rebind refreshes the included views as well
      // as this layout.
      this.toolBar.invalidateAll();
      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      boolean pending = true;
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return pending;
         }
      }

      // Reached only when this binding's own flags are 0, so the answer then depends on whether
      // the tool bar still has work pending.
      if (!this.toolBar.hasPendingBindings()) {
         pending = false;
      }

      return pending;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.onChangeToolBar((ToolBarRightTextBinding)object, fieldId);
      default:
         return false;
      }
   }

   private boolean onChangeToolBar(ToolBarRightTextBinding toolBar, int fieldId) {
      // Only field id 0 sets bit 0 and reports the change as handled; any other id returns false
      // and leaves the flags as they are.
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
         }

         return true;
      } else {
         return false;
      }
   }
}
