/*
 * Maps a wave sample position and value to screen pixels using factors fixed at construction. x is
 * shifted by the first index, scaled and padded; y is shifted by the baseline, scaled, offset and
 * then flipped so larger values appear higher. Passing -1 as waveChunk or baseCount uses unitWidth
 * or unitHeight directly as the scale.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.c;

public class WaveScaler {

    private int firstIndex;
    private int paddingX;
    private int sampleStep;
    private float unitWidth;
    private int sampleCount;
    public int offsetY;
    public int originY;
    private int pixelHeight;
    private int pixelCount;
    private float rangeValue;
    private float scaleX;
    public float scaleY;

    public static class ScreenPoint {

        public int pixelX;
        public int pixelY;

    }

    public WaveScaler(int firstChunk, int waveChunk, int padding, int stepX, float unitWidth, int baseLine, int baseCount, int offsetY, int pixelHeight, float unitHeight) {
        this.firstIndex = firstChunk;
        this.sampleCount = waveChunk;
        this.originY = baseLine;
        this.pixelCount = baseCount;
        this.paddingX = padding;
        this.sampleStep = stepX;
        this.offsetY = offsetY;
        this.pixelHeight = pixelHeight;
        this.unitWidth = unitWidth;
        this.rangeValue = unitHeight;

        // A value of -1 means no chunk scaling is applied. The division is floating-point division: for
        // example, a step of 1 over 250 samples gives 0.004 before scaling by unitWidth.
        if (waveChunk != -1) {
            scaleX = 1f * sampleStep / sampleCount * unitWidth;
        } else {
            scaleX = unitWidth;
        }

        if (baseCount != -1) {
            // Vertical pixels per unit of value: a unitHeight of 10 over a baseCount of 200 gives
            // 0.05.
            scaleY = 1f * rangeValue / pixelCount;
        } else {
            scaleY = rangeValue;
        }

    }

    /**
     * Example: with firstIndex 0, scaleX 0.1 and padding 10, x 500 gives pixelX 60; with originY
     * 0, scaleY 0.5, offsetY 100 and pixelHeight 400, y 100 gives 150, then 250 after the flip.
     * The casts truncate toward zero.
     */
    public ScreenPoint toPoint(int x, int y) {
        ScreenPoint screenPoint = new ScreenPoint();
        screenPoint.pixelX = (int) ((x - firstIndex) * scaleX + paddingX);
        // originY is subtracted from y, and offsetY is added.
        screenPoint.pixelY = (int) ((y - originY) * scaleY + offsetY);
        // Screen y grows downward, so the value is measured up from the bottom edge at
        // pixelHeight.
        screenPoint.pixelY = pixelHeight - screenPoint.pixelY;
        return screenPoint;
    }

}
