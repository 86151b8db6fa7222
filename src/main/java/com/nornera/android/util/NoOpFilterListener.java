/*
 * Implements every FilterListener callback as a no-op, so anything passed in is ignored, including
 * Samples given to consume, which are not recycled.
 */
package com.nornera.android.util;

public class NoOpFilterListener implements FilterListener {
    @Override
    public void onOffsetSample(double timestamp, double norm) {

    }

    @Override
    public void onAngleSample(double timestamp, Vector3 angle) {

    }

    @Override
    public void consume(Sample sample) {

    }

    @Override
    public void onStatus(Vector3 status) {

    }

    @Override
    public void onTick(double timestamp) {

    }
}
