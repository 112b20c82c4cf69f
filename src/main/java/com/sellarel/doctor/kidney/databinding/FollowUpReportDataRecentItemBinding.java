/*
 * Holds the single recent-measure text view of a report data row, plus a FollowUpReportRecentBean
 * that callers can store and read back. mapBindings returns two slots: the root and the text view.
 * Unlike the sibling bindings, invalidateAll sets the value 0x2 rather than 0x1. Any non-zero
 * value keeps hasPendingBindings true until executeBindings clears the flags.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.bean.FollowUpReportRecentBean;

public class FollowUpReportDataRecentItemBinding extends ViewDataBinding {

	private static final IncludedLayouts includes = null;

	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.tv_follow_up_report_data_recent_measure, 1);
	}

	private final RelativeLayout rootLayout;

	public final TextView recentMeasureText;

	/**
	 * Null until setMessageBean is called.
	 */
	private FollowUpReportRecentBean messageBean;

	private long dirtyFlags = -1;

	public FollowUpReportDataRecentItemBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Size 2: index 0 is the root and index 1 is the text view.
		final Object[] bindings = mapBindings(bindingComponent, root, 2, includes,
				viewsWithIds);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.recentMeasureText = (TextView) bindings[1];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// 0x2 is non-zero, so the pass is reported as pending.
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

	@Override
	protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
		return false;
	}

	/**
	 * Only replaces the stored reference; it neither raises the dirty flags nor requests a rebind.
	 */
	public void setMessageBean(FollowUpReportRecentBean messageBean) {
		this.messageBean = messageBean;
	}

	public FollowUpReportRecentBean getMessageBean() {
		return messageBean;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}

	public static FollowUpReportDataRecentItemBinding bind(View v,
			DataBindingComponent bindingComponent) {
		if (!"layout/follow_up_report_data_recent_item_0".equals(v.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ v.getTag());
		}
		return new FollowUpReportDataRecentItemBinding(bindingComponent, v);
	}
}
