package com.sellarel.framework.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * A loader whose loadInBackground runs a request off the main thread; the progress (if set) shows from the
 * start of the load until its result is delivered.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseAsyncLoader extends AsyncTaskLoader {

    private TaskRequest progress;

    public BaseAsyncLoader(Context context) {
        super(context);
    }

    public void setProgress(TaskRequest progress) {
        this.progress = progress;
    }

    /**
     * The progress is shown before super starts the background load, so it is already visible
     * while the load runs.
     */
    @Override
    protected void onForceLoad() {
        if (progress != null) {
            progress.showProgress();
        }
        super.onForceLoad();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void deliverResult(Object data) {
        if (progress != null) {
            progress.dismissProgress();
        }
        super.deliverResult(data);
    }

    @Override
    public void onCanceled(Object data) {
        if (progress != null) {
            progress.dismissProgress();
        }
        super.onCanceled(data);
    }
}
