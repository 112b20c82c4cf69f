/*
 * Creates and shares single blood pressure measurements for the signed-in account. createRecord
 * fills in a new record marked with state 1 and action 1001. shareRecord packs one record through
 * the account-bound cache and uploads it as "bp" data to a contact person and service. Any
 * fragment request yields a BloodPressureResultFragment.
 */
package com.sellarel.cloud.measure.bloodpressure.controller;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureUploadHelper;
import com.sellarel.cloud.measure.bloodpressure.BloodPressureResultFragment;
import com.sellarel.cloud.measure.bloodpressure.cache.BloodPressureCache;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.lbs.CloudLocationClient;
import com.sellarel.mcloud.util.MeasureUidUtil;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureRecorder extends BaseController
{

	@Override
	protected FlushableCache createData()
	{
		return createCache();
	}

	protected BloodPressureCache createCache()
	{
		BloodPressureCache cache = new BloodPressureCache();
		Account account = AccountProxy.getInstance().getCurrentAccount();
		// The cache is bound to whichever account is current when it is created, which may be
		// null.
		cache.setAccountAttached(account);
		return cache;
	}

	public BloodPressureRecorder()
	{
		super();
		setAccount(AccountProxy.getInstance().getCurrentAccount());
	}

	@Override
	protected Fragment createFragment(int id)
	{
		Fragment frag;

		// The id is ignored; every id gives a result fragment.
		frag = new BloodPressureResultFragment();
		return frag;
	}

	/**
	 * The record is built but not stored. measureTime only feeds UID generation, and invalidate runs
	 * after every field is set.
	 */
	public BloodPressure createRecord(String source, float high,
			float low, int rate, Long measureTime, Integer valueType)
	{
		BloodPressure bp = new BloodPressure();
		bp.setHigh(high);
		bp.setLow(low);

		bp.setDivider(false);
		bp.setSource(source);

		bp.setMeasureUID(MeasureUidUtil.createUid(measureTime));
		bp.setRate(rate);
		bp.setStateFlag(1);
		bp.setActionFlag(1001);
		// The location is read from the location client when the record is built, not at
		// measureTime.
		bp.setLocation(CloudLocationClient.getInstance().getLocation());
		bp.setValueType(valueType);

		bp.invalidate();
		return bp;
	}

	public void shareRecord(Context context, ContactPerson contactPerson, BloodPressure bp,
			TaskCallback callback)
	{

		// Returns without invoking the callback when there is no account or no contact, so a
		// caller's callback may never fire.
		if (!hasAccount())
			return;

		if (contactPerson == null)
			return;

		List<BloodPressure> datas = new ArrayList<BloodPressure>();
		datas.add(bp);
		// The single record is wrapped in a list because packAdd takes a list.
		String bpString = ((BloodPressureCache) getData()).packAdd(datas);

		MeasureUploadHelper.uploadMeasureData(
				context,
				getAccount().getAccessToken(),
				"bp",
				contactPerson.getContactPersonID(),
				contactPerson.getServiceId(),
				bpString,
				callback);
	}
}
