/*
 * Pages a list through a marker window: pages are read from the cache by window, and when the
 * cache has nothing more a network task is started whose completion reads the next cache page.
 * newestPager spans the smallest and largest markers among inserted items; onItemsChanged widens
 * it, backward() and forward() derive windows for the two directions, and clearData resets it.
 * refreshNow and the timed updateTask both reschedule the next timed run by the cache time and
 * start a load in mode 1; pulling for older items tries the cache first and starts mode 2 only
 * when it yields nothing. After a sync, the serial passed to syncCallInPostExecute is used as the
 * mode, and handleLoadResult reads the matching cache page.
 */
package com.sellarel.cloud.base.controller;

import android.util.SparseArray;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellarel.CloudApplication;
import com.sellarel.base.cache.AbstractPagingListCache;
import com.sellarel.cloud.base.util.SdkVersion;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.BasePagingContent;
import com.sellarel.framework.data.sequence.Navigable;
import com.sellarel.framework.data.sequence.Window2;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskRequest;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.NetworkUtils;

import java.util.List;

/**
 * 分页Controller。维护最新分页窗口，按窗口从缓存中读取数据，缓存中没有更多数据时发起网络加载。
 * <p>
 * {@link BasePagingContent} 带有是否为归档头的标记，读取时会移除末尾的归档头
 */
public abstract class PagingController<T extends BasePagingContent, S extends Navigable<S>, C extends AbstractPagingListCache<T, S>> extends SyncController<T, C> {

    /**
     * 最新分页结果
     */
    protected Window2<S> newestPager = new Window2<>();
    /**
     * 旧版加载方式使用的分页窗口，仅做兼容老功能使用
     */
    @Deprecated
    protected Window2<S> legacyPager = new Window2<>();

    /**
     * Gates refreshIfDue; while false, a timed run loads nothing.
     */
    private boolean autoUpdate = false;

    /**
     * Posted on the scheduler with the cache time as delay; each run checks the account,
     * autoUpdate and expiry before loading.
     */
    private Runnable updateTask = new Runnable() {

        @Override
        public void run() {
            Logger.d(getClass().getSimpleName(), "overdue:updateRunnable is running." + getClass().getSimpleName());
            // A timed run has no request, view or callback, so all three are null; executeLoadTask
            // checks the view for null before using it.
            refreshIfDue(null, null, null);
        }
    };

    /**
     * 一般初始化时调用。将缓存的内容添加到数据集合中。如果有数据新增，那么会通知界面刷新。
     *
     * @return boolean。数据添加与否。
     */
    @Override
    protected boolean loadFromCache() {
        // A new window is used here, independent of newestPager.
        List<T> incoming = readPage(new Window2<S>());

        /* 删除末尾的分页标记 */
        if (incoming != null && incoming.size() > 0) {
            // Only the last item is examined; a divider in any other position is kept.
            int index = (incoming.size() - 1);
            boolean divider = incoming.get(index).isDivider();
            if (divider) {
                incoming.remove(index);
            }
        }

        return prependItems(incoming);
    }

    /** Loads the newest page again from the local cache, as at start (after the account changed). */
    public boolean reloadData() {
        return loadFromCache();
    }

    /**
     * 加载最新页
     *
     * @return 是否成功
     */
    public synchronized boolean loadNewerPage() {

        // The window derived by backward() is read with a step of 8 items.
        Window2<S> window2 = newestPager.backward();
        /*
         * 默认每页8条数据
         */
        window2.setStep(8);
        List<T> incoming = readPage(window2);

        /* 删除末尾的分页标记 */
        if (incoming != null && incoming.size() > 0) {
            int index = (incoming.size() - 1);
            boolean divider = incoming.get(index).isDivider();
            if (divider) {
                incoming.remove(index);
            }
        }

        // Empty and null reads both end in false: empty here, null inside prependItems.
        if (incoming != null && incoming.size() == 0) {
            return false;
        }

        return prependItems(incoming);
    }

    /**
     * 加载更早的一页
     *
     * @return 是否成功
     */
    public synchronized boolean loadOlderPage() {

        // The window derived by forward() is read with a step of 8 items.
        Window2<S> window2 = newestPager.forward();
        /*
         * 默认每页8条数据
         */
        window2.setStep(8);
        List<T> incoming = readPage(window2);

        /* 删除末尾的分页标记 */
        if (incoming != null && incoming.size() > 0) {
            int index = (incoming.size() - 1);
            boolean divider = incoming.get(index).isDivider();
            if (divider) {
                incoming.remove(index);
            }
        }

        // A false result makes loadOlderOnPull start a network load in mode 2.
        if (incoming != null && incoming.size() == 0) {
            return false;
        }
        return appendItems(incoming);
    }


    /**
     * 按分页窗口从缓存中读取数据，读到数据时通知界面刷新
     *
     * @param window
     */
    public List<T> readPage(Window2<S> window) {
        // The view is notified as soon as rows are read, before they are inserted; insertion
        // notifies again through onItemsChanged.
        List<T> incoming = getData().read(window);

        if (incoming != null && incoming.size() > 0) {
            notifyDataChanged();
        }

        return incoming;
    }

