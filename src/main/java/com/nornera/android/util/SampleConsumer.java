/*
 * Callback for each finished Sample; HysteresisFilter calls it on every phase change.
 */
package com.nornera.android.util;

public interface SampleConsumer {

    void consume(Sample sample);

}
