// Stand-in for the support library's android.support.v4.content.AsyncTaskLoader (not served): a support Loader
// that runs loadInBackground() on a worker thread and delivers the result on the main thread.
package android.support.v4.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncTaskLoader<D> extends Loader<D> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Object mTask;

    public AsyncTaskLoader(Context context) {
        super(context);
    }

    public abstract D loadInBackground();

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        final Object task = new Object();
        mTask = task;
        EXECUTOR.execute(() -> {
            final D data = loadInBackground();
            mHandler.post(() -> {
                if (mTask != task || isAbandoned() || isReset()) {
                    onCanceled(data);
                } else {
                    mTask = null;
                    deliverResult(data);
                }
            });
        });
    }

    @Override
    protected boolean onCancelLoad() {
        // Only forgets the task: loadInBackground runs on and its result goes to onCanceled; the
        // support library also calls cancelLoadInBackground here.
        boolean running = mTask != null;
        mTask = null;
        return running;
    }

    public void onCanceled(D data) {
    }
}
