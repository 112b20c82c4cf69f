package com.sellarel.cloud.measure.bloodpressure;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.doctor.kidney.R;

/**
 * The first page of the blood pressure flow: over the list of the records, the values typed in
 * by hand (when the flow was opened to enter them) or the button that starts measuring, and the
 * button to the history with its trend chart.
 */
public class BloodPressureTrendFragment extends BloodPressureRecordFragment implements View.OnClickListener {

	private EditText highView, lowView, rateView;

	@Override
	protected void addHeader(LinearLayout root) {
		// In measure mode the input fields are never made and the fields stay null. Only the other
		// mode has a submit button that reads them.
		if (measureActivity.getMeasureProxy().isMeasure()) {
			root.addView(button(R.id.bp_start_measure, R.string.bp_start_measure));
		} else {
			highView = field(root, R.id.bp_input_high, R.string.systolic_pressure);
			lowView = field(root, R.id.bp_input_low, R.string.diastolic_pressure);
			rateView = field(root, R.id.bp_input_rate, R.string.bp_pulse_rate);
			root.addView(button(R.id.bp_input_submit, R.string.submit));
		}
		root.addView(button(R.id.bp_show_history, R.string.bp_history));
	}

	private EditText field(LinearLayout root, int id, int hint) {
		EditText edit = new EditText(getActivity());
		edit.setId(id);
		edit.setHint(hint);
		// The number class without flags gives a keyboard with digits only, with no decimal point
		// or sign.
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		root.addView(edit);
		return edit;
	}

	private Button button(int id, int text) {
		Button button = new Button(getActivity());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bp_start_measure) {
			measureActivity.startMeasure(getArguments());
		} else if (id == R.id.bp_input_submit) {
			submitInput();
		} else if (id == R.id.bp_show_history) {
			// The history page comes from the flow's proxy, with the same arguments as this page.
			measureActivity.showFragment(this, measureActivity.getMeasureProxy().createHistory(getArguments()));
		}
	}

	/**
	 * Checks the typed values (each one given, systolic above diastolic) and opens the result page
	 * with them, measured now; a failed check shows its message and stays.
	 */
	private void submitInput() {
		String high = highView.getText().toString().trim();
		String low = lowView.getText().toString().trim();
		String rate = rateView.getText().toString().trim();
		int error;
		// Checked in order: systolic, diastolic, pulse. Only the first empty field's code is
		// shown.
		if (TextUtils.isEmpty(high)) {
			error = 11412;
		} else if (TextUtils.isEmpty(low)) {
			error = 11413;
		} else if (TextUtils.isEmpty(rate)) {
			error = 11411;
		} else {
			// For filled-in values the module's check decides. It returns 0 when they pass.
			error = BloodPressureModule.numericalValidation(Float.parseFloat(high), Float.parseFloat(low), Integer.parseInt(rate));
		}
		if (error != 0) {
			ErrorDialogHelper.showError(measureActivity, 13, error);
			return;
		}
		Bundle bundle = new Bundle();
		// The values go on as the trimmed strings typed. The measure time is now, in milliseconds.
		bundle.putString("high", high);
		bundle.putString("low", low);
		bundle.putString("rate", rate);
		bundle.putLong("measureTime", System.currentTimeMillis());
		measureActivity.showResult(bundle);
	}
}
