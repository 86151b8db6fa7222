/*
 * Steps a float away from a Scalable's current total at a rate of startValue per durationMs, timed
 * by the elapsed-realtime clock. The constructor leaves it finished, so update() changes nothing
 * and returns false until start() runs.
 */
package com.nornera.android.util;

import android.os.SystemClock;

public class FloatAnimator {

	private final Scalable scaleSource;
	private int durationMs = 80;
	private boolean finished;
	private float startValue;
	private long startTime;
	private float endValue;
	private float stepValue;
	private float currentValue;
	private long endTime;

	public FloatAnimator(Scalable scaleSource) {
		this.scaleSource = scaleSource;
		this.finished = true;
	}

	public void setCurrentValue(float currentValue) {
		this.currentValue = currentValue;
	}

	public void start(float curScale, float targetScale, float time) {
		// Passes -1 as the duration so the 80 ms default applies.
		start(-1, -1, curScale, curScale, targetScale, time, -1);
	}

	public void start(float curScaleX, float curScaleY, float curScale,
			float targetScaleX, float targetScale, float time,
			int durationMs) {
		if (durationMs == -1) {
			durationMs = 80;
		}

		this.startTime = SystemClock.elapsedRealtime();
		this.endTime = startTime + durationMs;

		this.finished = false;
		this.durationMs = durationMs;
		this.startValue = curScale;
		this.endValue = targetScale;
		this.stepValue = time;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean update() {
		float delta;
		final long now = android.os.SystemClock.elapsedRealtime();
		long elapsedTime = now - startTime;
		final long remainingTime = endTime - startTime;
		// Clamps each step to the time left before endTime; since startTime moves to now after
		// every step, the steps add up to at most the duration.
		if (elapsedTime > remainingTime) {
			elapsedTime = remainingTime;
		}
		if (!this.finished) {
			if (now > endTime) {
				finished = true;
			}

			// With startValue 0.4 and durationMs 80, a call 20 ms after the previous one gives
			// delta 20 × 0.005 = 0.1.
			delta = elapsedTime * (startValue / durationMs);

			setCurrentValue(delta + scaleSource.getTotalScaled());
			startTime = now;
			return true;
		}
		return false;
	}

	public float getCurrentValue() {
		return currentValue;
	}

	public float getEndValue() {
		return endValue;
	}

	public float getStepValue() {
		return stepValue;
	}

	public int getDuration() {
		return durationMs;
	}
}
