/*
 * Builds a View through the listener in doInBackground and hands it to onPostLoad on the UI
 * thread, after calling onPreLoad before loading starts. A load shorter than minDelay is padded
 * with a sleep, so delivery normally comes no sooner than minDelay milliseconds.
 */
package com.sellarel.cloud.base.task;

import android.os.AsyncTask;
import android.view.View;

import com.sellarel.framework.task.PostLoadListener;

/**
 * 在后台加载视图，加载耗时不少于给定的最短时长
 *
 */
public class ViewLoadTask extends AsyncTask<Void, Void, View> {

    PostLoadListener listener;
    int minDelay;

    /**
     * @param listener 监听器
     * @param delay 最短耗时（毫秒）
     */
    public ViewLoadTask(PostLoadListener listener, int delay) {
        this.listener = listener;
        this.minDelay = delay;
    }

    @Override
    protected void onPreExecute() {
        listener.onPreLoad();
    }

    @Override
    protected View doInBackground(Void... params) {
        long t1 = System.currentTimeMillis();
        View v = listener.loadView();
        long t2 = System.currentTimeMillis();
        if (t2 - t1 < minDelay) {
            try {
                // With minDelay 500 and a 120 ms load, this sleeps 380 ms; a load of 500 ms or
                // more does not sleep.
                Thread.sleep(minDelay - (t2 - t1));
            } catch (InterruptedException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

        }
        return v;
    }

    @Override
    protected void onPostExecute(View v) {
        deliverView(v);
    }

    /**
     * Subclasses can override this to change how the loaded view is passed on.
     */
    protected void deliverView(View v) {
        listener.onPostLoad(v);
    }

}