    /**
     * 复位最新分页窗口并清空数据
     */
    @Override
    public void clearData() {
        // The window is reset before the base class cancels a running task and clears the list.
        if (newestPager != null) {
            newestPager.reset();
        }
        super.clearData();
    }

    /**
     * 更新旧版分页窗口的上下界
     *
     * @param data
     */
    protected void cacheLegacyPage(List<T> data) {
        if (data != null) {
            // Widens the legacy window: lower keeps the smaller marker, upper the larger. Window
            // [5,9] with data markers {3,7} becomes [3,9].
            legacyPager.setLower(minMarker(legacyPager.getLower(), computeNewestMarker(data)));
            legacyPager.setUpper(maxMarker(legacyPager.getUpper(), computeOldestMarker(data)));
        }
        // The base-class call skips this class's override, so legacy pages do not widen
        // newestPager; the view is still notified and the items flushed.
        super.onItemsChanged(data);
    }

    /**
     * @param reset
     */
    @Deprecated
    public List<T> fetchLegacyPage(boolean reset) {
        if (reset) {
            // A reset restarts the legacy window and reads 50 items per step.
            legacyPager.reset();
            legacyPager.setStep(50);
        }
        Window2<S> window2 = legacyPager.forward();
        List<T> data = readPage(window2);

        if (data != null && data.size() > 0) {
            int index = (data.size() - 1);
            boolean divider = data.get(index).isDivider();
            if (divider) {
                data.remove(index);
            }
        }

        // An empty page is returned as null; a non-empty page widens the legacy window before it
        // is returned.
        if (data != null && data.size() == 0) {
            data = null;
        } else {
            cacheLegacyPage(data);
        }
        return data;
    }


    /**
     * 设置是否启用自动更新
     *
     * @param active 是否启用，修改规则：该方法在任何情况下，都会对更新状态进行复位。也就是说，当更新完成后，如果需要继续更新，那么调用该方法即可。其他情况下，都只能经由刷新（PullToRefresh）做出更新
     */
    public void setAutoUpdate(boolean active) {
        autoUpdate = active;
        autoUpdate = false;
        if (active) {
            refreshNow(null, null, null);
        } else {
            cancelUpdateTask();
        }
    }

    /**
     * 是否开启自动更新
     */
    protected boolean isAutoUpdate() {
        return autoUpdate;
    }

    private boolean isRefreshDue() {
        // isExpired marks the refresh as due.
        return isExpired(CloudApplication.getInstance().getApplicationContext());
    }

    private void cancelUpdateTask() {
        getScheduler().removeCallbacks(this, updateTask);
    }

    /**
     * 按缓存时间重新调度更新任务
     */
    private void rescheduleUpdateTask() {
        // The cache time is the delay until the next timed run; the update timestamp is recorded
        // before the runnable is posted and the scheduler flushed.
        long millis = getCacheTime(CloudApplication.getInstance().getApplicationContext());
        updateTimestamp();
        getScheduler().postDelayed(this, updateTask, millis);
        getScheduler().flush();
    }

    /**
     * 当到期更新回调时，对任务进行重新安排并加载最新页
     */
    protected void refreshIfDue(TaskRequest request, PullToRefreshBase<?> pullToRefreshListView, TaskCallback2 callback) {
        if (hasAccount() && isAutoUpdate()) {
            if (isRefreshDue()) {
                // Rescheduling comes before the load, so the next timed run is queued even when
                // the load is skipped because a task is running.
                rescheduleUpdateTask();
                executeLoadTask(1, request, pullToRefreshListView, callback, newestPager.backward(), null);
                Logger.e(getClass().getSimpleName(), "#executeDataLoadingTask is running.[1] auto update.>>>" + newestPager.hashCode());
            }
        }
    }

    /**
     * 调用该方法，立即刷新
     */
    public void refreshNow(TaskRequest request, PullToRefreshBase<?> pullToRefreshListView, TaskCallback2 callback) {
        // Pending timed runs are removed before a new one is posted.
        cancelUpdateTask();
        rescheduleUpdateTask();
        executeLoadTask(1, request, pullToRefreshListView, callback, newestPager.backward(), null);
    }

    /**
     * 刷新获取最新页
     *
     * @param request              请求相关参数
     * @param pullToRefreshListView 用于View的回调
     * @param callback 用于网络回调
     */
    @Override
    public synchronized boolean refresh(TaskRequest request, PullToRefreshBase<?> pullToRefreshListView, TaskCallback2 callback) {
        // Always returns true, including when a running task keeps a new one from starting.
        refreshNow(request, pullToRefreshListView, callback);
        return true;
    }

