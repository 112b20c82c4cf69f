package com.sellarel.cloud.measure.bloodpressure;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sellarel.cloud.measure.bloodpressure.controller.BloodPressureCacheController;
import com.sellarel.doctor.kidney.R;

/**
 * The measuring page the record controller makes (its page 4097): the button that asks the
 * connected meter to start, over the records of that controller.
 */
public class BloodPressureMeasureFragment2 extends BloodPressureRecordFragment {

	private BloodPressureCacheController ownController;

	public void setController(BloodPressureCacheController controller) {
		this.ownController = controller;
		// Both are set so the controller is in place even if the fragment is not attached yet.
		this.controller = controller;
	}

	@Override
	public void onAttach(android.app.Activity activity) {
		super.onAttach(activity);
		// Runs after super.onAttach, which replaces controller with the current module's. This
		// restores the one given to setController.
		if (ownController != null) {
			controller = ownController;
		}
	}

	@Override
	protected void addHeader(LinearLayout root) {
		Button start = new Button(getActivity());
		start.setId(R.id.bp_start_measure);
		start.setText(R.string.bp_start_measure);
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the trend page, this starts measuring without arguments.
				measureActivity.startMeasure();
			}
		});
		root.addView(start);
	}
}
