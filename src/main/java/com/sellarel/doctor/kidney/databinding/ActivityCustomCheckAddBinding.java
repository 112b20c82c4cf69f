/*
 * Gives typed access to an inflated layout made of a root LinearLayout, an included tool bar
 * layout and a FrameLayout. Static tables tell mapBindings which array slot each view lands in,
 * the constructor casts those slots into fields, and the tool bar binding is registered as a
 * child. Pending work is tracked in mDirtyFlags under the instance lock. Nothing here binds
 * expressions, so a rebind only clears the flags and passes on to the tool bar binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityCustomCheckAddBinding extends android.databinding.ViewDataBinding {
	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	public final FrameLayout fragment;
	private final LinearLayout mboundView0;
	public final ToolBarRightTextBinding toolBarBinding;

	private long mDirtyFlags;

	static {
		sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
		// The include under the root (index 0) is placed in slot 1, the frame below takes slot 2
		// and the root slot 0, which is why three slots are allocated.
		sIncludes.setIncludes(0, new String[] { "tool_bar_right_text" }, new int[] { 1 }, new int[] { R.layout.tool_bar_right_text });
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.fragment, 2);
	}

	public ActivityCustomCheckAddBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
		// One observed field: the tool bar binding, known to onFieldChange as local field id 0.
		super(bindingComponent, view, 1);
		mDirtyFlags = -1;
		Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
		this.fragment = (FrameLayout) bindings[2];
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.toolBarBinding = (ToolBarRightTextBinding) bindings[1];
		setContainedBinding(this.toolBarBinding);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x2;
		}
		toolBarBinding.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		if (toolBarBinding.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		case 0:
			return onChangeToolBar((ToolBarRightTextBinding) object, fieldId);
		}
		return false;
	}

	private boolean onChangeToolBar(ToolBarRightTextBinding ToolBar, int fieldId) {
		// field id 0 stands for all properties
		if (fieldId == 0) {
			synchronized (this) {
				// Example: flags at 0x2 from invalidateAll become 0x3 here, and executeBindings
				// then takes 0x3 and resets them to 0.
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
			mDirtyFlags = 0;
		}
		executeBindingsOn(this.toolBarBinding);
	}

	public static ActivityCustomCheckAddBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		// Any other tag, including none, throws before a single slot is cast.
		if (!"layout/activity_custom_check_add_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ActivityCustomCheckAddBinding(bindingComponent, view);
	}
}
