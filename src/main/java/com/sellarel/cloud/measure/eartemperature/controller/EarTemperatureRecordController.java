/*
 * Manages the paged history of ear-temperature records. createTask builds a PagingLoader from the
 * current access token, the load mode, and the cache's packed pending additions (action flag 1001)
 * and deletions (1201). Loaded records are ordered by measure time through getMarker. Each merged
 * record is matched to the local copy by measure UID and marked as uploaded. An account change
 * reloads the data.
 */
package com.sellarel.cloud.measure.eartemperature.controller;

import android.support.v4.app.Fragment;

import com.sellarel.base.rule.RuleEngine;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.cloud.base.controller.PagingLoader;
import com.sellarel.cloud.base.task.BaseControllerDataTask;
import com.sellarel.cloud.measure.eartemperature.EarTemperatureHistoryFragment;
import com.sellarel.cloud.measure.eartemperature.cache.EarTemperatureCache;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BaseIdDatabaseObject;
import com.sellarel.framework.data.bean.BasePagingContent;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.EarTemperature;
import com.sellarel.mcloud.data.bean.dbtable.RuleItem;

/**
 * @ClassName EarTemperatureRecordController
 * @Description 耳温记录管理Controller
 */

public class EarTemperatureRecordController extends PagingController {
	@Override
	protected BaseIdDatabaseObject mergeWithCachedItem(BaseIdDatabaseObject record) {
		// Hands the downloaded record to mergeRecord; the returned local record, not the argument,
		// is what the base class receives.
		return mergeRecord((EarTemperature) record);
	}

	@Override
	protected SequenceIndex getMarker(BasePagingContent dataRecord) {
		return toPagingInfo((EarTemperature) dataRecord);
	}

	/**
	 * 创建加载数据的工具类
	 */
	@Override
	protected FlushableCache createData() {
		return createCache();
	}

	@Override
	protected Fragment createFragment(int fragmentId) {
		Fragment fragment;
		switch (fragmentId) {
		// Fragment 4097 is the history list; any other id falls back to the base controller.
		case 4097:
			fragment = new EarTemperatureHistoryFragment();
			((EarTemperatureHistoryFragment) fragment).setCacheController(this);
			break;

		default:
			fragment = super.createFragment(fragmentId);
			break;
		}

		return fragment;

	}

	protected EarTemperatureCache createCache() {
		return new EarTemperatureCache();
	}

	/**
	 * The paging marker is the record's measure time, so pages are positioned by when each
	 * measurement was taken.
	 */
	protected SequenceIndex toPagingInfo(EarTemperature t) {
		return new SequenceIndex(t.getMeasureTime());
	}

	@Override
	protected BaseControllerDataTask<EarTemperature> createTask(Object... obj) {
		String accessToken;
		Integer loadMode;
		// obj[1] carries the load mode (1 the newer page, 2 an older one), or null.
		if (obj[1] == null) {
			loadMode = null;
		} else {
			loadMode = (Integer) obj[1];
		}
		Account currentAccount = AccountProxy.getInstance().getCurrentAccount();
		// With no current account the loader gets a null token.
		accessToken = currentAccount != null ? currentAccount
				.getAccessToken() : null;
		String addValues = ((EarTemperatureCache) getData())
				.getSourcePacked(1001);
		String deleteValues = ((EarTemperatureCache) getData())
				.getSourcePacked(1201);
		return new PagingLoader<EarTemperature>(null, accessToken, this,
				"et", addValues, deleteValues, null, null, loadMode);
	}
	
	@Override
	protected void onAccountChanged(Account account) {
		super.onAccountChanged(account);
		reloadData();
	}

	/**
	 * Flushes the record first, then looks up the local record with the same measure UID; such a
	 * local record is expected to exist.
	 */
	protected EarTemperature mergeRecord(EarTemperature record) {
		super.flushItem(record);

		String measureUid = record.getMeasureUID();
		int cloudPK = record.getRecordID();

		// 将耳温对象同本地数据进行匹配修正
		EarTemperature localRecord = ((EarTemperatureCache) getData())
				.queryForMeasureUID(measureUid);
		localRecord.setRecordID(cloudPK);

		// 设置状态为已上传
		Integer abnormal = localRecord.getAbnormal();
		// 0 is treated like unset, so a stored state of 0 is re-evaluated by the rule engine; any
		// other value is kept.
		if (abnormal == null || abnormal == 0) {
			RuleItem item = RuleEngine.getInstance().matchRule(localRecord);
			localRecord.setAbnormal(item.getState());
		}
		// State 2 and action 1000 mark the record as uploaded, so it no longer has the 1001 flag
		// that createTask packs as an addition.
		localRecord.setStateFlag(2);
		localRecord.setActionFlag(1000);
		return localRecord;
	}

}
