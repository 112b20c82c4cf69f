/*
 * Switches one form between a bed reservation and a check reservation according to the integer set
 * through setCheckType. A change sets bit 0 of mDirtyFlags, and invalidateAll sets bit 1.
 * executeBindings reads and clears the flags, turns the type into the isBed and isCheck choices,
 * picks the string resources for the two titles and the remark hint, and shows or hides the bed
 * area and check item rows. Only views 1 to 5 carry bound values; the rest are found by id and
 * left to the caller.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.remark.ReservationContract;
import com.sellarel.doctor.team.patient.data.fragment.adapters.PatientPersonalDynamicAdapter;

public class FragmentAcceptBedOrCheckBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   public final Button btnSend;
   public final EditText etBedArea;
   public final EditText etCheckItem;
   public final EditText etRemark;
   public final View includeToolbar;
   public final ImageView ivDateArrow;
   public final LinearLayout llBedArea;
   public final LinearLayout llCheckItem;
   public final LinearLayout llDateContainer;
   public final LinearLayout llRemarkContainer;
   public final TextView tvBedAreaTitle;
   public final TextView tvCheckItemTitle;
   public final TextView tvDate;
   public final TextView tvDateTitle;
   public final TextView tvItemTitle;
   public final TextView tvRemarkTitle;
   private final LinearLayout mboundView0;
   /**
    * Starts at 0, so before any setCheckType call the first rebind draws the bed form.
    */
   private int mCheckType;
   private long mDirtyFlags = -1L;

   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      // Ids map to indices 6 to 16; the tagged, bound views take 0 to 5, which is why they are
      // cast from those slots.
      ids.put(R.id.include_toolbar, 6);
      sViewsWithIds.put(R.id.ll_date_container, 7);
      sViewsWithIds.put(R.id.tv_date, 8);
      sViewsWithIds.put(R.id.iv_date_arrow, 9);
      sViewsWithIds.put(R.id.tv_check_item_title, 10);
      sViewsWithIds.put(R.id.et_check_item, 11);
      sViewsWithIds.put(R.id.tv_bed_area_title, 12);
      sViewsWithIds.put(R.id.et_bed_area, 13);
      sViewsWithIds.put(R.id.ll_remark_container, 14);
      sViewsWithIds.put(R.id.tv_remark_title, 15);
      sViewsWithIds.put(R.id.btn_send, 16);
   }

   public FragmentAcceptBedOrCheckBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      // The array has 17 slots, one for the root and one for each of the 16 public view fields.
      Object[] views = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
      this.btnSend = (Button)views[16];
      this.etBedArea = (EditText)views[13];
      this.etCheckItem = (EditText)views[11];
      this.etRemark = (EditText)views[5];
      this.etRemark.setTag((Object)null);
      this.includeToolbar = (View)views[6];
      this.ivDateArrow = (ImageView)views[9];
      this.llBedArea = (LinearLayout)views[3];
      this.llBedArea.setTag((Object)null);
      this.llCheckItem = (LinearLayout)views[4];
      this.llCheckItem.setTag((Object)null);
      this.llDateContainer = (LinearLayout)views[7];
      this.llRemarkContainer = (LinearLayout)views[14];
      this.mboundView0 = (LinearLayout)views[0];
      this.mboundView0.setTag((Object)null);
      this.tvBedAreaTitle = (TextView)views[12];
      this.tvCheckItemTitle = (TextView)views[10];
      this.tvDate = (TextView)views[8];
      this.tvDateTitle = (TextView)views[2];
      this.tvDateTitle.setTag((Object)null);
      this.tvItemTitle = (TextView)views[1];
      this.tvItemTitle.setTag((Object)null);
      this.tvRemarkTitle = (TextView)views[15];
      this.setRootTag(root);
      this.invalidateAll();
   }

   public static FragmentAcceptBedOrCheckBinding bind(View view, DataBindingComponent bindingComponent) {
      if (!"layout/fragment_accept_bed_or_check_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new FragmentAcceptBedOrCheckBinding(bindingComponent, view);
      }
   }

   @Override
   protected void executeBindings() {
      boolean isCheck = false;
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      int checkType = this.mCheckType;
      boolean isBed;
      String dateTitle;
      String itemTitle;
      String remarkHint;
      // The resource lookups run only when checkType changed or everything was invalidated;
      // otherwise the null defaults below are used and nothing is written.
      if ((dirtyFlags & 3L) != 0L) {
         // check type 0 shows the bed form, any other value the check form
         ReservationContract.ReservationType.Companion typeCompanion = ReservationContract.ReservationType.Companion;
         if (checkType == 0) {
            isBed = true;
         } else {
            isBed = false;
         }

         ReservationContract.ReservationType.Companion typeCompanion1 = ReservationContract.ReservationType.Companion;
         if (checkType != 0) {
            isCheck = true;
         }

         if ((dirtyFlags & 3L) != 0L) {
            if (isBed) {
               dirtyFlags = 0x20L | (dirtyFlags | 8L);
            } else {
               dirtyFlags = 0x10L | (dirtyFlags | 4L);
            }
         }

         if ((dirtyFlags & 3L) != 0L) {
            if (isCheck) {
               dirtyFlags |= 0x80L;
            } else {
               dirtyFlags |= 0x40L;
            }
         }

         // For example, checkType 0 gives the bed date title and the bed hint, while checkType 2
         // gives the check date title and the check item hint.
         dateTitle = isBed ? this.tvDateTitle.getResources().getString(R.string.accept_bed_or_check_bed_date_title)
                 : this.tvDateTitle.getResources().getString(R.string.accept_bed_or_check_check_date_title);
         itemTitle = isBed ? this.tvItemTitle.getResources().getString(R.string.accept_bed_or_bed_hint)
                 : this.tvItemTitle.getResources().getString(R.string.accept_bed_or_check_item_hint);
         // Keys on isCheck instead of isBed, but the two are always opposite, so the remark hint
         // follows the same choice as the titles.
         remarkHint = isCheck ? this.etRemark.getResources().getString(R.string.accept_bed_or_check_check_remark_hint)
                 : this.etRemark.getResources().getString(R.string.accept_bed_or_check_bed_remark_hint);
      } else {
         // These defaults are never applied, because the block that writes the views checks the
         // same mask.
         remarkHint = null;
         itemTitle = null;
         dateTitle = null;
         isBed = false;
      }

      // Writes the hint, the visibility of both rows and both titles together, so the form cannot
      // show a mix of bed and check wording.
      if ((dirtyFlags & 3L) != 0L) {
         this.etRemark.setHint(remarkHint);
         // setHidden receives true for the row that does not match the type; with checkType 0 the
         // check item row gets true and the bed area row gets false.
         PatientPersonalDynamicAdapter.PatientPersonalDynamicNewReportRecordHolder.setHidden(this.llCheckItem, Boolean.valueOf(!isCheck));
         PatientPersonalDynamicAdapter.PatientPersonalDynamicNewReportRecordHolder.setHidden(this.llBedArea, Boolean.valueOf(!isBed));
         TextViewBindingAdapter.setText(this.tvDateTitle, dateTitle);
         TextViewBindingAdapter.setText(this.tvItemTitle, itemTitle);
      }
   }

   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 2L;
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

   /**
    * Any non-zero value selects the check form; the flag is set before property id 67 is notified
    * and a rebind is requested.
    */
   public void setCheckType(int checkType) {
      this.mCheckType = checkType;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(67);
      super.requestRebind();
   }
}
