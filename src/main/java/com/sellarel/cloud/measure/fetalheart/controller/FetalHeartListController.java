/*
 * Drives the paged fetal heart list for the current account and keeps the monthly statistics shown
 * with it. Before each page load, records still carrying action flag 1002 are either completed or
 * deleted. createTask then sends the records flagged 1001 and 1201 to the "fh" PagingLoader. Each
 * server item is merged back into its cached record by measure UID. refreshStatistics rebuilds the
 * month groups and each month's children in the cache, from the newest month back to the first
 * measured month. deleteMeasure and onAccountChanged set off these refreshes.
 */
package com.sellarel.cloud.measure.fetalheart.controller;

import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellarel.CloudApplication;
import com.sellarel.base.rule.RuleEngine;
import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.cloud.base.controller.PagingLoader;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.base.task.BaseControllerDataTask;
import com.sellarel.cloud.measure.fetalheart.FetalHeartHomeFragment;
import com.sellarel.cloud.measure.fetalheart.cache.FetalHeartCache;
import com.sellarel.cloud.uselog.UseLogCache;
import com.sellarel.cloud.upload.UploadCache;
import com.sellarel.cloud.upload.UploadManager;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BaseIdDatabaseObject;
import com.sellarel.framework.data.bean.BasePagingContent;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.data.sequence.Navigable;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.data.sequence.Window2;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskRequest;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;
import com.sellarel.mcloud.data.bean.dbtable.Rule;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class FetalHeartListController extends PagingController {

	public FetalHeartListController() {
		checkPendingUploads();
	}

	private void checkPendingUploads() {
		Logger.info(getClass().getSimpleName(), "--->初始化胎心控制器，检查未上传完成的附件");
		// Every attachment this query returns is handed to UploadManager at construction, so
		// uploads left over from an earlier session resume as soon as the list controller exists.
		List<UploadEntity> entities = UploadCache.retrieveAttachment(AccountProxy.getInstance().getCurrentAccount(), 0, 1);
		if (null != entities && entities.size() > 0) {
			Logger.debug(getClass().getSimpleName(), "发现可上传文件"+entities.size()+"个");
			for (int i = 0; i < entities.size(); i++) {
				UploadManager.startUpload(entities.get(i));
			}
		} else {
			Logger.info(getClass().getSimpleName(), "--->未发现需要上传的文件");
		}
	}

	@Override
	protected Fragment createFragment(int moduleState) {
		Fragment fragmentValue;
		switch (moduleState) {
		// Only module state 4097 gets the home fragment wired to this controller; every other
		// state is handled by the parent class.
		case 4097:
			fragmentValue = new FetalHeartHomeFragment();
			((FetalHeartHomeFragment) fragmentValue).setCacheController(this);
			break;
		default:
			fragmentValue = super.createFragment(moduleState);
			break;
		}
		return fragmentValue;
	}

	/**
	 * 创建当前账号的胎心缓存
	 */
	protected FetalHeartCache createCache() {
		FetalHeartCache fetalHeartCache = new FetalHeartCache();
		fetalHeartCache.setAccountAttached(AccountProxy.getInstance().getCurrentAccount());
		return fetalHeartCache;
	}

	@Override
	protected FlushableCache createData() {
		return createCache();
	}

	@Override
	protected Navigable getMarker(BasePagingContent input) {
		return createTimeCursor((FetalHeart) input);
	}

	/**
	 * 以测量时间作为分页游标
	 */
	protected SequenceIndex createTimeCursor(FetalHeart input) {
		// The paging cursor is the record's measure time, so getMeasureTime must not be null or
		// unboxing it throws.
		return new SequenceIndex(input.getMeasureTime().longValue());
	}

	@Override
	protected BaseIdDatabaseObject mergeWithCachedItem(BaseIdDatabaseObject object) {
		return fillMeasureRecord((FetalHeart) object);
	}

	@Override
	protected boolean executeLoadTask(int loadMode, TaskRequest request, PullToRefreshBase provider, TaskCallback2 callback, Window2 win, BasePagingContent basePagingContent) {
		return loadFetalHeartPage(loadMode, request, provider, callback, win, (FetalHeart) basePagingContent);
	}

	/**
	 * 非调试模式下先整理未完成的测量记录，再加载分页数据。
	 */
	protected boolean loadFetalHeartPage(int loadMode, TaskRequest request, PullToRefreshBase<?> provider, TaskCallback2 callback, Window2<SequenceIndex> win, FetalHeart basePagingContent) {
		// In debug mode, records flagged 1002 are left as they are when a page loads.
		if (!CloudApplication.isDebugMode) {
			tidyUnfinishedRecords();
		}
		return super.executeLoadTask(loadMode, request, provider, callback, win, basePagingContent);
	}

	/**
	 * This finishes or drops records still carrying action flag 1002, the value createRecord sets.
	 * Each record is handled on its own, and an exception on one is printed while the loop goes
	 * on. The method is synchronized on the controller, so overlapping loads cannot tidy the same
	 * records at once.
	 */
	protected synchronized void tidyUnfinishedRecords() {
		FetalHeartCache dataCache = (FetalHeartCache) getData();
		List<FetalHeart> filter = dataCache.getSource(1002);
		int timeConunt_not_failure = 0;
		int timeConunt_data_empty = 0;
		if (null != filter && filter.size() > 0) {
			for (FetalHeart fetalHeart : filter) {
				try {
					// A record counts as complete only when both its heart rate and time arrays
					// are non-empty. It then gets action 1001, which createTask packs for upload.
					if (null != fetalHeart.getHrArray() && fetalHeart.getHrArray().size() > 0 && null != fetalHeart.getHrTimeArray() && fetalHeart.getHrTimeArray().size() > 0) {
						fetalHeart.setStateFlag(1);
						fetalHeart.setActionFlag(1001);
						fetalHeart.invalidate();
						((FetalHeartCache) getData()).flush(fetalHeart);
					} else {
						// 数据为空
						fetalHeart.setStateFlag(2);
						// Empty records get state 2 and action 1201 but are then deleted from the
						// cache, along with their type-5 use log entry, so these flags are never
						// flushed.
						fetalHeart.setActionFlag(1201);
						Logger.debug(getClass().getSimpleName(), ">>>#检查到不合法的数据：" + fetalHeart.toString());
						UseLogCache useLogCache = new UseLogCache();
						useLogCache.delete(UseLogCache.findUseLog(AccountProxy.getInstance().getCurrentAccount().getId(), fetalHeart.getId().intValue(), 5));
						((FetalHeartCache) getData()).delete(fetalHeart);
						timeConunt_data_empty++;
					}
					// This counts every record processed without an exception, whether it was kept
					// or deleted. The empty-data counter counts only the deleted ones.
					timeConunt_not_failure++;
				} catch (Exception e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
			Logger.debug(getClass().getSimpleName(), ">>>#胎心未完成状态有：" + filter.size() + "" + "--状态过滤成功：" + timeConunt_not_failure + "个,其中数据为空，不选择上传的个数：" + timeConunt_data_empty + "个");
		}
	}

	@Override
	protected BaseControllerDataTask<FetalHeart> createTask(Object... param) {
		Integer expectCount = null;
		// param must have at least two elements; only param[1] is read, as the expected page size,
		// and it may be null.
		if (null != param[1]) {
			expectCount = (Integer) param[1];
		}
		Account logAccount = AccountProxy.getInstance().getCurrentAccount();
		String accessToken = null;
		if (logAccount != null) {
			accessToken = logAccount.getAccessToken();
		}

		// Records flagged 1001 (completed or assigned) and 1201 (marked deleted) are packed into
		// strings that go to the loader. The access token stays null when no account is logged in.
		String newsAttached = ((FetalHeartCache) getData()).getSourcePacked(1001);
		String currentDelete = ((FetalHeartCache) getData()).getSourcePacked(1201);
		return new PagingLoader<FetalHeart>(null, accessToken, FetalHeartListController.this, "fh", newsAttached, currentDelete, null, null, expectCount);
	}

	public List<HashMap<String, String>> readStatisticsByYear(Integer year) {
		FetalHeartCache dataCache = (FetalHeartCache) getData();
		return dataCache.readStatListByYear(year);
	}

	/**
	 * 当账号变更时，通知 Fragment 切换显示数据.
	 * 
	 * @param account
	 *            当前的账号
	 * 
	 */
	@Override
	protected void onAccountChanged(Account account) {
		super.onAccountChanged(account);
		// The list is reloaded at once so the fragment shows the new account's records.
		refresh(null, null, null);
	}

	/**
	 * 用缓存中的记录补上服务器返回的记录ID，并在需要时计算异常状态。
	 */
	protected FetalHeart fillMeasureRecord(FetalHeart inputFetal) {
		super.flushItem(inputFetal);
		String uid = inputFetal.getMeasureUID();
		int recordId = inputFetal.getRecordID();

		// A cached record with this UID must exist, or setRecordID throws. The server's record ID
		// must also be non-null, since it is unboxed into an int above.
		FetalHeart querySource = ((FetalHeartCache) getData()).queryForMeasureUID(uid);
		querySource.setRecordID(recordId);
		Integer abnormal = querySource.getAbnormal();
		// The rule engine runs only when the abnormal state is unset or 0. A value already stored
		// is kept, and no matching rule yields 0.
		if (abnormal == null || abnormal == 0) {
			Rule value = RuleEngine.getInstance().findRule(querySource);
			querySource.setAbnormal(value == null ? 0 : value.getState());
		}
		// State 2 with action 1000 marks the merged record as matching the server, so the 1001 and
		// 1201 packs no longer pick it up.
		querySource.setStateFlag(2);
		querySource.setActionFlag(1000);
		return querySource;
	}

	@Deprecated
	public List<MeasureStatistical> getMonthlyStatistics() {
		FetalHeartCache dataCache = (FetalHeartCache) getData();
		return dataCache.getGroupData();
	}

	@Deprecated
	public List<List<FetalHeart>> getMonthlyChildren() {
		FetalHeartCache dataCache = (FetalHeartCache) getData();
		return dataCache.getChildData();
	}

	/**
	 * 重新计数
	 * 
	 * @param refreshTime
	 */
	public void refreshStatistics(long refreshTime) {

		((FetalHeartCache) getData()).clearChildData();
		((FetalHeartCache) getData()).clearGroupData();
		Calendar calendar = Calendar.getInstance();
		Calendar current = Calendar.getInstance();
		calendar.setTimeInMillis(refreshTime);

		int year = calendar.get(Calendar.YEAR);
		/**
		 * 获取更新的时间戳,以获取月份
		 */
		int month = calendar.get(Calendar.MONTH) + 1;
		/**
		 * 取得大于等于第一次测量数据的月份
		 */
		Integer beginMonth = resolveStartMonth(refreshTime);
		// With no first measure time, nothing is rebuilt, but the caches were already cleared and
		// listeners are still notified.
		if (beginMonth != null) {
			List<HashMap<String, String>> read = readStatisticsByYear(year);

			if (null != read && read.size() > 0) {
				// A refresh in an earlier year covers that whole year, so it starts from December
				// instead of the refresh month.
				if (current.get(Calendar.YEAR) > year) {
					month = 12;
				}
				// Months are added newest first. A refresh in May with a first measurement in
				// February of the same year adds 5, 4, 3 and 2. A first measurement in another
				// year adds 5 down to 1. Group and child lists are filled in step, one entry per
				// month.
				while (month >= beginMonth) {

					addMonthGroup(read, year, month);
					addMonthChildren(month, year);
					month--;
				}
			}
		}

		// Listeners are told of the change even when no month was added.
		notifyDataChanged();
	}

	/**
	 * 根据第1次测量数据的时间取得起始月份
	 * 
	 * @param refreshTime
	 * @see {@link #refreshStatistics(long)}
	 */
	private Integer resolveStartMonth(long refreshTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(refreshTime);
		Calendar actionCalendar = Calendar.getInstance();
		Integer startMonth;
		if (getFirstMeasureTime() == null) {
			startMonth = null;
		} else {
			// The stored first measure time is multiplied by 1000 before setTimeInMillis, so it is
			// treated as seconds.
			actionCalendar.setTimeInMillis(getFirstMeasureTime() * 1000);
			// The start month is the first measurement's month only when it falls in the refresh
			// year. Any other year gives month 1.
			if (actionCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))
				startMonth = actionCalendar.get(Calendar.MONTH) + 1;
			else
				startMonth = 1;
		}
		return startMonth;
	}

	/**
	 * 根据月份添加分组统计数据
	 * 
	 * @param read
	 * @param year
	 * @param month
	 */
	private void addMonthGroup(List<HashMap<String, String>> read, int year, int month) {
		MeasureStatistical statistical = new MeasureStatistical();

		statistical.setMeasureMonth(DateUtil.getMonthLabel(month));
		// The key is year + "-" + month without zero padding, so March gives a key ending in "-3".
		statistical.setMeasureMonthStart(DateUtil.getMonthStart(year + "-" + month));
		statistical.setMeasureMonthEnd(DateUtil.getMonthEnd(year + "-" + month));

		// The index read.size() - 1 - i walks the rows from first to last: with 3 rows, i = 2, 1,
		// 0 reads rows 0, 1, 2. If several rows match, the last one's counts win. A missing or
		// non-numeric "month" value makes Integer.valueOf throw.
		for (int i = read.size() - 1; i >= 0; i--) {

			Integer searchMonth = Integer.valueOf(read.get(read.size() - 1 - i).get("month"));
			// searchMonth is unboxed here, so the months are compared by value, not by reference.
			if (searchMonth == month) {
				statistical.setMeasureSumTimes(read.get(read.size() - 1 - i).get("all_count"));
				statistical.setMeasureExceptionTimes(read.get(read.size() - 1 - i).get("exception_count"));
			}
		}
		((FetalHeartCache) getData()).addGroupDataItem(statistical);
	}

	/**
	 * 添加胎心适配器的子数据
	 * @param month
	 * @param year
	 */
	private void addMonthChildren(int month, int year) {
		List<FetalHeart> monthlyAllData = ((FetalHeartCache) getData()).readMonthlyAllData(year, month);
		Logger.verbose(getClass().getSimpleName(), "fillChildData:(" + year + ":" + month + ")" + (null != monthlyAllData ? monthlyAllData.size() : 0));
		((FetalHeartCache) getData()).addChildDataItem(monthlyAllData);
	}

	public Long getFirstMeasureTime() {
		return ((FetalHeartCache) getData()).readFirstMeasureTime();
	}

	/**
	 * 删除胎心测量记录
	 * 
	 * @param fh
	 * @param time
	 * @param callback
	 */
	public void deleteMeasure(FetalHeart fh, long time, TaskCallback callback) {
		if (fh != null) {
			fh.setBelongAccount(getAccount());
			// A record with a server ID is kept and flushed with action 1201, so the next
			// createTask reports the deletion. A record never synced is simply deleted. remove is
			// called on the cache in both cases before the statistics are rebuilt.
			if (fh.getRecordID() != null) {
				fh.setStateFlag(1);
				fh.setActionFlag(1201);
				fh.invalidate();
				((FetalHeartCache) getData()).flush(fh);
			} else {
				((FetalHeartCache) getData()).delete(fh);
			}
			((FetalHeartCache) getData()).remove(fh);
			refreshStatistics(time);
			PropertyCenter.getInstance().firePropertyChange("property_refresh_my_modules", null, fh);
			//刷新使用日志
			PropertyCenter.getInstance().firePropertyChange("property_refresh_uselog_event", fh.getId().intValue(), 5);
			// The callback gets 11403 only when fh is non-null. A null record does nothing and
			// reports nothing.
			if (callback != null) {
				callback.onResult(11403, null);
			}
		}
	}

}
