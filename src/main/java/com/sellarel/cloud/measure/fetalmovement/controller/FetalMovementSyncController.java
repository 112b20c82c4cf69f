/*
 * Syncs the fetal movement list with the server through PagingController, on a FetalMovementCache
 * bound to the current account. Before each load, unless test mode is on, filterUnfinished settles
 * the records the cache lists under 1002, the action createRecord gives a new record: it deletes
 * the empty ones with their use log rows and moves the rest to action 1001. createTask then packs
 * the 1001 records as additions and the 1201 records as deletions into a PagingLoader for "fm",
 * and completeRecord merges each returned item. Items are ordered by their measure time, and
 * fragment id 4097 creates FetalMovementListFragment.
 */
package com.sellarel.cloud.measure.fetalmovement.controller;

import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellarel.CloudApplication;
import com.sellarel.base.rule.RuleEngine;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.cloud.base.controller.PagingLoader;
import com.sellarel.cloud.base.task.BaseControllerDataTask;
import com.sellarel.cloud.measure.fetalmovement.FetalMovementListFragment;
import com.sellarel.cloud.measure.fetalmovement.cache.FetalMovementCache;
import com.sellarel.cloud.uselog.UseLogCache;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BaseIdDatabaseObject;
import com.sellarel.framework.data.bean.BasePagingContent;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.data.sequence.Navigable;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.data.sequence.Window2;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskRequest;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;
import com.sellarel.mcloud.data.bean.dbtable.Rule;

import java.util.List;

public class FetalMovementSyncController extends PagingController {

	@Override
	protected BaseIdDatabaseObject mergeWithCachedItem(BaseIdDatabaseObject item) {
		// Merging flushes the item and then replaces it with the stored copy; see completeRecord.
		return completeRecord((FetalMovement) item);
	}

	@Override
	protected FlushableCache createData() {
		return createCache();
	}

	@Override
	protected Navigable getMarker(BasePagingContent item) {
		// The paging marker is the measure time, so every item must carry one, since a null time
		// throws when it is unboxed.
		return buildIndex((FetalMovement) item);
	}

	@Override
	protected boolean executeLoadTask(int loadMode, TaskRequest request,
			PullToRefreshBase pullToRefreshView, TaskCallback2 callback,
			Window2 window, BasePagingContent pagingContent) {
		// The cast to FetalMovement binds this call to the typed overload below rather than to
		// this method, so it does not recurse.
		return executeLoadTask(loadMode, request, pullToRefreshView,
				callback, window, (FetalMovement) pagingContent);
	}

	@Override
	protected Fragment createFragment(int fragmentId) {
		Fragment fragment;
		switch (fragmentId) {
		case 4097:
			fragment = new FetalMovementListFragment();
			break;
		default:
			fragment = super.createFragment(fragmentId);
		}
		return fragment;
	}

	protected FetalMovementCache createCache() {
		FetalMovementCache cache = new FetalMovementCache();
		cache.setAccountAttached(AccountProxy.getInstance().getCurrentAccount());
		return cache;
	}

	protected SequenceIndex buildIndex(FetalMovement object) {
		SequenceIndex index = new SequenceIndex(
				object.getMeasureTime().longValue());
		return index;
	}

	protected boolean executeLoadTask(int loadMode, TaskRequest request,
			PullToRefreshBase<?> pullToRefreshView, TaskCallback2 callback,
			Window2<SequenceIndex> window, FetalMovement pagingContent) {
		// Test mode skips the cleanup; FetalMovementResultFragment clears the flag in onDestroy.
		if (!CloudApplication.isTestMode) {
			filterUnfinished();
		}

		return super.executeLoadTask(loadMode, request, pullToRefreshView,
				callback, window, pagingContent);
	}

