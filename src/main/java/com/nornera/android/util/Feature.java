/*
 * Per-feature start state: each constant carries an atomic initialized flag and an active flag,
 * and the active flag of SDK gates every other feature. canStart also requires a supported
 * platform version, while claimStart grants a single start by clearing active.
 */
package com.nornera.android.util;

import java.util.concurrent.atomic.AtomicBoolean;

public enum Feature
{
	SDK,
	ADS,
	LOCATION,
	ADS_ANALYTICS,
	ERROR_UPLOAD,
	CONFIGURABLE_MODELS,
	GEOFENCING,
	CROWDSOURCING,
	PERMISSIONS;

	private AtomicBoolean initialized = new AtomicBoolean(false);
	private boolean active = true;

	public boolean canStart()
	{
		return active && SDK.active && ManifestValidator.isSdkVersionSupported();
	}

	public boolean claimStart()
	{
		boolean canStart = false;
		if(active && SDK.active)
		{
			// After a successful claim, canStart and any later claimStart on this constant return
			// false.
			active = false;
			canStart = true;
		}
		return canStart;
	}

	public void markInitialized()
	{
		initialized.set(true);
	}

	public boolean isInitialized()
	{
		return initialized.get();
	}

	public void disable()
	{
		active = false;
	}

	public boolean isNotPermissions()
	{
		return this != PERMISSIONS;
	}

	@Override
	public String toString()
	{
		switch(this)
		{
			case SDK:
				return "Sdk";
			case ADS:
				return "Ads";
			case LOCATION:
				return "Location";
			case ADS_ANALYTICS:
				return "Ads Analytics";
			case ERROR_UPLOAD:
				return "Error Upload";
			case CONFIGURABLE_MODELS:
				return "Configurable Models";
			case GEOFENCING:
				return "Geofencing";
			case CROWDSOURCING:
				return "Crowdsourcing";
			case PERMISSIONS:
				return "Permissions";
			default:
				return null;
		}
	}
}
