/*
 * Routes location fixes: the first accepted fix starts tracking, indoor fixes go to the
 * LocationTracker3 instance, and outdoor fixes go straight to the listener while that instance is
 * inactive. The accuracy mode decides whether the orientation sensor runs. Fused results come back
 * through decorate, and stop reports onStop once neither sensor is still running.
 */
package com.nornera.android.util;

import com.nornera.android.location.LocationComponent;
import com.nornera.android.location.LocationListener;
import com.nornera.android.log.LogUtils;
import com.nornera.android.models.LocationFix;
import com.nornera.android.models.LocationReading;
import com.nornera.android.models.LocationReadingMap;

public class LocationTracker2 implements EventSink, Thread.UncaughtExceptionHandler {

	private final LocationTracker3 sensorManager;
	private final LocationComponent locationSource;
	private final LocationListener listener;
	private MapState motionState;
	private LocationFix lastLocation;
	/**
	 * running is set when tracking starts and cleared by checkStop; stopped is set only by destroy
	 * and makes onLocation refuse every later fix.
	 */
	private boolean running;
	private boolean stopped;
	private LocationAccuracy mode;
	private LocationReadingMap lastRequest;

	public LocationTracker2(LocationComponent source, LocationListener listener) {
		this.listener = listener;
		motionState = new MapState(source.getContext());
		sensorManager = new LocationTracker3(source.getContext(), motionState, this);
		locationSource = source;
		mode = LocationAccuracy.POWER_SAVING;
		running = false;
		stopped = false;
	}

	private void applyPolicy(LocationFix locationFix) {
		// In these modes the orientation sensor starts once a fix exists and is seeded with the
		// fix's latitude and longitude when it has them; a sensor that is already running is left
		// alone.
		if ((mode == LocationAccuracy.FINE) || (mode == LocationAccuracy.CROWDSOURCING)) {
			if (locationSource.getOrientationSensor().isRunning()) {
				return;
			} else {
				if (locationFix != null) {
					locationSource.getSensorController().start(locationSource.getOrientationSensor());
					if (locationFix.hasCoordinates()) {
						locationSource.getOrientationSensor().setLocation(locationFix.getLatitude().doubleValue(), locationFix.getLongitude().doubleValue(), 0);
					}
				}
			}
		} else if (locationSource.getOrientationSensor().isRunning() && ((mode != LocationAccuracy.FINE) || (mode != LocationAccuracy.CROWDSOURCING))) {
			locationSource.getOrientationSensor().stop();
		}
	}

	private void startTracking() {
		running = true;
		// Orientation events then reach accept, which hands them to the LocationTracker3 instance.
		locationSource.getOrientationSensor().addListener(this);
		sensorManager.start();
	}

	public void stop() {
		locationSource.getOrientationSensor().removeListener(this);
		if (locationSource.getOrientationSensor().isRunning()) {
			locationSource.getOrientationSensor().stop();
		}
		sensorManager.stop();
		// running is cleared and onStop sent only if both sensors now report stopped.
		checkStop();
	}

	public void decorate(LocationFix locationFix, MapState state) {
		locationFix.setLevelReady(state.isLevelReady());
		// Needs a prior onLocation, since the dead-reckoning reading is appended to the shared
		// lastRequest map and so also rides along on later reports.
		if (isSensorActive()) {
			// Heading minus map rotation is wrapped into [-π, π]; for example, a heading of 3.5
			// with rotation 0 gives 3.5 - 2π ≈ -2.78.
			locationFix.setBearing((float) Math.IEEEremainder(locationSource.getOrientationSensor().getHeading() - state.getRotation(), 2f * Math.PI));
			LocationReading reading = new LocationReading(LocationReading.LocationProvider.DEAD_RECKONING);
			reading.setForced(true);
			lastRequest.add(reading);
		}
		if (listener != null) {
			listener.onLocation(locationFix, lastRequest);
		}
	}

	@Override
	public void accept(MotionEvent2 event) {
		sensorManager.onPositionUpdate(event);
	}

	public void setMode(LocationAccuracy newMode) {
		mode = newMode;
		// lastLocation is null before the first fix, and then the orientation sensor is not
		// started.
		applyPolicy(lastLocation);
		sensorManager.setPowerMode(newMode);
	}

	public boolean processLocation(LocationFix fix) {
		sensorManager.onLocationChanged(fix, motionState);
		return running;
	}

	public boolean onLocation(LocationFix locationFix, LocationReadingMap locationReadingMap) {
		if (stopped) {
			return false;
		}
		motionState.setLocation(locationFix);
		lastRequest = locationReadingMap;
		lastLocation = locationFix;
		if (!isRunning()) {
			startTracking();
		}

		applyPolicy(locationFix);
		// Indoor fixes are fused by the LocationTracker3 instance; outdoor fixes are reported
		// directly, but only while it is inactive.
		if (locationFix.isIndoor()) {
			processLocation(locationFix);
		} else {
			if (!isSensorActive()) {
				reportLocation(locationFix);
			}
		}
		return true;
	}

	public void destroy() {
		stop();
		stopped = true;
	}

	public void reportLocation(LocationFix fix) {
		fix.setLevelReady(motionState.isLevelReady());
		if (listener != null) {
			listener.onLocation(fix, lastRequest);
		}
	}

	public boolean isSensorActive() {
		return sensorManager.isActive();
	}

	public boolean isRunning() {
		return running;
	}

	public void checkStop() {
		boolean stop = true;
		if (locationSource.getOrientationSensor().isRunning()) {
			stop = false;
		}
		if (sensorManager.isStarted()) {
			stop = false;
		}
		if (stop) {
			running = false;
			if (listener != null) {
				listener.onStop();
			}
		}
	}

	/**
	 * Needs a prior fix, because lastLocation stays null until onLocation accepts one.
	 */
	public void reportLast() {
		reportLocation(lastLocation);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		listener.uncaughtException(thread, ex);
	}

	private static final String LOG_TAG = LogUtils.createTag(LocationTracker2.class);
}
