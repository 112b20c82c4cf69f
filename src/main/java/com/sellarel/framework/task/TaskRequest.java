package com.sellarel.framework.task;

/**
 * What a running request shows: called on the main thread when it starts, as it progresses and when it ends.
 */
public interface TaskRequest {

    void showProgress();

    void dismissProgress();

    /**
     * The value is the first one a task published.
     */
    void updateProgress(Integer progress);
}
