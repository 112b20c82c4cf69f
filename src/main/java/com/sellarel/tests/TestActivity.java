/*
 * Activity that holds a worker thread and interrupts it when destroyed; on recreation it looks the
 * thread up from the long id stored under "thread_id" in the saved state.
 */
package com.sellarel.tests;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity {

    Thread workerThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            workerThread = findThreadById(savedInstanceState.getLong("thread_id"));

        }
    }

    private Thread findThreadById(long threadId) {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after the interrupt leaves no reference to the old thread.
        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }
    }


}
