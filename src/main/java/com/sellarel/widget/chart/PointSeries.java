/*
 * Holds an ordered list of points and returns those whose x lies within a padded window,
 * optionally thinning large results for drawing. getPointsInRange filters first; then, when more
 * than 300 points pass and decimation is on, it replaces each fixed-size bin with that bin's
 * lowest-y point through minInRange.
 */
package com.sellarel.widget.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple series of points.
 */
public class PointSeries {
    private List<Point2> points = new ArrayList<Point2>();
    private String name = "default";

    public static class Point2 {
        public float x;
        public float y;
        public float z;

        public Point2(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public void clear() {
        points.clear();
    }

    public int size() {
        return this.points.size();
    }

    public void addPoint(float x, float y, float z) {
        points.add(new Point2(x, y, z));
    }



    /**
     * Scans from rangeStart across up to samplesPerBin points, stopping at the list end, and
     * returns the one with the smallest y; on ties the earliest wins.
     */
    private Point2 minInRange(List<PointSeries.Point2> dataPoints,int rangeStart, int samplesPerBin) {
        Point2 mep = dataPoints.get(rangeStart);
        for(int i = rangeStart + 1; i < rangeStart + samplesPerBin && i < dataPoints.size(); i++) {
            mep = dataPoints.get(i).y < mep.y ? dataPoints.get(i) : mep;
        }
        return mep;
    }

    public List<Point2> getPointsInRange(float min, float max, float extraSpace, boolean decimate) {

        // After this swap max holds the smaller bound and min the larger, so either argument order
        // works.
        if (max > min) {
            float tmp = max;
            max = min;
            min = tmp;
        }

        List<Point2> filtered = new ArrayList<Point2>();
        for (Point2 p : this.points) {
            if (p.x >= max - extraSpace && p.x <= min + extraSpace) {
                filtered.add(p);
            }
        }

        if (filtered.size() > 300 && decimate) {
            List<PointSeries.Point2> newFiltered = new ArrayList<PointSeries.Point2>();
            // Integer division: 700 points give 2 per bin and 350 results, while 599 give 1 per
            // bin, so nothing is dropped.
            int samplesPerBin = filtered.size() / 300;
            for (int i = 0; i < filtered.size(); i += samplesPerBin) {
                 newFiltered.add(minInRange(filtered, i, samplesPerBin));
            }
            filtered = newFiltered;
        }
        return filtered;
    }

    public List<Point2> getPointsInRange(double min, double max, float extraSpace) {
        return getPointsInRange((float) min, (float) max, extraSpace, true);
    }
}
