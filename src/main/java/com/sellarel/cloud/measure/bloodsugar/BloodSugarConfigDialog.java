/*
 * Offers a bottom sheet list from which the user must pick one of eight measurement states, values
 * 0 through 7, and then reports the choice. createDialog inflates the layout, fills stateItems
 * with labels from DurationFormatter.getStateLabelRes and binds them through MeasureStateAdapter.
 * A row tap stores the value in the MeasureProxy extras under "measureState", calls the state
 * listener and then the confirm listener, and dismisses. The caller shows the returned Dialog, and
 * listeners must be set before the user taps.
 */
package com.sellarel.cloud.measure.bloodsugar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.base.util.DurationFormatter;
import com.sellarel.cloud.measure.bloodsugar.adapter.MeasureStateAdapter;
import com.sellarel.doctor.kidney.R;

import java.util.ArrayList;
import java.util.List;

public class BloodSugarConfigDialog {

	private Context context;

	private Dialog dialog;

	private ListView listView;

	private List<StateItem> stateItems;

	private MeasureProxy<?> controller;

	/**
	 * A state value paired with its display label, with one instance per list row.
	 */
	public class StateItem {
		private int stateValue;
		private String label;

		public StateItem(int stateValue, String label) {
			this.stateValue = stateValue;
			this.label = label;
		}

		public int getStateValue() {
			return stateValue;
		}

		public String getLabel() {
			return label;
		}

	}

	public interface OnStateSelectedListener {
		public void onStateSelected(int state);
	}

	public interface OnConfirmListener {
		public void onConfirmed();
	}

	/**
	 * This field has package visibility, and setConfirmListener is the setter for it.
	 */
	OnConfirmListener listener;

	private OnStateSelectedListener stateListener;

	public BloodSugarConfigDialog(Context context, MeasureProxy<?> controller) {
		this.context = context;
		this.controller = controller;
	}

	/**
	 * Returns null when context is null, so callers must check before showing. Each call builds a
	 * new Dialog and replaces the dialog field.
	 */
	public Dialog createDialog() {

		if (context == null) {
			return null;
		}

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.fragment_bloodsugar_configuration, null);
		listView = (ListView) contentView.findViewById(R.id.lv_content);
		fillStateItems();
		setupListView();

		dialog = new Dialog(context, R.style.DialogStyleBottomFullScreen);
		Window window = dialog.getWindow();
		// The dialog cannot be cancelled, so the only way to close it is to tap a row.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(contentView);

		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		// WRAP_CONTENT height keeps the sheet only as tall as its list.
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		return dialog;
	}

	private void fillStateItems() {

		if (stateItems == null) {
			stateItems = new ArrayList<BloodSugarConfigDialog.StateItem>();
		}

		// The list is reused across calls and cleared here, so a second createDialog does not
		// duplicate rows.
		stateItems.clear();

		// The inclusive bound gives eight rows whose position equals the state value. For example,
		// tapping the third row (position 2) reports state 2.
		for (int i = 0; i <= 7; i++) {
			StateItem stateItem = new StateItem(
					i,
					context.getResources().getString(
							DurationFormatter.getStateLabelRes(i)));
			stateItems.add(stateItem);
		}
	}

	private void setupListView() {
		MeasureStateAdapter adapter = new MeasureStateAdapter(context,
				stateItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// When this branch is taken, no value is stored and no listener runs, but the
				// dismissal further down still closes the dialog.
				if (stateItems == null || stateItems.size() < position) {

				} else {
					if (controller != null) {
						controller.putExtra(
								"measureState",
								stateItems.get(position).getStateValue());
					}
					if (stateListener != null) {
						stateListener.onStateSelected(stateItems
								.get(position).getStateValue());
					}
					// Confirm is fired after the state listener. BloodSugarConnectFragment uses it
					// to set its stateSelected flag.
					if (listener != null) {
						listener.onConfirmed();
					}
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}

				// Runs whichever branch was taken, so every tap closes the dialog.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	public void setConfirmListener(OnConfirmListener listener) {
		this.listener = listener;
	}

	public void setStateListener(OnStateSelectedListener stateListener) {
		this.stateListener = stateListener;
	}
}
