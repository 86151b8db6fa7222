/*
 * Posts every filter operation to a WorkerThread as a runnable. Updates, moves and floor changes
 * each pass the new estimate to the LocationTracker3 instance through onOffsetChanged and route
 * failures to its uncaughtException. A floor change first renders that floor's map into the
 * rasterizer, which move uses to spot room crossings.
 */
package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.location.MapBitmapLoader;
import com.nornera.android.log.LogUtils;
import com.nornera.android.models.MapBitmap;
import com.nornera.android.models.RetailMap;
import com.nornera.android.resources.exception.NorneRaException;

public class ParticleFilterHandler {

	private final WorkerThread handler;

	ParticleFilter filter;
	final DrawableRasterizer rasterizer;
	final LocationTracker3 sensorManager;

	final Context context;

	public ParticleFilterHandler(MapState motionState, Context context, LocationTracker3 sensorManager) {
		handler = new WorkerThread("Particle Filter Handler", sensorManager);

		rasterizer = new DrawableRasterizer(context);
		this.sensorManager = sensorManager;
		this.context = context;

		// The filter shares this rasterizer, so rendering a floor here changes the colors that
		// move tests.
		filter = new ParticleSet(motionState, rasterizer);
	}

	public void stop() {
		if (handler != null) {
			handler.halt();
		}
	}

	public void setMotionState(final MapState motionState) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				filter.setMotionState(motionState);
			}
		});
	}

	public void onPosition(final LocationOffset position) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					filter.update(position);
					// Before any reset the set is empty, so update leaves the estimate null and
					// null is passed on.
					sensorManager.onOffsetChanged(filter.getEstimate());
				} catch (Exception e) {
					sensorManager.uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	public void onFloorChanged(final LocationOffset position, final double accuracy, final String venueId, final boolean loadRetailMap) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					if (loadRetailMap) {
						// Without a map for the new level, or with loadRetailMap false, the filter
						// is neither reset nor reported.
						RetailMap retailMap = RetailMap.getRetailMapByFloor(filter.getMotionState().getFloors(), position.getLevelCode());
						if (retailMap == null) {
							return;
						}
						MapBitmap mapBitmap = MapBitmapLoader.load(context, venueId, retailMap.getId(), true);
						// The map is rendered before reset, so later moves test against this
						// floor's rooms.
						rasterizer.render(mapBitmap.getSvg());
						filter.reset(position, accuracy);
						sensorManager.onOffsetChanged(filter.getEstimate());
					}
				} catch (Throwable t) {
					// Catches Throwable, unlike the other tasks, but forwards only what
					// isUnhandledError accepts; the rest is swallowed.
					if (NorneRaException.isUnhandledError(t)) {
						sensorManager.uncaughtException(Thread.currentThread(), t);
					}
				}
			}
		});
	}

	public void onMove(final Vector2 translation) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					filter.move(translation);
					sensorManager.onOffsetChanged(filter.getEstimate());
				} catch (Exception e) {
					sensorManager.uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	public void quit() {
		handler.quit();
	}

	protected static final String LOG_TAG = LogUtils.createTag(ParticleFilterHandler.class);
}
