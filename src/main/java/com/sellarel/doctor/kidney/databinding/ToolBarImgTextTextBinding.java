/*
 * Gives typed access to a toolbar layout with a back button, a title, a second text view and the
 * toolbar. The apply-reason screen binding includes this binding and drives it as a contained
 * binding. No data is bound, so executeBindings only clears the flag.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ToolBarImgTextTextBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts includes = (ViewDataBinding.IncludedLayouts) null;
	private static final SparseIntArray viewsWithIds;
	private long dirtyFlags = -1L;

	private final LinearLayout rootLayout;

	static {
		viewsWithIds = new SparseIntArray();
		// Four ids fill slots 1 to 4, and the root in slot 0 is found by its binding tag. That
		// gives the array length 5 used below.
		viewsWithIds.put(R.id.cloud_toolbar, 1);
		viewsWithIds.put(R.id.btn_back, 2);
		viewsWithIds.put(R.id.cc_icon_pause, 3);
		viewsWithIds.put(R.id.btn_right, 4);
	}

	public final ImageButton btnBack;
	public final TextView tvTitle;
	public final TextView tvText2;
	public final Toolbar cloudToolbar;

	public ToolBarImgTextTextBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
		this.btnBack = (ImageButton) bindings[2];
		// tvText2 is the view with id btn_right in slot 4, and tvTitle is the view with id
		// cc_icon_pause in slot 3.
		this.tvText2 = (TextView) bindings[4];
		this.tvTitle = (TextView) bindings[3];
		this.cloudToolbar = (Toolbar) bindings[1];
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		// When this toolbar is included, the outer binding's invalidateAll calls this as well, so
		// both bindings set their flags together.
		synchronized (this) {
			dirtyFlags = 0x1L;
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

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

	}

	public static ToolBarImgTextTextBinding bind(View view, DataBindingComponent bindingComponent) {
		// A root with any other tag, or none, throws.
		if ("layout/tool_bar_img_text_text_0".equals(view.getTag())) {
			return new ToolBarImgTextTextBinding(bindingComponent, (view));
		}
		throw new RuntimeException(("view tag isn't correct on view:") + view.getTag());
	}
}
