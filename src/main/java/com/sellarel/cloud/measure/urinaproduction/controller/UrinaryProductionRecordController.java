/*
 * Creates a new urine-volume record from a measured value and a time, and uploads it. The
 * constructor binds the current account. createProduction parses the value and fills the record
 * with a time-based UID, fixed initial flags and the current location. uploadProduction packs that
 * one record through the cache's packAdd and sends it through MeasureUploadHelper as "up" data for
 * the contact person, passing the callback on.
 */
package com.sellarel.cloud.measure.urinaproduction.controller;

import android.content.Context;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureUploadHelper;
import com.sellarel.cloud.measure.urinaproduction.cache.UrinaryProductionCache;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.UrinaryProduction;
import com.sellarel.mcloud.lbs.CloudLocationClient;
import com.sellarel.mcloud.util.MeasureUidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责尿量数据的录入工作 业务逻辑
 * 
 */
public class UrinaryProductionRecordController extends BaseController {

	public UrinaryProductionRecordController() {
		super();
		// The account is captured at construction time. Callers can replace it with setAccount
		// before uploading.
		setAccount(AccountProxy.getInstance().getCurrentAccount());
	}

	@Override
	protected FlushableCache createData() {
		return createCache();
	}

	protected UrinaryProductionCache createCache() {
		UrinaryProductionCache cache = new UrinaryProductionCache();
		// The cache takes the controller's account as it is when the cache is created.
		cache.setAccountAttached(getAccount());
		return cache;
	}

	/**
	 * 提交产量同步请求
	 * 
	 * @param context
	 * @param contactPerson
	 * @param production
	 * @param callback
	 */
	public void uploadProduction(Context context, ContactPerson contactPerson, UrinaryProduction production, TaskCallback callback) {
		// With no account or no contact person, the method returns without sending anything and
		// never calls the callback.
		if (hasAccount() && contactPerson != null) {
			List<UrinaryProduction> items = new ArrayList<UrinaryProduction>();
			items.add(production);
			// packAdd takes a list, so the single record is wrapped in a one-item list.
			String data = ((UrinaryProductionCache) getData()).packAdd(items);
			MeasureUploadHelper.uploadMeasureData(context, getAccount().getAccessToken(), "up", contactPerson.getContactPersonID(), contactPerson.getServiceId(), data, callback);
		}
	}

	/**
	 * 根据尿量值，保存时间去创建一对象 UrinaryProduction。
	 * 
	 * @param upData
	 *            尿量值
	 * @param saveTime
	 *            保存时间
	 * @return
	 */
	public UrinaryProduction createProduction(String upData, Long saveTime) {
		UrinaryProduction production = new UrinaryProduction();
		// The record's UID is derived from the save time.
		String measureUid = MeasureUidUtil.createUid(saveTime);

		// The value must be a whole number. "350" gives 350, while "350.5", an empty string or
		// null throws NumberFormatException.
		production.setUrinaryProduction(Integer.valueOf(upData));
		production.setReadme(null);
		production.setDivider(false);
		production.setMeasureUID(measureUid);
		// New records start with no readme, no divider, abnormal set to 0 and fixed state and
		// action flags.
		production.setAbnormal(0);
		production.setStateFlag(1);
		production.setActionFlag(1001);
		// The location is captured once, when the record is created, not when it is uploaded.
		production.setLocation(CloudLocationClient.getInstance().getLocation());
		production.invalidate();
		return production;
	}

}
