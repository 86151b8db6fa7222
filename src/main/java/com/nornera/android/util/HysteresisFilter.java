/*
 * Classifies acceleration norms into positive, neutral and negative phases around gravity, using
 * hysteresis, and gathers each phase into a pooled Sample. On every phase change the open Sample
 * goes to the SampleConsumer, and the reading that triggered the change is fed in again so it
 * opens the next Sample. onTick and onPairSample only add to an open Sample and are dropped when
 * none is open.
 */
package com.nornera.android.util;

public class HysteresisFilter {

    public enum Phase {POSITIVE, NEUTRAL, NEGATIVE}

    private double gravity = 9.81;
    /**
     * Entering a phase needs an offset of at least threshold + margin = 1.4 in magnitude; leaving
     * it needs the offset back inside threshold - margin = 0.8.
     */
    private double threshold = 1.1;
    private double margin = 0.3;

    private Phase phase = Phase.NEUTRAL;

    private Sample currentSample = null;

    private final SampleConsumer listener;

    public HysteresisFilter(SampleConsumer listener) {
        this.listener = listener;
    }

    private void transitionTo(Phase newPhase) {
        if (currentSample != null && listener != null) {
            listener.consume(currentSample);
        }

        currentSample = null;

        phase = newPhase;

    }

    private void accumulate(double timestamp, double offset) {

        if (currentSample == null) {
            // A Sample opened by an offset inside (-1.4, 1.4) starts at value 0, which update
            // never moves; otherwise the sign of the first offset makes update track a maximum or
            // a minimum.
            currentSample = Sample.create((-threshold - margin < offset && offset < threshold + margin) ? 0 : offset);
        }

        currentSample.update(timestamp, offset);
    }

    public double getGravity() {
        return gravity;
    }

    public void onTick(final double blah) {
        if (currentSample != null)
            currentSample.addToHistory(blah);
    }


    public void onSample(double timestamp, double norm) {

        double offset = norm - gravity;

        switch (phase) {
            case POSITIVE:
                if (offset < threshold - margin) {
                    transitionTo(Phase.NEUTRAL);
                    onSample(timestamp, norm);
                } else {
                    accumulate(timestamp, offset);
                }
                break;

            case NEUTRAL:
                if (offset <= -threshold - margin) {
                    transitionTo(Phase.NEGATIVE);
                    onSample(timestamp, norm);
                } else if (offset >= threshold + margin) {
                    transitionTo(Phase.POSITIVE);
                    onSample(timestamp, norm);
                } else {
                    accumulate(timestamp, offset);
                }
                break;

            case NEGATIVE:
                if (offset > -threshold + margin) {
                    transitionTo(Phase.NEUTRAL);
                    onSample(timestamp, norm);
                } else {
                    accumulate(timestamp, offset);
                }
                break;
        }
    }

    public void onPairSample(double timestamp, double offset) {
        if (currentSample != null)
            currentSample.addPoint(timestamp, offset);
    }


}
