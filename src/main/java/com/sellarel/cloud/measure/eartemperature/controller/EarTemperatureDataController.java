/*
 * Links ear-temperature data to the account that is current when the controller is built, and
 * uploads single records. createData supplies an EarTemperatureCache attached to that account.
 * uploadRecords uses this cache to pack the record, then passes it, with the access token and the
 * contact person's ids, to MeasureUploadHelper under the type "et". createRecord builds a record
 * with the same fields as the result fragment, except that its UID is derived from a given measure
 * time.
 */
package com.sellarel.cloud.measure.eartemperature.controller;

import android.content.Context;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureUploadHelper;
import com.sellarel.cloud.measure.eartemperature.cache.EarTemperatureCache;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.EarTemperature;
import com.sellarel.mcloud.lbs.CloudLocationClient;
import com.sellarel.mcloud.util.MeasureUidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName EarTemperatureDataController
 * @Description 耳温数据Controller，主要职责如下:<br/>
 *              1、创建并加载耳温数据缓存对象。<br/>
 *              2、创建并上传耳温测量结果。
 */

public class EarTemperatureDataController extends BaseController {
	public EarTemperatureDataController() {
		setAccount(AccountProxy.getInstance().getCurrentAccount());
	}
	@Override
	protected FlushableCache createData() {
		return createCache();
	}

	protected EarTemperatureCache createCache() {
		EarTemperatureCache cache = new EarTemperatureCache();
		cache.setAccountAttached(getAccount());
		return cache;
	}

	public void uploadRecords(Context context, ContactPerson person,
			EarTemperature et, TaskCallback callback) {
		// Without an account or a person the method returns at once, and the callback is never
		// invoked.
		if (hasAccount() && person != null) {
			List<EarTemperature> records = new ArrayList<EarTemperature>();
			records.add(et);
			// The cast relies on createData supplying an EarTemperatureCache; the single record is
			// wrapped in a list because packAdd takes a list.
			String values = ((EarTemperatureCache) getData()).packAdd(records);
			MeasureUploadHelper.uploadMeasureData(context, getAccount()
					.getAccessToken(), "et", person.getContactPersonID(),
					person.getServiceId(), values, callback);

		}
	}

	/**
	 * 生成耳温实例
	 */
	public EarTemperature createRecord(String deviceID, String temperatue,
			Long measureTime) {
		// Unlike the fragment's saveTemperature, no abnormal state is set here.
		EarTemperature et = new EarTemperature();
		String measureUid = MeasureUidUtil.createMeasureUidAt(measureTime);

		et.setTemperature(Float.valueOf(temperatue));
		// 初始状态为 空、 2分割符
		et.setReadme(null);
		et.setSource(deviceID);
		et.setDivider(false);
		et.setMeasureUID(measureUid);
		et.setStateFlag(1);
		et.setActionFlag(1001);
		et.setLocation(CloudLocationClient.getInstance().getLastLocation());
		et.invalidate();
		return et;
	}
}
