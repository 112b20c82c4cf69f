/*
 * Creates new urinalysis records from raw readings and uploads them one at a time. buildRecord
 * runs the indicator calculator, stores the values with their states and marks the record as a
 * pending addition. uploadRecord packs that single record through the account-bound cache and
 * sends it with the account token and the contact's IDs, reporting back through the callback. Any
 * fragment it creates is the result fragment, wired back to this controller.
 */
package com.sellarel.cloud.measure.urinalysis.controller;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureUploadHelper;
import com.sellarel.cloud.measure.urinalysis.UrinalysisResultFragment;
import com.sellarel.cloud.measure.urinalysis.cache.UrinalysisCache;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;
import com.sellarel.mcloud.lbs.CloudLocationClient;
import com.sellarel.mcloud.util.MeasureUidUtil;

import java.util.ArrayList;
import java.util.List;

public class UrinalysisRecordController extends BaseController {

	@Override
	protected FlushableCache createData() {
		return createCache();
	}

	@Override
	protected Fragment createFragment(int fragmentType) {
		// The fragment type is ignored; every request returns a result fragment.
		UrinalysisResultFragment f = new UrinalysisResultFragment();
		f.setController(this);
		return f;
	}

	protected UrinalysisCache createCache() {
		UrinalysisCache cache = new UrinalysisCache();
		// The cache is bound to whichever account is current when it is created.
		cache.setAccountAttached(AccountProxy.getInstance().getCurrentAccount());
		return cache;
	}

	public void uploadRecord(Context context, ContactPerson contactPerson, Urinalysis cloudRecord, TaskCallback taskCallback) {

		// With no account or no contact the method returns without calling the callback.
		if (!hasAccount() || contactPerson == null)
			return;

		List<Urinalysis> urinalysisList = new ArrayList<Urinalysis>();
		urinalysisList.add(cloudRecord);
		String packData = ((UrinalysisCache) getData()).packAdd(urinalysisList);
		MeasureUploadHelper.uploadMeasureData(context, getAccount().getAccessToken(), "ua", contactPerson.getContactPersonID(), contactPerson.getServiceId(),
				packData, taskCallback);

	}

	public Urinalysis buildRecord(String deviceId, int[] resultValues) {
		Urinalysis urinalysis = new Urinalysis();
		// 检查并存储异常指标
		int[][] abnormalStateT = UrinalysisIndicatorCalculator.calculateIndicators(resultValues);
		urinalysis.setValueJson(resultValues, abnormalStateT[0]);
		urinalysis.setAbnormal(abnormalStateT[1][0]);		
		
		urinalysis.setDivider(false);
		urinalysis.setSource(deviceId);
		// Each call makes a new measure UID, which is why the result fragment restores a saved
		// record rather than building again.
		urinalysis.setMeasureUID(MeasureUidUtil.generate());
		// Action 1001 is the value UrinalysisController.createTask packs as an addition.
		urinalysis.setStateFlag(1);
		urinalysis.setActionFlag(1001);
		urinalysis.setLocation(CloudLocationClient.getInstance().getLastLocation());
		urinalysis.invalidate();
		return urinalysis;
	}
}
