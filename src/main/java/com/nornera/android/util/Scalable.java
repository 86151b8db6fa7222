/*
 * Supplies the current total scale that FloatAnimator adds each step onto.
 */
package com.nornera.android.util;

public interface Scalable {

	float getTotalScaled();
}
