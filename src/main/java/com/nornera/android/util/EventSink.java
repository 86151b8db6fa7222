/*
 * Single-method callback that receives each MotionEvent2 built by TrackerFilter.
 */
package com.nornera.android.util;

public interface EventSink {

    void accept(MotionEvent2 event);
}
