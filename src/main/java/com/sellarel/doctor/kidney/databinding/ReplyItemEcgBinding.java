/*
 * Binds one reply row in a message thread, showing the replier's name, the reply time and the text
 * taken from the reply's ECG data. setItem observes the reply in local slot 0, but onChangeItem
 * reacts only to the all-properties id 0. Any single-property notification returns false and
 * leaves the row unchanged. executeBindings reads the reply's public fields directly and rewrites
 * all three text views together.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;

public class ReplyItemEcgBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts includes = (ViewDataBinding.IncludedLayouts)null;
	private static final SparseIntArray viewsWithIds;
	private TeamMessageContainer.BulletinReply item;
	/**
	 * Bit 0x1 marks a new or wholly changed reply and 0x2 a full refresh. executeBindings tests
	 * both with the mask 0x3.
	 */
	private long dirtyFlags = -1L;
	
	public final  ImageView  ivEcgLogo;
	public final  LinearLayout  llReplayContent;
	private final RelativeLayout rootLayout;
	private final TextView  tvUserName;
	public final TextView  tvContent;
	public final TextView  tvTime;
	
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.ll_replay_content, 4);
		viewsWithIds.put(R.id.iv_ecg_logo, 5);
	}
    public ReplyItemEcgBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slots 0 to 3 come from binding tags and 4 and 5 from the id map. Time is slot 1, content
        // is slot 2 and user name is slot 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, 
					includes, viewsWithIds);
				this.ivEcgLogo =  (ImageView)  bindings[5];
		this.llReplayContent =  (LinearLayout)  bindings[4];
		this.rootLayout = (RelativeLayout)  bindings[0];
		this.rootLayout.setTag(null);
		this.tvUserName =  (TextView)  bindings[3];
		this.tvUserName.setTag(null);
		this.tvContent =  (TextView)  bindings[2];
		this.tvContent.setTag(null);
		this.tvTime =  (TextView)  bindings[1];
		this.tvTime.setTag(null);
		setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized (this) {
                    dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
	public void setItem(TeamMessageContainer.BulletinReply Item) {
                // Moves the change observer from the previous reply to this one.
                // notifyPropertyChanged then reports id 58 to observers of this binding.
                updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
        @Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		case 0 :
        	return onChangeItem((TeamMessageContainer.BulletinReply) object
                    , fieldId);
		}
		return false;
	}
	// fieldId 0 means all properties changed
	private boolean onChangeItem(TeamMessageContainer.BulletinReply Item, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
			return true;
		}
		// Returning false for any other property id tells the library this binding did not use the
		// change, so no rebind is requested.
		return false;
	}
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String itemCreateTime = null;
        TeamMessageContainer.BulletinReply.EcgData itemEcgData = null;
        java.lang.String itemContent = null;
        java.lang.String itemUsername = null;
        com.sellarel.doctor.bean.TeamMessageContainer.BulletinReply item = this.item;
        if ((dirtyFlags & 0x3L) != 0) {
                // Content is read in two steps. A null reply leaves ecgData null, and a reply
                // without ecgData leaves content null, so each view is set to null instead of
                // throwing.
                if (item != null) {
                    itemCreateTime = item.createTime;
                    itemEcgData = item.ecgData;
                    itemUsername = item.username;
                }
                if (itemEcgData != null) {
                    itemContent = itemEcgData.content;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserName, itemUsername);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, itemContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, itemCreateTime);
        }
    }
    public static ReplyItemEcgBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/reply_item_ecg_0".equals(view.getTag())) {
            return new ReplyItemEcgBinding(bindingComponent, (view));
        }
        throw new RuntimeException(("view tag isn't correct on view:") + view.getTag());
    }
}
