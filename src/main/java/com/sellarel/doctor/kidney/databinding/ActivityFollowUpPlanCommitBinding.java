/*
 * Exposes an edit text, an image RecyclerView and an included right-text tool bar, all under a
 * root LinearLayout, as typed fields. Four slots are filled by mapBindings from the include table
 * and the id table, and the tool bar binding, held in actionbar, is the only observed child. Its
 * full-change reports set bit 0x1 and invalidateAll sets 0x2. Each rebind clears both and hands
 * off to the tool bar binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityFollowUpPlanCommitBinding extends android.databinding.ViewDataBinding {
	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	public final EditText etContent;
	public final RecyclerView rvImages;
	private final LinearLayout mboundView0;
	public final ToolBarRightTextBinding actionbar;

	private long mDirtyFlags;

	static {
		// Four slots: root 0, tool bar include 1, edit text 2 and image list 3.
		sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
		sIncludes.setIncludes(0, new String[] { "tool_bar_right_text" }, new int[] { 1 }, new int[] { R.layout.tool_bar_right_text });
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.et_commit_requirement, 2);
		sViewsWithIds.put(R.id.rlv_Img, 3);
	}

	public ActivityFollowUpPlanCommitBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 1);
		mDirtyFlags = -1;
		Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
		this.etContent = (EditText) bindings[2];
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.rvImages = (RecyclerView) bindings[3];
		// The include fills slot 1 and is cast to its own binding class, not to a View.
		this.actionbar = (ToolBarRightTextBinding) bindings[1];
		setContainedBinding(this.actionbar);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x2;
		}
		actionbar.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		if (actionbar.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		case 0:
			// Local field 0 is the actionbar binding, handled by onChangeToolBar.
			return onChangeToolBar((ToolBarRightTextBinding) object, fieldId);
		}
		return false;
	}

	private boolean onChangeToolBar(ToolBarRightTextBinding ToolBar, int fieldId) {
		// field id 0 stands for all properties
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			// Example: invalidateAll followed by a tool bar change leaves 0x3, and this pass
			// resets it to 0.
			mDirtyFlags = 0;
		}
		executeBindingsOn(this.actionbar);
	}

	public static ActivityFollowUpPlanCommitBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		// A view without this layout's marker tag throws before any slot is cast.
		if (!"layout/activity_follow_up_plan_commit_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ActivityFollowUpPlanCommitBinding(bindingComponent, view);
	}
}
