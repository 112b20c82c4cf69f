package com.sellarel.framework.task;

import android.os.AsyncTask;

/**
 * A request run off the main thread. {@link #executeRequest} does the work on a worker thread; the progress
 * (if one is set) shows from the start until the result is back, and the callback hears the result, or the
 * cancellation, on the main thread.
 */
public abstract class BaseAsyncTask extends AsyncTask<Void, Integer, TaskResult> {

    /** Passed back to the callback so that one callback can tell its tasks apart. */
    protected int taskId;

    private TaskCallback2 taskCallback;

    private TaskRequest progress;

    public BaseAsyncTask(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskCallback(TaskCallback2 taskCallback) {
        this.taskCallback = taskCallback;
    }

    public void setProgress(TaskRequest progress) {
        this.progress = progress;
    }

    /**
     * Runs the request on the calling thread (a worker thread) and returns its result, without the
     * callback or the progress.
     */
    public TaskResult fetch() {
        return executeRequest();
    }

    /**
     * The request itself, on a worker thread.
     */
    protected abstract TaskResult executeRequest(Void... params);

    @Override
    protected void onPreExecute() {
        if (progress != null) {
            progress.showProgress();
        }
    }

    @Override
    protected TaskResult doInBackground(Void... params) {
        return executeRequest(params);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only the first published value is shown; an empty publish does nothing.
        if (progress != null && values != null && values.length > 0) {
            progress.updateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        // The dialog is closed before the callback runs, so the callback may open a new one.
        if (progress != null) {
            progress.dismissProgress();
        }
        if (taskCallback != null) {
            taskCallback.onPostExecute(taskId, result);
        }
    }

    @Override
    protected void onCancelled() {
        if (progress != null) {
            progress.dismissProgress();
        }
        if (taskCallback != null) {
            taskCallback.onCancelled(taskId);
        }
    }
}