	/**
	 * 过滤未完成的胎动数据：没有胎动数据的删除，其余重新标记为待同步的新增数据
	 */
	protected synchronized void filterUnfinished() {
		List<FetalMovement> unfinished = ((FetalMovementCache) getData())
				.getSource(1002);
		if (unfinished != null && unfinished.size() > 0) {
			int gap = 0;
			int deleteIndex=0;
			for (FetalMovement movement : unfinished) {
				try {
					// A record with no movement times is deleted along with its use log row; any
					// other record gets state 1 and action 1001, which queues it as an addition.
					if(movement.getHmArray()==null||movement.getHmArray().size()<=0) {
						movement.setStateFlag(2);
						movement.setActionFlag(1201);
						new UseLogCache().delete(UseLogCache.findUseLog(AccountProxy.getInstance().getCurrentAccount().getId(), movement.getId().intValue(), 8));//在useLog表中删除对应数据
						((FetalMovementCache) getData()).delete(movement);
						deleteIndex++;
					}
					else{
						movement.setStateFlag(1);
						movement.setActionFlag(1001);
						movement.invalidate();
						((FetalMovementCache) getData()).flush(movement);
					}
					// gap counts records handled without an exception and deleteIndex counts those
					// deleted, e.g. three unfinished records with one empty give 3 and 1; a record
					// that throws is printed and skipped, and the loop goes on.
					gap++;

				} catch (Exception e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
			Logger.error("espresso", ">>>#胎动未完成状态有：" + unfinished.size() + "--状态过滤成功：" + gap+"个,其中数据为空不选择上传的个数："+deleteIndex+"个");
		}
	}

	@Override
	protected BaseControllerDataTask<FetalMovement> createTask(Object... params) {
		// params[1] is read as the updated version, so at least two parameters are required; a
		// null entry is passed on as null.
		Integer updatedVersion = params[1] != null ? (Integer) params[1] : null;
		Account account = AccountProxy.getInstance().getCurrentAccount();
		// Without a current account, the loader gets a null token.
		String token = null;
		if (account != null) {
			token = account.getAccessToken();
		}
		// The cache is read twice: action 1001 records form the add payload, and action 1201
		// records, such as those flagged by deleteOldRecord, form the delete payload.
		String updateRecords = ((FetalMovementCache) getData())
				.getSourcePacked(1001);
		String deleteRecords = ((FetalMovementCache) getData())
				.getSourcePacked(1201);
		Logger.debug("espresso", ">>>#" + getClass().getSimpleName()
				+ "--->胎动同步数据(ADD):" + updateRecords);
		Logger.debug("espresso", ">>>#" + getClass().getSimpleName()
				+ "--->胎动同步数据(DELETE)" + deleteRecords);
		return new PagingLoader<>(null, token, this, "fm", updateRecords,
				deleteRecords, null, null, updatedVersion);
	}

	@Override
	protected void onAccountChanged(Account account) {
		super.onAccountChanged(account);
		// Switching accounts starts a fresh load for the new account.
		refresh(null, null, null); // 重新触发
	}

	protected FetalMovement completeRecord(FetalMovement fetalMovement) {
		// The base flush stores the server item first; the stored copy is then read back by
		// measure UID and given the server's record id, so the cached object is what gets
		// returned.
		super.flushItem(fetalMovement);
		String measureUID = fetalMovement.getMeasureUID();
		int recordID = fetalMovement.getRecordID();
		fetalMovement = ((FetalMovementCache) getData())
				.queryForMeasureUID(measureUID);
		fetalMovement.setRecordID(recordID);
		Integer abnormal = fetalMovement.getAbnormal();
		// Only a missing or zero abnormal value is recomputed from the rule engine, with 0 when no
		// rule matches; an abnormal value of 2 is kept.
		if (abnormal == null || abnormal.intValue() == 0) {
			Rule rule = RuleEngine.getInstance().findRule(fetalMovement);
			fetalMovement.setAbnormal(rule == null ? 0 : rule.getState());
		}
		// The record ends with state 2 and action 1000, a value neither payload in createTask asks
		// for.
		fetalMovement.setStateFlag(2);
		fetalMovement.setActionFlag(1000);
		return fetalMovement;
	}

}
