/*
 * Holds one detected motion, optionally with an angle, and converts it either to a
 * MotionProtos.Motion message or to a 2D vector whose length is strength().
 */
package com.nornera.android.util;

public class MotionEvent2 {

    private final MotionProtos.MotionType type;
    private final double end;
    private final double start;
    private final double value;
    private final double max;
    private final double min;
    private final double duration;
    private double angle;
    private boolean hasAngle;

    public MotionEvent2(MotionProtos.MotionType type, double x1, double x2, double max, double min, double value, double duration) {
        this.type = type;
        this.end = x2;
        this.start = x1;
        // Only the angle constructor sets this to true, so otherwise toProto leaves the angle
        // field unset.
        this.hasAngle = false;
        this.max = max;
        this.min = min;
        this.value = value;
        this.duration = duration;
    }

    public MotionEvent2(MotionProtos.MotionType type, double angle ,double x1, double x2, double max, double min, double value, double duration) {
        this(type, x1, x2, max, min, value, duration);
        this.angle = angle;
        this.hasAngle = true;
    }

    public MotionProtos.Motion toProto()
    {
        MotionProtos.Motion.Builder builder = MotionProtos.Motion.newBuilder()
                .setValue(value)
                .setMax(max)
                .setMin(min)
                .setStart(start)
                .setEnd(end)
                .setDuration(duration)
                .setType(type)
                ;

        if (hasAngle) {
            builder.setAngle(angle);
        }


        return builder.build();
    }

    /**
     * SIDE_POCKET scores 1.0. HAND scales value's position between min and max by 0.88, so value 5
     * on a range of 0..10 gives 0.44. Any other type scores 0.
     */
    public double strength()
    {
        double r = 0;
        switch (type)
        {
            case SIDE_POCKET:
                r = 1.0;
                break;

            case HAND:
                r = 0.88 * (value-min)/(max-min);
                break;

        }

        return r;
    }

    public Vector2 toVector() {
        double r = strength();

        // Without an angle the field stays 0, so the vector lies along x.
        return Vector2.of (r * Math.cos(angle), r * Math.sin(angle));
    }
}
