/*
 * Holds one process-wide switch in a static field, false until setEnabled changes it.
 */
package com.nornera.android.util;

public final class GlobalFlag {

	private static boolean enabled = false;

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static boolean isEnabled() {
		return enabled;
	}
}
