/*
 * Binds one warning item: the message object given to setMessageItem supplies the title and
 * content text of two tagged TextViews. The other five views are found by id and receive no bound
 * values. setMessageItem and invalidateAll each set a dirty bit and request a rebind.
 * executeBindings then reads and clears the bits under the instance lock and writes the text only
 * if either bit was set.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;

public class FollowUpWarnDataItemBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   public final ImageView ivArrow;
   public final RelativeLayout rlWarnInfo;
   public final RelativeLayout rlWarnQuestionnaire;
   public final TextView tvContent;
   public final TextView tvTitle;
   public final TextView tvWarnDetail;
   public final View viewDivider;
   private final RelativeLayout mboundView0;
   /**
    * Bit 0 of mDirtyFlags records a change to this field, and bit 1 records a full invalidation.
    */
   private TeamMessageContainer.QuestionnaireMessage mMessageItem;
   private long mDirtyFlags = -1L;

   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      // Indices 3 to 7 belong to views found by id, while 1 and 2 are the tagged title and content
      // views that the bindings write to.
      ids.put(R.id.rl_follow_up_warn_info, 3);
      sViewsWithIds.put(R.id.view_divider_1, 4);
      sViewsWithIds.put(R.id.rl_follow_up_warn_questionnaire, 5);
      sViewsWithIds.put(R.id.iv_arrow_1, 6);
      sViewsWithIds.put(R.id.tv_warn_detail, 7);
   }

   public FollowUpWarnDataItemBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      Object[] views = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
      this.ivArrow = (ImageView)views[6];
      this.mboundView0 = (RelativeLayout)views[0];
      this.mboundView0.setTag((Object)null);
      this.rlWarnInfo = (RelativeLayout)views[3];
      this.rlWarnQuestionnaire = (RelativeLayout)views[5];
      this.tvTitle = (TextView)views[1];
      // The tags of the bound TextViews are cleared after mapping, like the root tag.
      this.tvTitle.setTag((Object)null);
      this.tvContent = (TextView)views[2];
      this.tvContent.setTag((Object)null);
      this.tvWarnDetail = (TextView)views[7];
      this.viewDivider = (View)views[4];
      this.setRootTag(root);
      this.invalidateAll();
   }

   public static FollowUpWarnDataItemBinding bind(View view, DataBindingComponent bindingComponent) {
      if (!"layout/follow_up_warn_data_item_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new FollowUpWarnDataItemBinding(bindingComponent, view);
      }
   }

   @Override
   protected void executeBindings() {
      String title = null;
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      TeamMessageContainer.QuestionnaireMessage messageItem = this.mMessageItem;
      String content;
      // With a null message both strings stay null, so the views are given null text rather than
      // keeping stale values.
      if ((dirtyFlags & 3L) != 0L && messageItem != null) {
         content = messageItem.getItemsText();
         title = messageItem.getSourceText();
      } else {
         content = null;
      }

      // The mask 3 covers both the item-changed bit and the invalidate-all bit; for example, a
      // setMessageItem call leaves flags at 1, and 1 & 3 is non-zero, so both TextViews are
      // rewritten.
      if ((dirtyFlags & 3L) != 0L) {
         TextViewBindingAdapter.setText(this.tvTitle, title);
         TextViewBindingAdapter.setText(this.tvContent, content);
      }
   }

   public TeamMessageContainer.QuestionnaireMessage getMessageItem() {
      return this.mMessageItem;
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
    * The field is assigned before the dirty bit is set, so a rebind that sees bit 0 also reads the
    * new item; listeners are then notified with property id 71 and a rebind is scheduled.
    */
   public void setMessageItem(TeamMessageContainer.QuestionnaireMessage messageItem) {
      this.mMessageItem = messageItem;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(71);
      super.requestRebind();
   }
}
