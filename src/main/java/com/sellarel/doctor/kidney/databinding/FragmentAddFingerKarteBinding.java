/*
 * Holds the views of the add-finger-karte form: a root ScrollView, two LinearLayout rows, the text
 * fields, an image RecyclerView and a save Button, all found by id. The layout binds no variables,
 * so invalidateAll and executeBindings only set and clear one dirty bit. The form's content is
 * read and written by callers through the public fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FragmentAddFingerKarteBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   public final Button btnSave;
   public final EditText etDes;
   public final TextView etNoteType;
   public final LinearLayout llTime;
   public final LinearLayout llType;
   private final ScrollView mboundView0;
   public final RecyclerView rlvImgs;
   public final TextView tvTime;
   private long mDirtyFlags = -1L;

   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      // Ids map to indices 1 to 7 in the views array, and the root takes index 0.
      ids.put(R.id.ll_type, 1);
      sViewsWithIds.put(R.id.et_note_type, 2);
      sViewsWithIds.put(R.id.ll_time, 3);
      sViewsWithIds.put(R.id.tv_time, 4);
      sViewsWithIds.put(R.id.et_des, 5);
      sViewsWithIds.put(R.id.rlv_imgs, 6);
      sViewsWithIds.put(R.id.btn_save, 7);
   }

   public FragmentAddFingerKarteBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      // Eight slots hold the root and the seven public views.
      Object[] views = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
      this.btnSave = (Button)views[7];
      this.etDes = (EditText)views[5];
      this.etNoteType = (TextView)views[2];
      this.llTime = (LinearLayout)views[3];
      this.llType = (LinearLayout)views[1];
      this.mboundView0 = (ScrollView)views[0];
      // The root tag is cleared after mapBindings has used it.
      this.mboundView0.setTag((Object)null);
      this.rlvImgs = (RecyclerView)views[6];
      this.tvTime = (TextView)views[4];
      this.setRootTag(root);
      this.invalidateAll();
   }

   public static FragmentAddFingerKarteBinding bind(View view, DataBindingComponent bindingComponent) {
      // A mismatched or missing tag throws a RuntimeException before any field is assigned.
      if (!"layout/fragment_add_finger_karte_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new FragmentAddFingerKarteBinding(bindingComponent, view);
      }
   }

   @Override
   protected void executeBindings() {
      // Takes and clears the flags under the lock; no view depends on them.
      long dirtyFlags = -1L;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

   }

   public void invalidateAll() {
      synchronized(this) {
         // Bit 0 stands for a full invalidation, because the layout has no variable bits.
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      // Reads the flags under the same lock that executeBindings uses to clear them.
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
