/*
 * Base for tasks that fetch server data and publish it as a list. Subclasses implement
 * requestData. executeRequest runs it and, on error code 0, passes the items list to the
 * ListCallback's onBackgroundLoaded. onPostExecute then calls onLoaded on success and notifies the
 * TaskCallback2 listener for every result that reaches the switch. An optional pull-to-refresh
 * view is put into the refreshing state on progress updates and released when the task finishes or
 * is cancelled.
 */
package com.sellarel.cloud.base.task;

import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellarel.framework.data.bean.BaseDatabaseObject;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.StateChecks;
import com.sellarel.mcloud.AppConfig;

import java.util.List;

/**
 * 从服务器拉取数据的任务，可被取消<br/>
 * 拉取成功后通过ListCallback回调数据
 *
 * @param <T> 当前操作的对象
 */
public abstract class BaseControllerDataTask<T extends BaseDatabaseObject> extends BaseCloudTask {

    /**
     * Passed as is to both callback methods; nothing in this class assigns it, so it stays null
     * unless a subclass sets it.
     */
    protected List<T> items;

    private PullToRefreshBase<?> refreshView;
    private TaskCallback2 taskListener;
    private ListCallback<T> callback;

    public BaseControllerDataTask() {
        super(0);
    }

    public void setRefreshView(PullToRefreshBase<?> refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (refreshView != null) {
            refreshView.setRefreshing();
        }
    }

    @Override
    public void setTaskCallback(TaskCallback2 taskListener) {
        super.setTaskCallback(taskListener);
        StateChecks
                .checkState(false, "如需覆写BaseGetControllerDataTask，考虑是否继承自BaseCloudTask更为合适。");
    }

    /**
     * 真实请求服务器数据的请求
     *
     * @return
     */
    protected abstract TaskResult requestData(Void... params);

    @Override
    protected final TaskResult executeRequest(Void... params) {
        TaskResult result = requestData(params);
        if (result.getErrorCode() == 0) {
            if (callback != null) {
                synchronized (this) {
                    callback.onBackgroundLoaded(this.items);
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        super.onPostExecute(result);
        if (isCancelled()) {
            return;
        }

        if (AppConfig.debugMode) {
            final StringBuffer msg = new StringBuffer();
            msg.append("onPostExecute:");
            if (result == null) {
                msg.append("no result");
            } else {
                msg.append(result.getErrorCode() + "," + result.getErrorMessage());
            }
            Log.d("ContactController", msg.toString());
        }

        switch (result.getErrorCode()) {
            // There is no break after onLoaded, so a successful result also falls through to
            // notify the task listener.
            case 0:
                if (callback != null) {
                    callback.onLoaded(items);
                }
            default:
                // 通知任务已经完成
                if (taskListener != null) {
                    taskListener.onPostExecute(taskId, result);
                }
                break;
        }

        // The refresh view is released after the listeners have run, on success and failure alike.
        // A cancelled task has already returned above and relies on onCancelled instead.
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }

    }

    @Override
    protected void onCancelled() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
        super.onCancelled();
    }

    public void setTaskListener(TaskCallback2 taskListener) {
        this.taskListener = taskListener;
    }

}