    /**
     * 加载下一页
     */
    public void loadOlderOnPull(TaskRequest request, PullToRefreshBase<?> pullToRefreshListView, TaskCallback2 callback) {
        // The cache is tried first; only when it has no older items does a network load start. On
        // a cache hit the view and callback are completed directly with code 0 and an empty
        // TaskResult, so both are dereferenced here.
        if (!loadOlderPage()) {
            executeLoadTask(2, request, pullToRefreshListView, callback, newestPager.forward(), null);
        } else {
            pullToRefreshListView.setRefreshCompletedWhenRefreshOver();
            callback.onPostExecute(0, new TaskResult());
        }
    }


    /**
     * 发起分页加载任务
     *
     * @param loadMode 加载类型：1表示加载最新页，2表示加载更早的一页
     * @param request  请求相关参数
     * @param window2  分页控制参数
     * @param first    参考主键
     */
    protected synchronized boolean executeLoadTask(int loadMode, TaskRequest request, PullToRefreshBase<?> pullToRefreshListView, TaskCallback2 callback, Window2<S> window2, T first) {
        // Unlike the base refresh, no account check is made here; only the state of currentTask
        // decides. The method always returns true.
        if (NetworkUtils.isTaskNotRunning(currentTask)) {
            // The window and the mode are passed to createTask as its arguments, in that order.
            currentTask = createTask(window2, loadMode);
            currentTask.setProgress(request);
            currentTask.setRefreshView(pullToRefreshListView);
            currentTask.setTaskListener(callback);
            if (SdkVersion.isExecutorSupported()) {
                currentTask.executeOnExecutor(executor);
            } else {
                currentTask.execute();
            }
        } else {
            if (pullToRefreshListView != null) {
                pullToRefreshListView.setRefreshCompletedWhenRefreshOver();
            }
        }
        return true;
    }


    /**
     * 同步完成后，按加载类型继续从缓存中读取分页
     */
    @Override
    public void syncCallInPostExecute(String option, SparseArray<T> s, int serial) {
        // The base class applies the sync result to the in-memory list first; then the cache page
        // for the mode is read.
        super.syncCallInPostExecute(option, s, serial);

        /*
         * serial是加载类型
         */
        handleLoadResult(option, serial);
    }

    /**
     * 同步结束后的数据处理：1 读取较新的缓存页，2 读取更早的缓存页
     */
    protected void handleLoadResult(String option, int loadMode) {
        // Mode 1 prepends the next cache page from backward(), mode 2 appends the next from
        // forward(); any other value does nothing.
        switch (loadMode) {
            case 1:
                if (!loadNewerPage()) {
                    Logger.d(getClass().getSimpleName(), "--->The current data is the latest!");
                }
                Logger.v(getClass().getSimpleName(), "--->cache.size:" + getData().size());
                break;
            case 2:
                if (!loadOlderPage()) {
                    Logger.d(getClass().getSimpleName(), "--->The current data is the oldest!");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检测游标
     *
     * @param lhs
     * @param rhs
     */
    public S minMarker(S lhs, S rhs) {
        // A null left side or a tie yields the right side: minMarker(null, 4) is 4, minMarker(6,
        // 4) is 4, minMarker(3, 4) is 3.
        return (lhs == null || lhs.compareTo(rhs) >= 0) ? rhs : lhs;
    }

    /**
     * 检测游标
     *
     * @param lhs
     * @param rhs
     */
    public S maxMarker(S lhs, S rhs) {
        // A null left side or a tie yields the right side: maxMarker(null, 4) is 4, maxMarker(3,
        // 4) is 4, maxMarker(6, 4) is 6.
        return (lhs == null || lhs.compareTo(rhs) <= 0) ? rhs : lhs;
    }

    /**
     * 获取最新标记
     *
     * @param data
     */
    public S computeNewestMarker(List<T> data) {
        S newest = null;
        if (data != null && data.size() > 0) {
            newest = null;
            for (T basePagingContent : data) {
                // Starting from null makes the first marker the initial value; a null or empty
                // list returns null.
                newest = minMarker(newest, getMarker(basePagingContent));
            }
        }
        return newest;
    }

    /**
     * 获取最老标记
     *
     * @param data
     */
    public S computeOldestMarker(List<T> data) {
        S oldest = null;
        if (data != null && data.size() > 0) {
            oldest = null;
            for (T basePagingContent : data) {
                oldest = maxMarker(oldest, getMarker(basePagingContent));
            }
        }
        return oldest;
    }

    @Override
    protected void onItemsChanged(List<T> changed) {
        /*
         * 根据变化的数据，重新计算最新分页窗口的上下界
		 */
        if (changed != null) {
            // Grows newestPager to cover the changed items before the base class notifies and
            // flushes; the window only grows here, and clearData resets it.
            newestPager.setLower(minMarker(newestPager.getLower(), computeNewestMarker(changed)));
            newestPager.setUpper(maxMarker(newestPager.getUpper(), computeOldestMarker(changed)));
        }
        super.onItemsChanged(changed);
    }

    /**
     * 获取数据项对应的分页标记
     *
     * @param target
     */
    protected abstract S getMarker(T target);
}
