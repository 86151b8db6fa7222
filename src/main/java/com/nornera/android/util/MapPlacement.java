/*
 * Exposes whether an item is placed, plus its map coordinates and offsets.
 */
package com.nornera.android.util;

public interface MapPlacement {
	boolean isPlaced();

	float getXOnMap();

	float getYOnMap();

	float getXOffset();

	float getYOffset();
}
