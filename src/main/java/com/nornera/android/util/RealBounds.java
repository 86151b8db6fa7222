/*
 * Exposes an item's real position and size, plus its enabled and visible flags.
 */
package com.nornera.android.util;

public interface RealBounds {
	float getRealX();

	float getRealY();

	float getRealWidth();

	float getRealHeight();

	boolean isEnabled();

	boolean isVisible();
}
