/*
 * Shows the service terms screen: the layout is bound through data binding, and its included
 * toolbar gets a title and a back button that finishes the activity.
 */
package com.sellarel.doctor.setting;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.SettingServiceClauseBinding;

public class SettingServiceClauseActivity extends BaseActivity {

	SettingServiceClauseBinding binding;

	private void initToolbar() {
		binding.toolBar.tvTitle.setText(R.string.setting_service_clause);
		binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
		binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DataBindingUtil sets the layout and returns the binding that initToolbar reads, so this
		// call must come first.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_service_clause);
		initToolbar();
	}

}
