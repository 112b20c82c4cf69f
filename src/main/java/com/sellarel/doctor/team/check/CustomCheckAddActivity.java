/*
 * Hosts a CheckAddFragment for a patient and service under a fixed "其他" toolbar title. The back
 * button finishes the activity, and the save text hands work to the fragment's submit().
 */
package com.sellarel.doctor.team.check;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityCustomCheckAddBinding;
import com.sellarel.doctor.team.check.fragment.CheckAddFragment;
import com.sellarel.mcloud.util.FragmentHelper;

/**
 * @desc: 其他检验
 */

public class CustomCheckAddActivity extends BaseActivity implements View.OnClickListener{

	CheckAddFragment checkFragment;
	ActivityCustomCheckAddBinding binding;
	int patientId = -1;
	int serviceId = -1;
	String title;

	/**
	 * Takes no module id; the fragment receives only the patient and service ids.
	 */
	public static void start(Fragment fragment, int patientId, int serviceId, String title, int requestCode) {
		Intent intent = new Intent(fragment.getContext(), CustomCheckAddActivity.class);
		intent.putExtra("key_patient_id", patientId);
		intent.putExtra("key_service_id", serviceId);
		intent.putExtra("key_title", title);
		fragment.startActivityForResult(intent, requestCode);
	}
	
	private void initViews() {
		binding.toolBarBinding.titleText.setText( "其他");
		binding.toolBarBinding.leftButton.setImageResource( R.drawable.public_ic_back);
		binding.toolBarBinding.rightText.setText( "保存");
		
		binding.toolBarBinding.leftButton.setOnClickListener(this);
		binding.toolBarBinding.rightText.setOnClickListener(this);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_custom_check_add);

		// Absent id extras default to 0 here and are passed on unchecked.
		patientId = getIntent().getIntExtra("key_patient_id", 0);
		serviceId = getIntent().getIntExtra("key_service_id", 0);
		title = getIntent().getStringExtra("key_title");

		initViews();
		checkFragment = CheckAddFragment.newInstance(patientId, serviceId);
		FragmentHelper.showFragment(getSupportFragmentManager(), checkFragment, R.id.fragment);
    }

	@Override
	public void onClick(View v) {
		// Both toolbar views share this listener, so the clicked view is matched by identity.
		if (v == binding.toolBarBinding.leftButton) {
			finish();
		} else if (v == binding.toolBarBinding.rightText) {
			// Saving is done entirely by the fragment; nothing here sets a result or finishes the
			// activity.
			checkFragment.submit();
		}
	}
}
