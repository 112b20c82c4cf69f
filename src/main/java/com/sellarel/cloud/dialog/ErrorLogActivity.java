/*
 * Shows the stack trace passed in the launching intent's stackLog extra in a text view.
 */
package com.sellarel.cloud.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ErrorLogActivity extends Activity {
	private String stackLog;

	private TextView logView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error_log);
		logView = (TextView) findViewById(R.id.tv_error_log);
		readStackLog();
		logView.setText(stackLog);
	}

	private void readStackLog() {
		Intent intent = getIntent();
		if (intent.hasExtra("stackLog")) {
			stackLog = intent.getExtras().getString("stackLog");
		} else {
			// Without the extra the activity finishes, and onCreate still sets the text from the
			// null field.
			finish();
		}
	}

}
