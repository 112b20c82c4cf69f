/*
 * Wraps the platform horizontal progress bar so each setProgress call reports the resulting
 * progress to one optional listener, and also reports completion when the maximum is reached.
 */
package com.sellarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that tells a listener of each change and of reaching its maximum.
 */
public class MyHorizontalProgressBar extends ProgressBar {

    public interface ProgressListener {
        void onProgressChanged(int progress);

        void onComplete();
    }

    private ProgressListener progressListener;

    public MyHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public MyHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (progressListener != null) {
            // The progress is read back after the update, since the base class limits it to the
            // maximum: with a maximum of 100, setProgress(150) reports 100 and then completion,
            // and completion is reported again on every later call at the maximum.
            progressListener.onProgressChanged(getProgress());
            if (getProgress() >= getMax()) {
                progressListener.onComplete();
            }
        }
    }

    /** Back to no progress. */
    public void reset() {
        // This calls the base setter directly, so a reset tells the listener nothing.
        super.setProgress(0);
    }
}
