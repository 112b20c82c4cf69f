package com.sellarel.widget.chart;

import android.content.Context;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Runs a decelerating zoom from 0 to targetZoom over the system short animation time, driven by
 * polling computeZoom.
 */
public class Zoomer {
    private Interpolator interpolator;

    private long startTime;
    private int duration;
    private boolean finished = true;

    private float targetZoom;
    private float currentZoom;

    public Zoomer(Context context) {

        interpolator = new DecelerateInterpolator();
        duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);

    }

    /**
     * Setting true makes computeZoom return false without touching currentZoom.
     */
    public void forceFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Start to zoom by providing the target zoom level.
     *
     * @param targetZoom The zoom level to achieve.
     */
    public void startZoom(float targetZoom) {
        startTime = SystemClock.elapsedRealtime();
        this.targetZoom = targetZoom;

        this.finished = false;

        // Holds 1 only until the first computeZoom, which recomputes it from elapsed time starting
        // near 0.
        currentZoom = 1.f;

    }

    /**
     * Computes the current zoom level, returning true if the zoom has not
     * finished yet.
     *
     * @return True if the zoom has not finished yet, false otherwise.
     */
    public boolean computeZoom() {
        if (finished) {
            return false;
        }
        long systemClock = SystemClock.elapsedRealtime();
        long timePassed = systemClock - startTime;
        // Snapping to targetZoom at the end avoids stopping short of it from interpolation
        // rounding.
        if (timePassed >= duration) {
            finished = true;
            currentZoom = targetZoom;
            return false;
        }
        currentZoom = interpolator.getInterpolation(
                (timePassed * 1.f) / duration)
                * targetZoom;
        return true;
    }

    /**
     * Returns the current zoom level.
     */
    public float getCurrentZoom() {
        return currentZoom;
    }

}
