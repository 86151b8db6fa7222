/*
 * Holds process-wide SDK switches: an enabled flag that init sets from options.isLogEnabled(), and
 * a static block that sets feature flags when the class loads. The other static methods delegate
 * to the registration check and to the shared options.
 */
package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.NorneRaOptions;

public class SdkState
{

	private static SdkState INSTANCE = new SdkState();

	private static boolean enabled = true;

	static
	{
		// the build type is fixed at compile time
		switch(3)
		{
			case 3:
				FeatureFlags.setFirstFlag(false);
				FeatureFlags.setSecondFlag(false);
				FeatureFlags.setThirdFlag(false);
				GlobalFlag.setEnabled(false);
				break;
			case 4:
				FeatureFlags.setFirstFlag(true);
				FeatureFlags.setSecondFlag(true);
				FeatureFlags.setThirdFlag(true);
				GlobalFlag.setEnabled(true);
				break;
			default:
				BackgroundTask.corePoolSize = 2;
				BackgroundTask.maximumPoolSize = 2;
				FeatureFlags.setFirstFlag(true);
				FeatureFlags.setSecondFlag(true);
				FeatureFlags.setThirdFlag(true);
				GlobalFlag.setEnabled(true);
				break;
		}
	}

	public static void setEnabled(boolean enabled)
	{
		SdkState.enabled = enabled;
	}

	public static boolean isActive()
	{
		// Always true, because the single instance's isAvailable returns true.
		return INSTANCE.isAvailable();
	}

	public static boolean isSupported(Context context)
	{
		return ManifestValidator.isRegistrationValid(ClientProviders.getCommunicationClient(context));
	}

	public static boolean isDevelopmentEnvironment(Context context)
	{
		return NorneRaOptions.getInstance(context).isDevelopmentEnvironment();
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	private SdkState()
	{
	}

	/**
	 * @return always <code>true</code>.
	 */
	public boolean isAvailable()
	{
		return true;
	}

}
