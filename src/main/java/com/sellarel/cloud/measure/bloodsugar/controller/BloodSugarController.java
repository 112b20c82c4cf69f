/*
 * Runs the paged blood sugar list on top of PagingController, backed by a BloodSugarCache. It
 * builds the loader task from the account token and packed local changes, folds server items back
 * into matching cached rows, and picks the fragment for a flag. refreshStatistics rebuilds the
 * cache's month groups and per-month readings for one year, in matching order, for the expandable
 * history list. deleteRecord removes a reading locally, then rebuilds those statistics and fires
 * refresh events.
 */
package com.sellarel.cloud.measure.bloodsugar.controller;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.cloud.base.controller.PagingLoader;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.base.task.BaseControllerDataTask;
import com.sellarel.cloud.measure.bloodsugar.BloodSugarHistoryFragment;
import com.sellarel.cloud.measure.bloodsugar.BloodSugarHistoryFragment2;
import com.sellarel.cloud.measure.bloodsugar.cache.BloodSugarCache;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BaseIdDatabaseObject;
import com.sellarel.framework.data.bean.BasePagingContent;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class BloodSugarController extends PagingController {

    @Override
    protected BaseIdDatabaseObject mergeWithCachedItem(BaseIdDatabaseObject item) {
        // Paged items from the server are always blood sugar records here.
        return mergeRecord((BloodSugar) item);
    }

    @Override
    protected SequenceIndex getMarker(BasePagingContent content) {
        // Pages are marked by measure time, so paging follows measurement order.
        return toSequenceIndex((BloodSugar) content);
    }

    @Override
    protected FlushableCache createData() {
        return createCache();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Fragment createFragment(int flag) {
        Fragment fragment = null;
        switch (flag) {
            // 4097 opens the history fragment with this controller attached as its cache
            // controller, 4106 opens the second history fragment, and other flags fall back to the
            // base class.
            case 4097:
                fragment = new BloodSugarHistoryFragment();
                ((BloodSugarHistoryFragment) fragment).setCacheController(this);
                break;

            case 4106:
                fragment = new BloodSugarHistoryFragment2();
                break;
            default:
                fragment = super.createFragment(flag);
                break;
        }

        return fragment;
    }

    protected BloodSugarCache createCache() {
        return new BloodSugarCache();
    }

    protected SequenceIndex toSequenceIndex(BloodSugar host) {
        return new SequenceIndex(host.getMeasureTime());
    }

    @Override
    protected BaseControllerDataTask<BloodSugar> createTask(Object... args) {

        Integer loadMode = null;
        // args must have at least two elements; index 1 is the load mode and may be null.
        if (args[1] != null) {
            loadMode = (Integer) args[1];
        }

        // With no current account, the loader is built with a null token.
        Account account = AccountProxy.getInstance().getCurrentAccount();
        String token = null;
        if (account != null) {
            token = account.getAccessToken();
        }

        // 1001 and 1201 match the action flags set for new readings in BloodSugarFactory and for
        // logical deletes in deleteRecord, so local adds and deletes travel with the page request.
        String measureUIDS = ((BloodSugarCache) getData()).getSourcePacked(1001);
        String logical_delete = ((BloodSugarCache) getData()).getSourcePacked(1201);
        return new PagingLoader<BloodSugar>(null, token, this,
                "bs", measureUIDS, logical_delete,
                null, null, loadMode);
    }

    @Override
    protected void onAccountChanged(Account account) {
        super.onAccountChanged(account);
        // A different account has different records, so the list is loaded again.
        reloadData();
    }

    public List<HashMap<String, String>> getStatListByYear(Integer year) {
        return ((BloodSugarCache) getData()).readStatListByYear(year);
    }

    public List<BloodSugar> getMonthlyAllData(Integer year, Integer month) {
        return ((BloodSugarCache) getData()).readMonthlyAllData(year, month);
    }

    /**
     * 合并数据。
     * 
     * @param dataFromServer
     */
    protected BloodSugar mergeRecord(BloodSugar dataFromServer) {

        // Writes the server copy into the cache first, then re-reads the local row by measure UID
        // and adjusts that row.
        super.flushItem(dataFromServer);

        String measureUid = dataFromServer.getMeasureUID();
        int record_id = dataFromServer.getRecordID();

        // A cached row with this measure UID must exist; otherwise read gives null and the next
        // line throws.
        BloodSugar dataInside = ((BloodSugarCache) getData()).read(measureUid);
        dataInside.setRecordID(record_id);
        // Replaces the state 1 and action 1001 or 1201 that local creation and deletion set, and
        // stores the server record ID on the row.
        dataInside.setStateFlag(2);
        dataInside.setActionFlag(1000);
        return dataInside;
    }

    public List<MeasureStatistical> getGroups() {
        return ((BloodSugarCache) getData()).getGroupData();
    }

    public List<List<BloodSugar>> getChildren() {
        return ((BloodSugarCache) getData()).getChildData();
    }

    /**
     * Clears both lists first, then adds one group and one reading list per month, newest month
     * first, and always notifies at the end.
     */
    public void refreshStatistics(long day) {
        // 清除旧的子项
        ((BloodSugarCache) getData()).clearChildData();

        // 清楚旧的分组项
        ((BloodSugarCache) getData()).clearGroupData();

        Calendar current = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(day);
        int year = target.get(Calendar.YEAR);
        int month = target.get(Calendar.MONTH) + 1;
        Integer startMonth = getStartMonth(day);

        // 不存在第一个测量时间时为null，不添加分组
        if (startMonth != null) {
            List<HashMap<String, String>> stats = null;
            stats = getStatListByYear(year);

            // With no stats for the year, both lists stay empty after the clear above.
            if (stats != null && stats.size() > 0) {
                int thisYear = current.get(Calendar.YEAR);
                int thisMonth = 12;
                // For a past year, all months from 12 down are shown; otherwise it starts at the
                // month of day. Example: first reading in Jul 2023 and day in 2023 while the
                // current year is 2024 gives months 12 to 7, six groups.
                if (thisYear > year) {
                    thisMonth = 12;
                } else {
                    thisMonth = month;
                }
                // Group and reading lists are appended in the same step, which keeps their indices
                // parallel for the adapter.
                for (int i = thisMonth; i >= startMonth; i--) {
                    addMonthStatistic(stats, year, i);
                    addMonthChildData(i, year);
                }
            }
        }
        // Runs even when nothing was added, so observers see the cleared lists.
        this.notifyDataChanged();
    }

    // 根据一个给定的日期(用以获取年)和本地数据库中存储的 第一次测量时间的 来返回 该日期中年出现数据的开始月。
    // 如果上述日期和第一次测量时间的年不一致，入参取1.
    // 第一次测量时间不存在时，返回null
    private Integer getStartMonth(long day) {
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(day);
        Calendar startCalendar = Calendar.getInstance();
        Integer startMonth = null;

        if (getFirstMeasureTime() == null) {
            return null;
        }

        // The stored first measure time is in seconds, so it is scaled to milliseconds.
        startCalendar.setTimeInMillis(getFirstMeasureTime() * 1000);

        int startYear = startCalendar.get(Calendar.YEAR);
        int currentYear = current.get(Calendar.YEAR);

        // Example: first reading in Aug 2022 gives 8 for a day in 2022 and 1 for a day in 2023.
        if (startYear == currentYear) {
            startMonth = startCalendar.get(Calendar.MONTH) + 1;
        } else {
            startMonth = 1;
        }
        return startMonth;
    }

    private void addMonthStatistic(List<HashMap<String, String>> stats, int year, int month) {
        MeasureStatistical statistical = new MeasureStatistical();
        statistical.setMeasureMonth(DateUtil.getMonthName(month));
        // The key is built without zero padding, e.g. year 2023 and month 7 gives "2023-7".
        statistical.setMeasureMonthStart(DateUtil.getMonthStart(year + "-" + month));
        statistical.setMeasureMonthEnd(DateUtil.getMonthEnd(year + "-" + month));
        // The index expression walks stats from first to last. A later entry for the same month
        // overwrites an earlier one, a month with no entry keeps its counts unset, and a "month"
        // value that is not a number throws.
        for (int i = stats.size() - 1; i >= 0; i--) {
            if (Integer.valueOf(stats.get(stats.size() - 1 - i).get("month")).intValue() == month) {
                statistical.setMeasureSumTimes(stats.get(stats.size() - 1 - i).get("all_count"));
                statistical.setMeasureExceptionTimes(stats.get(stats.size() - 1 - i).get(
                        "exception_count"));
                Log.d("jdoe", "读取的异常次数：" + statistical.getMeasureExceptionTimes());
            }
        }
        ((BloodSugarCache) getData()).addGroupDataItem(statistical);
    }

    private void addMonthChildData(int month, int year) {
        // The empty list is replaced by the cache read for that month.
        List<BloodSugar> bloods_temp = new ArrayList<>();
        // 读取year内，指定month内当月时间段内的所有数据
        bloods_temp = getMonthlyAllData(year, month);
        ((BloodSugarCache) getData()).addChildDataItem(bloods_temp);
    }

    /**
     * 获取第一次测量时间。
     */
    public Long getFirstMeasureTime() {
        // Null when no reading is stored; getStartMonth then returns null and no groups are built.
        return ((BloodSugarCache) getData()).readFirstMeasureTime();
    }

    /**
     * 根据MeasureUid和行为标签删除。
     * 
     * @param checkedRecord
     */
    public void deleteRecord(BloodSugar checkedRecord, long currentMillisecond, TaskCallback callback) {

        // A null record does nothing, and the callback is not called.
        if (checkedRecord != null) {
            checkedRecord.setBelongAccount(getAccount());
            // A record with a server ID is kept as a logical delete (state 1, action 1201) that
            // the next paging request sends; a record never synced is deleted outright.
            if (checkedRecord.getRecordID() != null) {
                checkedRecord.setStateFlag(1);
                checkedRecord.setActionFlag(1201);
                checkedRecord.invalidate();

                // 这里只要刷新一次即可
                ((BloodSugarCache) getData()).flush(checkedRecord);
            } else {
                // 如果是未同步至服务器的数据直接删除
                ((BloodSugarCache) getData()).delete(checkedRecord);
            }

            ((BloodSugarCache) getData()).remove(checkedRecord);

            // 刷新listview统计项
            refreshStatistics(currentMillisecond);

            // 刷新我的模块
            PropertyCenter.getInstance().firePropertyChange(
                    "property_refresh_my_modules", null, checkedRecord);

            // getId() is unboxed here, so the record must have a non-null id.
            PropertyCenter.getInstance().firePropertyChange("property_refresh_uselog_event",
                    checkedRecord.getId().intValue(), 4);

            if (callback != null) {
                // The callback only runs after the cache, statistics and both events have been
                // updated.
                callback.onResult(11403, null);
            }
        }
    }
}
