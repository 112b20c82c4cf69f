/*
 * Holds the views of the accept-face layout: a root ScrollView, two RelativeLayout rows, five
 * TextViews and a send Button, all found by id. No data is bound, so executeBindings only empties
 * the dirty flags. Callers fill the views through the public fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FragmentAcceptFaceBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   public final Button btnSend;
   public final RelativeLayout rlAddress;
   public final RelativeLayout rlReadme;
   public final TextView tvAddressContent;
   public final TextView tvAddressNavigate;
   public final TextView tvFaceTime;
   public final TextView tvReadmeContent;
   public final TextView tvReadmeNavigate;
   private final ScrollView mboundView0;
   private long mDirtyFlags = -1L;

   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      // Every child view is found by id, at indices 1 to 8; only the root at 0 comes from its
      // layout tag.
      ids.put(R.id.tv_face_time, 1);
      sViewsWithIds.put(R.id.rl_address, 2);
      sViewsWithIds.put(R.id.tv_address_content, 3);
      sViewsWithIds.put(R.id.tv_address_navigate, 4);
      sViewsWithIds.put(R.id.rl_readme, 5);
      sViewsWithIds.put(R.id.tv_readme_content, 6);
      sViewsWithIds.put(R.id.tv_readme_navigate, 7);
      sViewsWithIds.put(R.id.btn_send, 8);
   }

   public FragmentAcceptFaceBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      // The 9 covers the root plus the eight public views.
      Object[] views = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
      this.btnSend = (Button)views[8];
      this.mboundView0 = (ScrollView)views[0];
      // The root's layout tag is removed once mapping is done.
      this.mboundView0.setTag((Object)null);
      this.rlAddress = (RelativeLayout)views[2];
      this.rlReadme = (RelativeLayout)views[5];
      this.tvAddressContent = (TextView)views[3];
      this.tvAddressNavigate = (TextView)views[4];
      this.tvFaceTime = (TextView)views[1];
      this.tvReadmeContent = (TextView)views[6];
      this.tvReadmeNavigate = (TextView)views[7];
      this.setRootTag(root);
      this.invalidateAll();
   }

   public static FragmentAcceptFaceBinding bind(View view, DataBindingComponent bindingComponent) {
      // bind accepts only a root tagged with this layout's name and throws otherwise, including
      // for an untagged view.
      if (!"layout/fragment_accept_face_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new FragmentAcceptFaceBinding(bindingComponent, view);
      }
   }

   @Override
   protected void executeBindings() {
      // Clearing the flags is the whole of the work; no view is written.
      long dirtyFlags = -1L;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

   }

   public void invalidateAll() {
      synchronized(this) {
         // The single bit is enough because there are no variables to track separately.
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      // True only between an invalidateAll and the next executeBindings.
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
