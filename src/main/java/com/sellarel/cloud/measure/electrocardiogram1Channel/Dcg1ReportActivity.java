/*
 * Fetches one ECG record for a patient and hosts a report fragment that displays it. start packs
 * the patient, record and service ids into the Intent, and initData reads them back, takes the
 * current account and calls loadEcgRecord. When the download succeeds, the result becomes a Record
 * held in the record field, and a Dcg1ReportFragment is shown through replaceFragment. A failed
 * download, or a failed conversion, shows a toast and finishes the activity. The getters expose
 * the record and the ids to callers.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.electrocardiogram1Channel.bean.RecordList;
import com.sellarel.cloud.measure.electrocardiogram1Channel.controller.RecordRepository;
import com.sellarel.cloud.measure.electrocardiogram1Channel.fragments.Dcg1ReportFragment;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.mcloud.data.bean.dbtable.Record;

/**
 * 一导心电的report外壳<br>
 * 
 * @see {@link #replaceFragment(BaseFragment)}
 * 
 */
public class Dcg1ReportActivity extends BaseActivity {

	/**
	 * The extra keys must match the ones read in initData. FLAG_ACTIVITY_NEW_TASK lets this be
	 * called with a non-activity context.
	 */
	public static void start(Context context, int patientId, Integer recordId , Integer serviceId) {
		Intent intent = new Intent(context, Dcg1ReportActivity.class);
		intent.putExtra("key:patient_id", patientId);
		intent.putExtra("key:record_id", recordId);
		intent.putExtra("key:service_id", serviceId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private BaseFragment contentFragment;
	private Integer patientId;
	private Integer recordId;
	private Integer serviceId;
	private Account account;
	private Record record;

	/**
	 * Storing the fragment in contentFragment is what lets onKeyDown route Back to it.
	 * commitAllowingStateLoss keeps the commit from throwing if the download finishes after the
	 * activity state was saved.
	 */
	public void replaceFragment(BaseFragment fragment) {
		contentFragment = fragment;

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.measure_data_container, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		account = AccountProxy.getInstance().getCurrentAccount();
		// A missing patient id becomes -1, while missing record and service ids become 0.
		patientId = getIntent().getIntExtra("key:patient_id", -1);
		recordId = getIntent().getIntExtra("key:record_id", 0);
		serviceId = getIntent().getIntExtra("key:service_id", 0);
		
		// This must run after account and the ids are set, because the download request reads
		// them.
		loadEcgRecord();
	}

	@Override
	protected void initContentView() {
		overridePendingTransition(R.anim.flash_in, android.R.anim.fade_out);
		setContentView(R.layout.activity_measure_data);
	}

	@Override
	public void finish() {
		// 释放内存占用
		account = null;
		record = null;
		contentFragment = null;
		super.finish();
	}

	private void loadEcgRecord() {
		Context context = getBaseContext();
		// Requests the "ecg" record with the current account's access token, wrapped in a
		// DispatchSubscribe that is given a CustomDialogProgress.
		addSubscription(RecordRepository
				.downloadRecord(account.getAccessToken(), patientId, "ecg",
						recordId).subscribe(
						new DispatchSubscribe(context,
								new CustomDialogProgress(context)) {
							@Override
							public void onNext(Object t) {
								// The emitted object is cast to RecordList here, before the try
								// block in handleRecordList.
								handleRecordList((RecordList) t);
							}

							public void handleRecordList(RecordList recordList) {
								// Any exception from getRecord or from building the fragment is
								// turned into the error toast, which also finishes the activity.
								super.onNext(recordList);
								try {
									record = recordList.getRecord(account);
									showReportFragment();
								} catch (Exception e) {
									showError(e.getMessage());
									com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
								}
							};

							@Override
							public void onError(Throwable e) {
								// The patient id is appended straight after the message, so
								// "timeout" for patient 42 reads "timeout42".
								showError(e.getMessage() + patientId);
								com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
								super.onError(e);
							};
						}));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 makes a held-down Back key act only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// While a fragment is shown, Back is handed to onBackPressed and consumed, so the
			// activity only finishes from here when no fragment was ever set.
			if (contentFragment != null) {
				contentFragment.onBackPressed();
				return true;
			}
			finish();
		}
		return false;
	}

	private void showReportFragment() {
		Dcg1ReportFragment fragment = new Dcg1ReportFragment();
		// The record is set before the fragment is attached.
		fragment.setRecord(record);
		replaceFragment(fragment);
	}

	private void showError(String message) {
		Toast.makeText(getBaseContext(), "获取心电数据失败 错误=" + message,
				Toast.LENGTH_LONG).show();
		finish();
	}

	public Record getRecord() {
		return record;
	}
	
	/**
	 * These getters unbox the Integer fields, so call them only after initData has filled them.
	 */
	public int getPatientId(){
		return patientId;
	}
	
	public int getRecordId(){
		return recordId;
	}
	
	public int getServiceId(){
		return serviceId;
	}
}
