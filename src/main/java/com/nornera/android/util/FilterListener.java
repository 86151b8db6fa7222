/*
 * Receives filter input (ticks, offset samples, angle samples and status vectors), plus finished
 * Samples through SampleConsumer.
 */
package com.nornera.android.util;

public interface FilterListener extends SampleConsumer {

    void onTick(double timestamp);

    void onOffsetSample(double timestamp, double norm);

    void onAngleSample(double timestamp, Vector3 angle);

    void onStatus(Vector3 status);

}
