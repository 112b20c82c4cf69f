/*
 * Keeps an in-memory list of database records for one account, fills it from the cache, refreshes
 * it by running one background data task at a time, and writes changed records back to the cache
 * asynchronously. refresh builds a task through the subclass's createTask and starts it only when
 * no earlier task is running and an account is present; otherwise it only ends the pull-to-refresh
 * animation. Every insertion goes through insertItems, which drops held copies of the same
 * records, adds the new ones at a position, then calls onItemsChanged to notify the view and flush
 * the items. Clearing or detaching cancels a running task.
 */
package com.sellarel.cloud.base.controller;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellarel.base.cache.AbstractDBObjectListCache;
import com.sellarel.cloud.base.task.BaseControllerDataTask;
import com.sellarel.cloud.base.util.SdkVersion;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BaseDatabaseObject;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskRequest;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.Preconditions;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步读取缓存的Controller。<br>
 * 实现了将数据批量加载到内存中、将数据读取、写入到缓存、刷新界面的功能
 * <p>
 * 适用于用最新的数据覆盖原有数据的情况，否则请另行实现
 */

public abstract class AsyncLoadController<T extends BaseDatabaseObject, C extends AbstractDBObjectListCache<T>> extends BaseController<C> {

    /**
     * 异步任务线程池
     */
    protected ExecutorService executor = Executors.newFixedThreadPool(8);

    /**
     * 上次完成同步的时间，存放在内存中，初始值为null。
     */
    protected Date lastSyncTime;

    /**
     * 当前执行的异步任务
     */
    protected BaseControllerDataTask<T> currentTask;

    @Override
    protected void onAccountChanged(Account newAccount) {
        super.onAccountChanged(newAccount);
        // The cache is attached to the new account after the base class has handled the change.
        getData().setAccountAttached(newAccount);
    }

    /**
     * 每当Controller持有的数据集合同步完毕后，调用更新同步时间。
     */
    protected void updateSyncTime() {
        // After the first sync the same Date object is updated in place, so any holder of this
        // reference sees the new time.
        if (lastSyncTime == null) {
            lastSyncTime = new Date();
        } else {
            //更新时间戳
            lastSyncTime.setTime(System.currentTimeMillis());
        }
    }

    /**
     * 生成异步任务{@link BaseControllerDataTask}，由继承此类的Controller自由补充需要执行的数据业务
     *
     * @param args
     */
    protected abstract BaseControllerDataTask<T> createTask(Object... args);

    @SuppressLint("NewApi")
    public synchronized boolean refresh(TaskRequest request, PullToRefreshBase<?> pullToRefreshListView, TaskCallback2 callback) {

        boolean status;

        // A running task blocks a new one; an account must also be attached.
        if (canStartTask(currentTask)) {

            // createTask gets no arguments on this path.
            currentTask = createTask();
            currentTask.setProgress(request);
            currentTask.setRefreshView(pullToRefreshListView);
            currentTask.setTaskListener(callback);

            // Where executeOnExecutor is supported the task runs on the shared pool of eight
            // threads; otherwise execute() uses the platform default.
            if (SdkVersion.isExecutorSupported()) {
                currentTask.executeOnExecutor(executor);
            } else {
                currentTask.execute();
            }

            status = true;

        } else {
            // Even when no task starts, the pull-to-refresh view is told to finish so its
            // indicator stops; the caller then gets false.
            if (pullToRefreshListView != null) {
                pullToRefreshListView.setRefreshCompletedWhenRefreshOver();
            }
            status = false;
        }

        return status;
    }

    /**
     * A null task, or one in any status other than RUNNING (PENDING or FINISHED), counts as
     * finished.
     */
    protected final boolean isTaskFinished(BaseAsyncTask task){
        return task == null || task.getStatus() != AsyncTask.Status.RUNNING;
    }

    protected boolean canStartTask(BaseAsyncTask task) {
        return isTaskFinished(task) && NetworkUtils.isTaskNotRunning(task) && hasAccount();
    }

    /**
     * 一般初始化时调用。将缓存的内容添加到数据集合中。如果有数据新增，那么会通知界面刷新。
     * @return boolean。数据添加与否。
     */
    protected boolean loadFromCache() {
        // The whole cache is read and placed at the top; an empty read returns false and nothing
        // is notified.
        return prependItems(getData().read());
    }

    /**
     * 将指定集合添加到元素集合到最顶部。
     *
     * @param prependItems
     */
    public boolean prependItems(List<T> prependItems) {
        return insertItems(0, prependItems);
    }

    /**
     * 将指定集合添加到元素集合到最底部。
     *
     * @param appendItems
     */
    public boolean appendItems(List<T> appendItems) {
        // Inserting at size() places the items after the last held one.
        return insertItems(getData().size(), appendItems);
    }

    /**
     * 将指定集合添加到元素集合的指定位置
     *
     * @param index
     * @param insertItems
     * @return boolean，本次数据拉取或者添加有没有数据相应地新增
     */
    protected boolean insertItems(int index, List<T> insertItems) {
        boolean status;
        // Null or empty input returns false with no notification and no flush.
        if (insertItems != null && insertItems.size() != 0) {
            // A record written to the cache as it was downloaded is already held in memory: its
            // copy there gives way to the page's, so the list holds each record once.
            for (T item : insertItems) {
                // The snapshot is taken again for each incoming item because earlier removals
                // shift positions; scanning from the end keeps lower indexes valid while removing.
                List<T> held = getData().snapshot();
                for (int i = held.size() - 1; i >= 0; i--) {
                    if (held.get(i) != null && held.get(i).isSameRecord(item)) {
                        getData().remove(i);
                        // Each removal before the insertion point moves that point back by one:
                        // with index 5 and a match at position 2, the items go in at 4, still in
                        // front of the same neighbour.
                        if (i < index) {
                            index--;
                        }
                    }
                }
            }
            getData().addAll(index, insertItems);
            status = true;
            // Only the inserted items are passed on, so only they are flushed to the cache.
            onItemsChanged(insertItems);
        } else {
            status = false;
        }
        return status;
    }

    @Override
    public void clearData() {
        if (currentTask != null && currentTask.getStatus() == AsyncTask.Status.RUNNING) {
            // cancel(true) may interrupt the worker before the data is cleared by the base class.
            currentTask.cancel(true);
        }
        super.clearData();

    }

    /**
     * 当数据集合发生变化后会触发的方法
     *
     * @param changed
     */
    protected void onItemsChanged(List<T> changed) {
        Preconditions.checkNotNull(changed, "pullToRefreshListView");
        // The view is notified first, then the changed items go to the cache's asynchronous flush.
        notifyDataChanged();
        flushItems(changed);
    }

    /**
     * 更新数据
     *
     * @param obj
     */
    public void flushItem(T obj) {
        getData().asyncFlush(obj);
    }

    /**
     * 将数据异步刷新到缓存中
     *
     * @param changed
     */
    public void flushItems(List<T> changed) {
        Preconditions.checkNotNull(changed, "pullToRefreshListView");
        getData().asyncFlush(changed);
    }

    @Override
    protected void onDetached() {
        super.onDetached();
        // Clearing here also cancels any running task.
        clearData();
    }
}
