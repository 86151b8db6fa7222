package com.nornera.android.util;

public class Vector3Smoother
{
    private final double timeConstant;
    private double lastTime;
    private final Vector3 value;

    public Vector3Smoother(double timeConstant)
    {
        this.timeConstant = timeConstant;
        // The value starts at (0, 0, 0), and the first deltaT is the whole of the first time
        // passed in.
        lastTime = 0;
        value = Vector3.of(0, 0, 0);
    }

    /**
     * Returns the live vector that each update overwrites, not a copy.
     */
    public Vector3 getValue()
    {
        return value;
    }

    public void update(Vector3 input, double time)
    {
        double deltaT = time - lastTime;
        lastTime = time;
        // a weights the previous value and 1 - a weights the input. With timeConstant 1, deltaT 1
        // gives a = 0.5 and deltaT 3 gives a = 0.25.
        double a = timeConstant / (timeConstant + deltaT);
        value.x = a * value.x + (1 - a) * input.x;
        value.y = a * value.y + (1 - a) * input.y;
        value.z = a * value.z + (1 - a) * input.z;
    }
}
