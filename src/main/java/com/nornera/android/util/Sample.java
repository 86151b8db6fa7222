/*
 * Pooled aggregate of one phase: its timestamp span, its peak offset, the offset sum and count, a
 * flag used by TrackerFilter, and pooled line and running-average statistics. create takes an
 * instance from SamplePool and re-initialises it; recycle returns both statistics objects and then
 * the sample itself.
 */
package com.nornera.android.util;

public class Sample {
    double min;
    double max;
    double sum;
    double value;
    int count;
    boolean flagged;
    LineStats lineStats;
    RunningAverage pointStats;

    public static Sample create(double init) {
        Sample s = SamplePool.get().poll();
        s.init(init);
        return s;
    }

    public void recycle() {
        lineStats.recycle();
        pointStats.recycle();
        SamplePool.get().offer(this);
    }

    public void update(double timestamp, double offset) {
        min = Math.min(timestamp, min);
        max = Math.max(timestamp, max);
        // A zero value stays zero; a positive value tracks the largest offset and a negative one
        // the smallest.
        if (value > 0)
            value = Math.max(value, offset);
        else if (value < 0)
            value = Math.min(value, offset);

        sum += offset;
        count++;
    }

    public void clear() {

    }

    public void init(double value) {
        min = Double.POSITIVE_INFINITY;
        max = Double.NEGATIVE_INFINITY;
        this.value = value;
        sum = 0;
        count = 0;
        flagged = false;
        lineStats = LineStats.obtain();
        pointStats = RunningAverage.obtain();
    }

    public void addPoint(double timestamp, double offset) {
        lineStats.add(timestamp, offset);
    }

    public double range() {
        return max - min;
    }

    public void addToHistory(double blah) {
        pointStats.add(blah);
    }

    public boolean isNegative() {
        return value < 0;
    }


}
