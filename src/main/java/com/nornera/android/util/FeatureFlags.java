/*
 * Holds three process-wide switches as static fields, each false until its setter runs; the class
 * is abstract and has no instance state, so callers use only the static setter and getter pairs.
 */
package com.nornera.android.util;

public abstract class FeatureFlags {

	private static boolean firstFlag = false;
	private static boolean secondFlag = false;
	private static boolean thirdFlag = false;

	public static void setThirdFlag(boolean thirdFlag) {
		FeatureFlags.thirdFlag = thirdFlag;
	}

	public static boolean isThirdFlag() {
		return thirdFlag;
	}

	public static void setFirstFlag(boolean firstFlag) {
		FeatureFlags.firstFlag = firstFlag;
	}

	public static boolean isFirstFlag() {
		return firstFlag;
	}

	public static void setSecondFlag(boolean secondFlag) {
		FeatureFlags.secondFlag = secondFlag;
	}

	public static boolean isSecondFlag() {
		return secondFlag;
	}
}
