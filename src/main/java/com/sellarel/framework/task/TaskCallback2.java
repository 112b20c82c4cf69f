package com.sellarel.framework.task;

/**
 * Told on the main thread when a task ends with its result, or when it was cancelled. Both do nothing here;
 * a callback overrides what it needs (and may call super).
 */
public class TaskCallback2 {

    /**
     * Not called for a cancelled task; onCancelled is called instead.
     */
    public void onPostExecute(int taskId, TaskResult result) {
    }

    public void onCancelled(int taskId) {
    }
}
