/*
 * Creates and updates the local fetal movement record during a measurement, using a
 * FetalMovementCache bound to the controller's account. At the start, createRecord stores a new
 * record with a fresh measure UID and action 1002, then returns the stored copy read back by that
 * UID. appendRecord later finds the record by the same UID and writes the end time, duration,
 * movement times, click count and hourly average. deleteRecord removes a record and fires a use
 * log refresh, and an account change rebinds the cache.
 */
package com.sellarel.cloud.measure.fetalmovement.controller;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.fetalmovement.cache.FetalMovementCache;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;
import com.sellarel.mcloud.lbs.CloudLocationClient;
import com.sellarel.mcloud.util.MeasureUidUtil;

import java.util.List;

public class FetalMovementRecordController extends BaseController {
	public FetalMovementRecordController() {
		setAccount(AccountProxy.getInstance().getCurrentAccount());
	}

	@Override
	protected FlushableCache createData() {
		return createCache();
	}

	/**
	 * 删除胎动</br>
	 * 1.删除本地胎动数据。</br>
	 * 2.通知界面刷新使用记录。</br>
	 * 
	 * @param fetalMovement
	 */
	public void deleteRecord(FetalMovement fetalMovement) {
		// Any exception from the delete or from reading the id is printed and swallowed, so the
		// caller gets no sign of failure.
		try {
			((FetalMovementCache) getData()).delete(fetalMovement);
			PropertyCenter.getInstance().firePropertyChange(
					"property_refresh_uselog_event",
					fetalMovement.getId().intValue(),
					8);
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	protected void onAccountChanged(Account account) {
		// After the base class switches account, the cache is attached to the new account so that
		// later queries and flushes use it.
		super.onAccountChanged(account);
		((FetalMovementCache) getData()).setAccountAttached(account);
	}

	/**
	 * 在开始测量的时候创建一条胎动记录，用来保存开始检测时间和实时数据的暂存</br> 1.创建Fetalmovement对象</br>
	 * 2.包装游客,用户,或者联系人的账号</br>
	 * 3.设置状态标记</br>
	 * 4.将新的对象添加到数据表</br>
	 */
	public FetalMovement createRecord(long time) {

		FetalMovement fetalMovement = new FetalMovement();
		fetalMovement.setMeasureUID(MeasureUidUtil.generate());
		fetalMovement.setDivider(false);
		fetalMovement.setBelongAccount(getAccount());
		// With no account, the creator id falls back to 0.
		fetalMovement.setDataCreateID(getAccount() == null ? 0 : getAccount().getId());
		// Action 1002 is the value FetalMovementSyncController.filterUnfinished asks the cache for
		// when it settles records left unfinished.
		fetalMovement.setStateFlag(1);
		fetalMovement.setActionFlag(1002);
		fetalMovement.setLocation(CloudLocationClient.getInstance().getLocation());
		fetalMovement.setTestCreateData(false);
		fetalMovement.setRecordBeginTime(time);
		fetalMovement.convertByte();
		fetalMovement.invalidate();

		((FetalMovementCache) getData()).flush(fetalMovement);//建立fm数据对象
		// Reading back by measure UID returns the stored copy, so the caller gets the record with
		// its database id.
		fetalMovement= ((FetalMovementCache) getData()).queryForMeasureUID(fetalMovement);
		Logger.error("espresso", "获取到存入数据库后的胎动值："+fetalMovement.getId());
		fetalMovement.setForceParse(true);

		return fetalMovement;
	}

	public FetalMovement appendRecord(FetalMovement lastFetalMovement, long time, int hmClickCount, List<Integer> hmTimeList, boolean isRegister) {
		FetalMovement fetalMovement;
		if(lastFetalMovement == null){
			Logger.warn("espresso", ">>>#appendFetalMovement lastFetalMovement胎动对象还未创建成功，开发跟进");
			// A null previous record is returned as null without touching the cache.
			fetalMovement = lastFetalMovement;
		}else{
			// A record the cache no longer holds under this UID gives null.
			if(((FetalMovementCache) getData()).queryForMeasureUID(lastFetalMovement.getMeasureUID())==null){
				Logger.warn("espresso", ">>>#appendFetalMovement 未找到胎动对象，已经删除或者未创建");
				return null;
			}
			lastFetalMovement.setForceParse(true);
			fetalMovement = ((FetalMovementCache) getData()).queryForMeasureUID(lastFetalMovement.getMeasureUID());
			// The lookup is not null here, because a missing record has already returned null
			// above.
			fetalMovement.setForceParse(true);
			fetalMovement.setRecordEndTime(time);
			// With no movement times the stored record is not updated; the end time set above
			// stays only on the returned object.
			if (hmTimeList != null && hmTimeList.size() != 0) {
				// The duration is kept in whole seconds: a span of 1,800,999 ms gives 1800.
				fetalMovement.setMeasureDuration((int) ((fetalMovement.getRecordEndTime() - fetalMovement.getRecordBeginTime()) / 1000L));
				fetalMovement.setHmArray(hmTimeList);
				fetalMovement.setHmClickCount(hmClickCount);
				Logger.error("espresso", ">>>#lastFetalMovement.setHmArray(hmTimeList);");
				// The average is movements per hour: 6 movements in 1800 seconds give 6 / 0.5 =
				// 12.
				fetalMovement.setAvgFetal((int) (hmTimeList.size() / (fetalMovement.getMeasureDuration() / 3600.0)));

				fetalMovement.convertByte();
				fetalMovement.invalidate();
				((FetalMovementCache) getData()).flush(fetalMovement);
				Logger.warn("espresso", ">>>#the fetal movement：" + fetalMovement.getHmArray() + "， duraton is ：" + fetalMovement.getMeasureDuration() / 3600.0 + "hours" + ",the average is ：" + fetalMovement.getAvgFetal());
			} else {
				Logger.warn("espresso", ">>>#没有胎动数据，不需要保存");
			}
		}
		return fetalMovement;

	}


	protected FetalMovementCache createCache() {
		FetalMovementCache cache = new FetalMovementCache();
		cache.setAccountAttached(AccountProxy.getInstance()
				.getCurrentAccount());
		return cache;
	}
}
