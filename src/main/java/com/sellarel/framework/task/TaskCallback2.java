package com.sellarel.framework.task;

/**
 * Told on the main thread when a task ends with its result, or when it was cancelled.
 */
public interface TaskCallback2 {

    void onPostExecute(int taskId, TaskResult result);

    default void onCancelled(int taskId) {
    }
}
