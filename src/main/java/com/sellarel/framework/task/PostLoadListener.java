package com.sellarel.framework.task;

import android.view.View;

/**
 * Builds a view in the background: onPreLoad and onPostLoad run on the main thread, loadView on a worker thread.
 */
public interface PostLoadListener {

    void onPreLoad();

    View loadView();

    void onPostLoad(View view);
}
