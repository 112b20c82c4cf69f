/*
 * Gives typed access to the views of a follow-up report data item, so callers reach them without
 * calling findViewById. The constructor walks the inflated tree once through mapBindings, guided
 * by the id-to-index table built in the static block, and casts each array slot into a field. A
 * pending-rebind flag word, guarded by this object's monitor, is raised by invalidateAll and
 * cleared by executeBindings. The static bind method checks the root's layout tag before it
 * constructs an instance.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FollowUpReportDataItemBinding extends ViewDataBinding {

	private static final IncludedLayouts includes = null;

	/**
	 * Maps each view id to its index in the array that mapBindings returns. Index 0 is the root,
	 * so ids start at 1. These indices must match the reads in the constructor: for example,
	 * rv_follow_up_report_item_questionnaires is put at 12, and bindings[12] becomes
	 * questionnaireList.
	 */
	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.rl_follow_up_report_item_recent_data, 1);
		viewsWithIds.put(R.id.tv_follow_up_report_item_recent_measure_data, 2);
		viewsWithIds.put(R.id.view_follow_up_report_item_divider_1, 3);
		viewsWithIds.put(R.id.rv_follow_up_report_item_recent_measure_data, 4);
		viewsWithIds.put(R.id.ll_follow_up_report_item_origin, 5);
		viewsWithIds.put(R.id.tv_follow_up_report_item_origin, 6);
		viewsWithIds.put(R.id.rl_follow_up_report_item_core_store, 7);
		viewsWithIds.put(R.id.tv_follow_up_report_item_core_store_label, 8);
		viewsWithIds.put(R.id.view_follow_up_report_item_divider_2, 9);
		viewsWithIds.put(R.id.rv_follow_up_report_item_core_score, 10);
		viewsWithIds.put(R.id.view_follow_up_report_item_divider_3, 11);
		viewsWithIds.put(R.id.rv_follow_up_report_item_questionnaires, 12);
	}

	public final LinearLayout originLayout;

	private final RelativeLayout rootLayout;

	public final RelativeLayout coreStoreLayout;

	public final RelativeLayout recentDataLayout;

	public final RecyclerView coreScoreList;

	public final RecyclerView questionnaireList;

	public final RecyclerView recentMeasureList;

	public final TextView coreStoreLabel;

	public final TextView originText;

	public final TextView recentMeasureText;

	public final View dividerOne;

	public final View dividerTwo;

	public final View dividerThree;

	private long dirtyFlags = -1;

	public FollowUpReportDataItemBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// The count 13 is the root slot plus the twelve mapped ids. Each cast below throws
		// ClassCastException if the layout puts a different view type at that id.
		final Object[] bindings = mapBindings(bindingComponent, root, 13, includes,
				viewsWithIds);
		this.originLayout = (LinearLayout) bindings[5];
		this.rootLayout = (RelativeLayout) bindings[0];
		// Clears the layout tag once mapping is done, so calling bind again on this same view
		// fails its tag check and throws.
		this.rootLayout.setTag(null);
		this.coreStoreLayout = (RelativeLayout) bindings[7];
		this.recentDataLayout = (RelativeLayout) bindings[1];
		this.coreScoreList = (RecyclerView) bindings[10];
		this.questionnaireList = (RecyclerView) bindings[12];
		this.recentMeasureList = (RecyclerView) bindings[4];
		this.coreStoreLabel = (TextView) bindings[8];
		this.originText = (TextView) bindings[6];
		this.recentMeasureText = (TextView) bindings[2];
		this.dividerOne = (View) bindings[3];
		this.dividerTwo = (View) bindings[9];
		this.dividerThree = (View) bindings[11];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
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
	protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		// Takes and zeroes the flags in one locked step, so hasPendingBindings returns false
		// afterwards. No view is updated here.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}

	public static FollowUpReportDataItemBinding bind(View v,
			DataBindingComponent bindingComponent) {
		if (!"layout/follow_up_report_data_item_0".equals(v.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ v.getTag());
		}
		return new FollowUpReportDataItemBinding(bindingComponent, v);
	}
}
