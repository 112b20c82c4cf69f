/*
 * Controls paging of blood pressure records. It creates the BloodPressureCache, orders items by
 * measure time, and builds a PagingLoader task for "bp" that carries the current account token and
 * the cache's packed changes. Loaded items are merged through prepareRecord. That method updates
 * the matching cached record with the loaded record id, fills in an abnormal state from the rule
 * engine when none is set, and marks the record with state 2 and action 1000. It also reloads on
 * account change and builds the measure and record-list fragments.
 */
package com.sellarel.cloud.measure.bloodpressure.controller;

import android.support.v4.app.Fragment;

import com.sellarel.base.rule.RuleEngine;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.cloud.base.controller.PagingLoader;
import com.sellarel.cloud.base.task.BaseControllerDataTask;
import com.sellarel.cloud.measure.bloodpressure.BloodPressureMeasureFragment2;
import com.sellarel.cloud.measure.bloodpressure.BloodPressureRecordFragment;
import com.sellarel.cloud.measure.bloodpressure.cache.BloodPressureCache;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BaseIdDatabaseObject;
import com.sellarel.framework.data.bean.BasePagingContent;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.data.sequence.Navigable;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;

/**
 * 血压缓存管理。
 * 将血压的测量，存储管理整合到一起。
 */
public class BloodPressureCacheController extends PagingController
{

	@Override
	protected BaseIdDatabaseObject mergeWithCachedItem(BaseIdDatabaseObject item)
	{
		return prepareRecord((BloodPressure) item);
	}

	/**
	 * Paging items are keyed by measure time, through toSequenceIndex below.
	 */
	@Override
	protected Navigable getMarker(
			BasePagingContent basePagingContent)
	{
		return toSequenceIndex((BloodPressure) basePagingContent);
	}

	protected BloodPressureCache createCache()
	{
		return new BloodPressureCache();
	}

	@Override
	protected FlushableCache createData()
	{
		return createCache();
	}

	protected SequenceIndex toSequenceIndex(BloodPressure idDatabaseObject)
	{
		return new SequenceIndex(idDatabaseObject.getMeasureTime());
	}

	@Override
	protected BaseControllerDataTask<BloodPressure> createTask(Object... args)
	{
		Integer loadMode = null;
		// args must have at least two entries or this throws; args[1] is the optional load mode
		// and leaves loadMode null when absent.
		if (args[1] != null)
		{
			loadMode = (Integer) args[1];
		}

		/**
		 * 获取当前账号的Token，有即返回，并没有即返回Null
		 */
		Account account = AccountProxy.getInstance().getCurrentAccount();
		String token = account != null ? account.getAccessToken() : null;

		// The records to upload (action flag 1001) and the ids to delete (1201) come packed from the
		// cache, as PagingLoader's uploadData and deleteKey.
		String uploadData = ((BloodPressureCache) getData()).getSourcePacked(1001);
		String deleteKey = ((BloodPressureCache) getData())
				.getSourcePacked(1201);

		return new PagingLoader<BloodPressure>(
				null,
				token,
				this,
				"bp",
				uploadData,
				deleteKey,
				null,
				null,
				loadMode);
	}

	@Override
	protected void onAccountChanged(Account account)
	{
		super.onAccountChanged(account);
		// Reloads after the base class handles the change, so the next task built by createTask
		// reads the new account's token.
		reloadData();
	}

	@Override
	protected Fragment createFragment(int fragmentId)
	{
		// This result is discarded; for ids other than 4097 and 4106 the base method is called
		// again below.
		super.createFragment(fragmentId);
		Fragment fragment;
		switch (fragmentId)
		{
			// measure fragment
			case 4097:
				BloodPressureMeasureFragment2 bpMeasureFragemnt = new BloodPressureMeasureFragment2();
				bpMeasureFragemnt.setController(this);
				fragment = bpMeasureFragemnt;
				break;
			// record list fragment, loads newer records first
			case 4106:
				// Starts a refresh before the list fragment is created; the callback only defers
				// to the base onPostExecute.
				refresh(null, null, new TaskCallback2()
				{

					@Override
					public void onPostExecute(int flag, TaskResult data)
					{
						super.onPostExecute(flag, data);
					}

				});
				fragment = new BloodPressureRecordFragment();

				break;
			default:
				fragment = super.createFragment(fragmentId);
				break;
		}

		return fragment;
	}

	protected BloodPressure prepareRecord(BloodPressure item)
	{
		// flushItem runs before the lookup by measure UID. The incoming item only supplies the UID
		// and record id, while the record edited and returned comes from the cache. A record with
		// that UID must be cached, or setRecordID throws.
		super.flushItem(item);

		String uid = item.getMeasureUID();
		int recordId = item.getRecordID();

		BloodPressure recodBP = ((BloodPressureCache) getData()).queryForMeasureUID(uid);
		recodBP.setRecordID(recordId);

		Integer abnormal = recodBP.getAbnormal();
		// Only a missing or zero abnormal value is recomputed. For example, null becomes the rule
		// engine's state, while an existing 2 stays 2.
		if (abnormal == null || abnormal == 0)
		{
			recodBP.setAbnormal(RuleEngine.getInstance().evaluate(recodBP).getState());
		}
		// State 2 and action 1000 replace the 1 and 1001 that BloodPressureRecorder.createRecord
		// sets on new records.
		recodBP.setStateFlag(2);
		recodBP.setActionFlag(1000);
		return recodBP;

	}

}
