/*
 * Holds the views of a layout built from a root LinearLayout, an included image tool bar and a
 * FrameLayout named fragment. mapBindings fills three slots as told by the static tables. The
 * constructor registers the tool bar binding as a contained child and calls invalidateAll, which
 * marks both bindings dirty and schedules a rebind. executeBindings then clears the local flags
 * and runs the child's pending bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityDrugQrcodeBinding extends android.databinding.ViewDataBinding {
	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	public final FrameLayout fragment;
	private final LinearLayout mboundView0;
	public final ToolBarImageBinding toolBar;

	private long mDirtyFlags;

	static {
		sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
		sIncludes.setIncludes(0, new String[] { "tool_bar_image" }, new int[] { 1 }, new int[] { R.layout.tool_bar_image });
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.fragment, 2);
	}

	public ActivityDrugQrcodeBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 1);
		mDirtyFlags = -1;
		// Slot 0 is the root, slot 1 the tool bar include and slot 2 the frame; the casts below
		// depend on that order.
		Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
		this.fragment = (FrameLayout) bindings[2];
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.toolBar = (ToolBarImageBinding) bindings[1];
		setContainedBinding(this.toolBar);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x2;
		}
		toolBar.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		if (toolBar.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		case 0:
			// Local field 0 is the tool bar binding; any other id is not observed and returns
			// false.
			return onChangeToolBar((ToolBarImageBinding) object, fieldId);
		}
		return false;
	}

	private boolean onChangeToolBar(ToolBarImageBinding ToolBar, int fieldId) {
		// field id 0 stands for all properties
		if (fieldId == 0) {
			synchronized (this) {
				// ORs in 0x1 next to whatever is pending, so an earlier invalidateAll's 0x2
				// survives until the next pass.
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
		executeBindingsOn(this.toolBar);
	}

	public static ActivityDrugQrcodeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if (!"layout/activity_drug_qrcode_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ActivityDrugQrcodeBinding(bindingComponent, view);
	}
}
