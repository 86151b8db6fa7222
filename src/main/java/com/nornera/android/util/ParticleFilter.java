/*
 * Particle filter contract: reset around a position, move by a vector, correct with a position
 * fix, and read back the estimate.
 */
package com.nornera.android.util;

public interface ParticleFilter {

	public abstract LocationOffset getEstimate();

	public abstract void setMotionState(MapState motionState);

	public abstract void update(LocationOffset locationOffset);

	public abstract void reset(LocationOffset position, double accuracy);

	public abstract void move(Vector2 vector2);

	public abstract MapState getMotionState();

}
