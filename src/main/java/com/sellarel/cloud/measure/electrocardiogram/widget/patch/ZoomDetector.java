package com.sellarel.cloud.measure.electrocardiogram.widget.patch;

/**
 * Tells a pinch apart from a two-finger drag: it remembers the finger spread where the pinch
 * started and reports a zoom step once the spread has grown or shrunk by a tenth of the chart's
 * width; the spread then becomes the new start, so a long pinch gives one step per tenth.
 */
public class ZoomDetector {

    public enum ZoomAction {
        ZoomIn, ZoomOut
    }

    private final double step;
    private double startDistance;

    public ZoomDetector(int width, double startDistance) {
        // One step is a tenth of the width, never below 1. For example, width 720 gives 72, and
        // width 5 gives 1.
        this.step = Math.max(1, width / 10.0);
        this.startDistance = startDistance;
    }

    /** The step the current spread makes, or null while it stays within a step of the start. */
    public ZoomAction detect(double distance) {
        double delta = distance - startDistance;
        // While within a step the start is kept, so slow movement adds up until it passes a step.
        if (Math.abs(delta) < step) {
            return null;
        }
        // Only one step is reported per call, even when the spread jumped several steps at once.
        startDistance = distance;
        return delta > 0 ? ZoomAction.ZoomIn : ZoomAction.ZoomOut;
    }
}
