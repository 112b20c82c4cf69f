/*
 * Drives the urinalysis history screen over a paged cache of records. It supplies the cache,
 * orders records by measure time, creates the history fragment and builds the loader task that
 * sends pending additions and deletions with the access token. refreshStatistics rebuilds the
 * cache's group list (one statistics row per month) and child list (that month's records) for one
 * year, newest month first, and then notifies listeners. deleteRecord either marks a synced record
 * for deletion or drops an unsynced one, then refreshes the statistics and fires refresh events;
 * updateRecord merges a record confirmed by the server back into the cache.
 */
package com.sellarel.cloud.measure.urinalysis.controller;

import android.support.v4.app.Fragment;

import com.sellarel.base.rule.RuleEngine;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.cloud.base.controller.PagingLoader;
import com.sellarel.cloud.base.task.BaseControllerDataTask;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.urinalysis.UrinalysisHistoryFragment;
import com.sellarel.cloud.measure.urinalysis.cache.UrinalysisCache;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BaseIdDatabaseObject;
import com.sellarel.framework.data.bean.BasePagingContent;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.data.sequence.Navigable;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class UrinalysisController extends PagingController {
	
	@Override
	protected BaseIdDatabaseObject mergeWithCachedItem(BaseIdDatabaseObject object) {
		return this.updateRecord((Urinalysis) object);
	}

	@Override
	protected Navigable getMarker(BasePagingContent target) {
		// Records are sequenced by their measure time, which must not be null.
		return createTimeContent((Urinalysis) target);
	}

	@Override
	protected FlushableCache createData() {
		return createCache();
	}

	@Override
	protected Fragment createFragment(int fragmentType) {
		super.createFragment(fragmentType);
		Fragment f;
		switch (fragmentType) {
		// Type 4097 yields the history fragment wired to this controller so it can read the cache;
		// other types go to the base class.
		case 4097:
			UrinalysisHistoryFragment historyFragment = new UrinalysisHistoryFragment();
			f = historyFragment;
			historyFragment.setCacheController(this);
			break;
		default:
			f = super.createFragment(fragmentType);
			break;
		}
		return f;

	}

	protected UrinalysisCache createCache() {
		return new UrinalysisCache();
	}

	protected SequenceIndex createTimeContent(Urinalysis target) {
		return new SequenceIndex(target.getMeasureTime().longValue());
	}

	@Override
	protected BaseControllerDataTask<Urinalysis> createTask(Object... objects) {
		Integer loadMode = null;
		// objects[1] carries the load mode, so at least two arguments must be passed.
		if (objects[1] != null)
			loadMode = (Integer) objects[1];

		Account account = AccountProxy.getInstance().getCurrentAccount();
		String userToken = account != null ? account.getAccessToken() : null;

		// Cached records with action flag 1001 (set by buildRecord for new records) are packed as
		// additions, those with 1201 (set by deleteRecord) as deletions.
		String addList = ((UrinalysisCache) getData()).getSourcePacked(1001);
		String delList = ((UrinalysisCache) getData()).getSourcePacked(1201);
		Integer fromId = null;
		Integer limit = 0;

		return new PagingLoader<Urinalysis>(null, userToken , this, "ua", addList, delList,
				fromId, limit, loadMode);
		
	}

	@Override
	protected void onAccountChanged(Account updateAccount) {
		super.onAccountChanged(updateAccount);
		reloadData();
	}

	/**
	 * Both lists are cleared first, so each call rebuilds them from scratch; if there is no first
	 * measure time or no statistics for the year they stay empty, but listeners are still
	 * notified.
	 */
	public void refreshStatistics(long time) {
		((UrinalysisCache) getData()).clearChildData();
		((UrinalysisCache) getData()).clearGroupData();
		Calendar c = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time);
		int setYear = c2.get(Calendar.YEAR);
		int setMonth = c2.get(Calendar.MONTH) + 1;

		Integer monthFrom = computeStartMonth(time);

		if (monthFrom != null) {
			List<HashMap<String, String>> l = getStatsByYear(setYear);
			if (l != null && l.size() > 0) {
				// For a year before the current one every month up to December is filled;
				// otherwise filling starts at the month of time. With time in March of the current
				// year and the first measure in January of that year, months 3, 2, 1 are filled in
				// that order.
				if (c.get(Calendar.YEAR) > setYear) {
					setMonth = 12;
				}
				for (int i = setMonth; i >= monthFrom; i--) {
					fillMonthStatistics(l, setYear, i);
					fillMonthData(i, setYear);
				}
			}
		}

		notifyDataChanged();
	}

	private Integer computeStartMonth(long time) {
		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar.setTimeInMillis(time);
		Calendar planFromC = Calendar.getInstance();
		Integer planFrom;
		if (getFirstMeasureTime() == null)
			planFrom = null;
		else {
			// The first measure time is stored in seconds and converted to milliseconds here.
			planFromC.setTimeInMillis(getFirstMeasureTime() * 1000L);
			// 同一年份时从首次测量的月份开始
			if (planFromC.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR))
				planFrom = planFromC.get(Calendar.MONTH) + 1;
			else
				// 否则从一月开始
				planFrom = 1;
		}
		return planFrom;
	}

	private void fillMonthStatistics(List<HashMap<String, String>> l, int setYear, int i) {
		MeasureStatistical ms = new MeasureStatistical();
		ms.setMeasureMonth(DateUtil.formatMonth(i));
		// The month is joined to the year without zero padding before DateUtil turns it into the
		// month's start and end.
		ms.setMeasureMonthStart(DateUtil.getMonthStart(setYear + "-" + i));
		ms.setMeasureMonthEnd(DateUtil.getMonthEnd(setYear + "-" + i));

		// The index l.size()-1-c2 walks the rows from first to last; when several rows carry the
		// same month, the last one's counts win, and a non-numeric "month" value throws.
		for (int c2 = l.size() - 1; c2 >= 0; c2--) {
			if (Integer.valueOf(l.get(l.size() - 1 - c2).get("month")).intValue() == i) {
				ms.setMeasureSumTimes(l.get(l.size() - 1 - c2).get("all_count"));
				ms.setMeasureExceptionTimes(l.get(l.size() - 1 - c2).get("exception_count"));
			}
		}
		((UrinalysisCache) getData()).addGroupDataItem(ms);
	}

	private void fillMonthData(int monthOfYear, int selectedYear) {
		List<Urinalysis> childList = new ArrayList<Urinalysis>();
		childList = getMonthlyAllData(selectedYear, monthOfYear);
		((UrinalysisCache) getData()).addChildDataItem(childList);
	}

	public List<HashMap<String, String>> getStatsByYear(Integer year) {
		return ((UrinalysisCache) getData()).readStatListByYear(year);
	}

	public List<Urinalysis> getMonthlyAllData(Integer year, Integer month) {
		return ((UrinalysisCache) getData()).readMonthlyAllData(year, month);
	}
	public Long getFirstMeasureTime() {
		return ((UrinalysisCache) getData()).readFirstMeasureTime();
	}

	public void deleteRecord(final Urinalysis cloudRecord,long selectedTime, TaskCallback taskCallback) {
		// A null record does nothing and the callback is not called.
		if (cloudRecord != null) {

			cloudRecord.setBelongAccount(getAccount());
			// A record ID means the record exists on the server, so it is flagged for deletion and
			// flushed; createTask then sends it in the delete list.
			if (cloudRecord.getRecordID() != null) {
				// 对于同步的数据，我们认为，删除意味着状态的变化，因此，我们设置数据的状态标志。
				cloudRecord.setStateFlag(1);
				cloudRecord.setActionFlag(1201);
				cloudRecord.invalidate();
				((UrinalysisCache) getData()).flush(cloudRecord);
				
			} else {
				
				// 对于本次添加，但是未同步的数据，我们直接删除缓存。
				((UrinalysisCache) getData()).delete(cloudRecord);
			}
			((UrinalysisCache) getData()).remove(cloudRecord);
			// Either way the record has already left the in-memory list before the statistics are
			// rebuilt for selectedTime.
			refreshStatistics(selectedTime);
			
			// 更新使用记录
			PropertyCenter.getInstance().firePropertyChange("property_refresh_uselog_event",
					cloudRecord.getId().intValue(), 12);
			
			PropertyCenter.getInstance().firePropertyChange("property_refresh_my_modules", null,
					cloudRecord);
			
			if (taskCallback != null) {
				taskCallback.onResult(11403, null);
			}
			
		}

	}

	/**
	 * 将数据更新至本地缓存中。
	 */
	protected Urinalysis updateRecord(Urinalysis record) {
		// The base flush runs first, then the cached copy is looked up by measure UID; that copy
		// must exist, and the record ID must be non-null because it is unboxed to int.
		super.flushItem((BaseIdDatabaseObject) record);
		String uid = record.getMeasureUID();

		int recordId = record.getRecordID();

		Urinalysis mRecord = ((UrinalysisCache) getData()).queryForMeasureUID(uid);
		mRecord.setRecordID(recordId);
		
		// An abnormal state of null or 0 is filled in by the rule engine; an existing non-zero
		// state is kept.
		if (mRecord.getAbnormal() == null || mRecord.getAbnormal().intValue() == 0)
			mRecord.setAbnormal(RuleEngine.getInstance().evaluate(mRecord).getState());

		// State 2 and action 1000 take the record out of the 1001 and 1201 sets that createTask
		// packs for upload.
		mRecord.setStateFlag(2);
		mRecord.setActionFlag(1000);
		return mRecord;
	}

}
