/*
 * Drives the paged weight-record list for the current account and groups its records by month for
 * the history screen. createTask builds a PagingLoader that carries the cache's packed pending
 * additions and deletions, read under codes 1001 and 1201, along with the load.
 * loadMonthlyStatistics rebuilds the cache's group list of monthly counts and its parallel child
 * list of each month's records, then notifies listeners. deleteRecord flags or drops a record and
 * then calls loadMonthlyStatistics so the groups reflect the change.
 */
package com.sellarel.cloud.measure.weight.controller;

import android.support.v4.app.Fragment;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.cloud.base.controller.PagingLoader;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.base.task.BaseControllerDataTask;
import com.sellarel.cloud.measure.weight.WeightHistoryFragment;
import com.sellarel.cloud.measure.weight.cache.WeightCache;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BasePagingContent;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.data.sequence.Navigable;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class WeightController extends PagingController {

	@Override
	protected Navigable getMarker(BasePagingContent t) {
		// Every paging item must be a WeightEntity or the cast throws; its measure time becomes
		// the paging marker.
		return toSequenceIndex((WeightEntity) t);
	}

	@Override
	protected FlushableCache createData() {
		// Returns a fresh WeightCache.
		return createCache();
	}

	public WeightController() {
		// The account is read once here, while createTask reads the current account again for its
		// token.
		setAccount(AccountProxy.getInstance().getCurrentAccount());
	}

	@Override
	protected Fragment createFragment(int fragmentId) {
		Fragment mContentFragment = null;
		switch (fragmentId) {
		// Fragment 4097 (the history list) is the only one this controller builds itself; every
		// other id goes to the parent.
		case 4097:
			WeightHistoryFragment weightFragment = new WeightHistoryFragment();
			mContentFragment = weightFragment;
			weightFragment.setCacheController(this);
			break;
		default:
			mContentFragment = super.createFragment(fragmentId);
			break;
		}
		return mContentFragment;
	}

	protected SequenceIndex toSequenceIndex(WeightEntity entity) {
		return new SequenceIndex(entity.getMeasureTime());
	}

	@Override
	protected BaseControllerDataTask<WeightEntity> createTask(Object... args) {
		// args needs at least two entries, and args[1] must be an Integer or null; a null is
		// passed on as a null load mode.
		Integer loadMode = args[1] != null ? (Integer) args[1] : null;
		Account account = AccountProxy.getInstance().getCurrentAccount();
		String token = account != null ? account.getAccessToken() : null;
		// These codes match the action flags that WeightEntityBuilder sets on new entities (1001)
		// and that deleteRecord sets on deleted ones (1201).
		String syncJson = ((WeightCache) getData()).getSourcePacked(1001);
		String deleteJson = ((WeightCache) getData()).getSourcePacked(1201);
		Logger.e("WeightModule", "add json:" + syncJson + ",delete json:" + deleteJson);
		BaseControllerDataTask<WeightEntity> task = new PagingLoader<WeightEntity>(null, token, this, "weight",
				syncJson, deleteJson, null, null, loadMode);
		return task;
	}

	protected WeightCache createCache() {
		return new WeightCache();
	}

	public void loadMonthlyStatistics(long measureTime) {
		((WeightCache) getData()).clearChildData();
		((WeightCache) getData()).clearGroupData();
		// Both lists are cleared first so repeated calls rebuild them rather than append. Each
		// month adds one group and then one child list, so entry n of both lists describes the
		// same month.
		Calendar nowCal = Calendar.getInstance();
		Calendar queryCal = Calendar.getInstance();
		queryCal.setTimeInMillis(measureTime);
		int latestQueryYear = queryCal.get(Calendar.YEAR);
		int latestQueryMonth = queryCal.get(Calendar.MONTH) + 1;
		Integer startMonth = getStartMonth(measureTime);
		if (startMonth != null) {
			// 读取对应年份下的月份数与异常次数出来
			List<HashMap<String, String>> monthAndAbnormalTimeList = getStatListByYear(latestQueryYear);
			// 设置月份标签
			if (monthAndAbnormalTimeList != null && monthAndAbnormalTimeList.size() > 0) {
				int endMonth = latestQueryMonth;
				// A past query year runs to December; otherwise the list stops at the query month.
				if (nowCal.get(Calendar.YEAR) > latestQueryYear) {
					endMonth = 12;
				}
				// Months are added newest first. Example: with a query in September and a first
				// measurement in May of the same year, the months are 9 down to 5.
				for (int i = endMonth; i >= startMonth; i--) {
					// 将月份与异常次数装载进一个月统计结构中
					addMonthStatistic(monthAndAbnormalTimeList, latestQueryYear, i);
					// 装载组标签内置的数据
					addMonthChildData(i, latestQueryYear);
				}
			}
		}
		// Listeners are notified even when nothing was added, for example when there is no first
		// measure time or the stat list is empty.
		this.notifyDataChanged();
	}

	/**
	 * 根据年份读取月份
	 */
	public List<HashMap<String, String>> getStatListByYear(Integer latestQueryYear) {
		return ((WeightCache) getData()).readStatListByYear(latestQueryYear);
	}

	/**
	 * 根据第一条测量记录的时间获取起始月份
	 */
	private Integer getStartMonth(long measureTime) {
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTimeInMillis(measureTime);
		Calendar firstSyncCal = Calendar.getInstance();
		Integer startMonth = null;
		if (getFirstMeasureTime() == null) {
			return startMonth;
		} else {
			// 首条测量时间以秒为单位
			firstSyncCal.setTimeInMillis(getFirstMeasureTime() * 1000);
			// The list starts at the month of the first measurement only when that measurement
			// falls in the query year; any other year starts at January.
			if (firstSyncCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
				startMonth = firstSyncCal.get(Calendar.MONTH) + 1;
			} else {
				startMonth = 1;
			}
		}
		return startMonth;
	}

	public Long getFirstMeasureTime() {
		return ((WeightCache) getData()).readFirstMeasureTime();
	}

	/**
	 * 添加月份标签
	 */
	private void addMonthStatistic(List<HashMap<String, String>> monthAndAbnormalTimeList, int latestQueryYear, int j) {
		MeasureStatistical mStatistical = new MeasureStatistical();
		mStatistical.setMeasureMonth(DateUtil.formatMonth(j));
		mStatistical.setMeasureMonthStart(DateUtil.getMonthStart(latestQueryYear + "-" + j));
		mStatistical.setMeasureMonthEnd(DateUtil.getMonthEnd(latestQueryYear + "-" + j));

		// i counts down, but the index size-1-i counts up, so entries are scanned in list order.
		// The last entry whose month matches sets the counts, and with no match they stay unset.
		// The parsed month is unboxed for the == test, so it compares by value.
		for (int i = monthAndAbnormalTimeList.size() - 1; i >= 0; i--) {
			if (Integer.valueOf(monthAndAbnormalTimeList.get(monthAndAbnormalTimeList.size() - 1 - i).get("month")) == j) {
				mStatistical.setMeasureSumTimes(monthAndAbnormalTimeList.get(monthAndAbnormalTimeList.size() - 1 - i)
						.get("all_count"));
				mStatistical.setMeasureExceptionTimes(monthAndAbnormalTimeList.get(monthAndAbnormalTimeList.size() - 1
						- i).get("exception_count"));
			}
		}

		((WeightCache) getData()).addGroupDataItem(mStatistical);
	}

	/**
	 * 装载组标签内置的数据
	 */
	private void addMonthChildData(int i, int latestQueryYear) {
		List<WeightEntity> mLogList = new ArrayList<WeightEntity>();
		mLogList = getMonthlyAllData(latestQueryYear, i);
		((WeightCache) getData()).addChildDataItem(mLogList);

	}

	public List<WeightEntity> getMonthlyAllData(Integer year, Integer month) {
		return ((WeightCache) getData()).readMonthlyAllData(year, month);
	}

	public void deleteRecord(WeightEntity entity, long measureTime, final TaskCallback callback) {

		if (entity == null) {
			return;
		}

		entity.setBelongAccount(getAccount());

		// Records with a record ID are kept and flagged 1201, the code createTask packs as delete
		// JSON. Records without one are deleted from the store directly.
		if (entity.getRecordID() != null) {
			entity.setStateFlag(1);

			entity.setActionFlag(1201);

			entity.invalidate();
			((WeightCache) getData()).flush(entity);
		} else {
			((WeightCache) getData()).delete(entity);
		}

		((WeightCache) getData()).remove(entity);

		// This runs after the entity has left the in-memory list, so the month counts and child
		// lists no longer include it.
		this.loadMonthlyStatistics(measureTime);

		PropertyCenter.getInstance().firePropertyChange("property_refresh_my_modules",
				entity.getMeasureTime(), entity);

		// getId() is unboxed here, so the entity must have a non-null id.
		PropertyCenter.getInstance().firePropertyChange("property_refresh_uselog_event",
				entity.getId().intValue(), 9);

		if (callback != null) {
			// The callback, if given, receives code 11403 with no data after the local deletion
			// and refresh.
			callback.onResult(11403, null);
		}
	}

}
