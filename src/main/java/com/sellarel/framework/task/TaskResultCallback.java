package com.sellarel.framework.task;

/**
 * A TaskCallback2 that does nothing by itself: subclasses override what they need and call super.
 */
public class TaskResultCallback implements TaskCallback2 {

    @Override
    public void onPostExecute(int taskId, TaskResult result) {
    }
}
