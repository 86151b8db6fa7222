/*
 * Gathers five sub-configurations, each tagged with a ConfigKey name, into one persisted
 * periodic-update config. The constructor builds defaults and restores saved values. applyConfig
 * overlays only the fields present in a server response, and refresh resets everything to defaults
 * first. The getters return the live objects, so later updates show up through references that
 * callers already hold.
 */
package com.nornera.android.util;

import android.content.Context;

import com.nornera.android.log.LogUtils;
import com.nornera.android.models.util.ConfigKey;

public class SdkConfig
		extends PeriodicUpdateConfig
{

	/**
	 * The Constant TAG.
	 */
	public static final String TAG = LogUtils.createTag(SdkConfig.class);

	@ConfigKey(key = "scan_config")
	protected ScanConfig scanConfig;

	@ConfigKey(key = "location_config")
	protected LocationConfig locationConfig;

	@ConfigKey(key = "service_config")
	protected ServiceConfig serviceConfig;

	@ConfigKey(key = "crowd_sourcing_config")
	protected CrowdSourcingConfig crowdSourcingConfig;

	@ConfigKey(key = "user_applications_config")
	protected UploadConfig userApplicationsConfig;

	public SdkConfig(Context context)
	{

		super(context, 0);

		scanConfig = new ScanConfig();
		locationConfig = new LocationConfig();
		serviceConfig = new ServiceConfig();
		crowdSourcingConfig = new CrowdSourcingConfig();
		userApplicationsConfig = new UploadConfig();
		// The restore in super ran before the sub-configurations existed; read them again now.
		restore(context);
	}

	@Override
	protected void refresh()
	{
		// Resets the self-update interval together with every sub-config; a sub-config that is
		// still null is skipped rather than created.
		selfUpdateTime = DEFAULT_SELF_UPDATE_TIME;

		if(scanConfig != null)
		{
			scanConfig.setDefaults();
		}

		if(locationConfig != null)
		{
			locationConfig.setDefaults();
		}

		if(serviceConfig != null)
		{
			serviceConfig.setDefaults();
		}

		if(crowdSourcingConfig != null)
		{
			crowdSourcingConfig.setDefaults();
		}

		if(userApplicationsConfig != null)
		{
			userApplicationsConfig.setDefaults();
		}
	}

	@Override
	protected void onUpgrade(int version, String value)
	{
	}

	@Override
	protected void onDowngrade(int version, String value)
	{
	}

	/**
	 * Each field is replaced only when the response carries it; for example, a response with only
	 * selfUpdateTime set changes that interval and leaves all five sub-configs untouched.
	 */
	public void applyConfig(ConfigProtos.SdkConfigData config)
	{
		if(config.hasSelfUpdateTime())
			selfUpdateTime = config.getSelfUpdateTime();
		if(config.hasScanConfig())
			this.scanConfig.applyConfig(config.getScanConfig());
		if(config.hasLocationConfig())
			this.locationConfig.applyConfig(config.getLocationConfig());
		if(config.hasServiceConfig())
			this.serviceConfig.applyConfig(config.getServiceConfig());
		if(config.hasUserApplicationsConfig())
			this.userApplicationsConfig.applyConfig(config.getUserApplicationsConfig());
		if(config.hasCrowdSourcingConfig())
			this.crowdSourcingConfig.applyConfig(config.getCrowdSourcingConfig());
	}

	@Override
	public String getUniqueName()
	{
		return "SdkConfig";
	}

	@Override
	protected synchronized boolean save(Context context)
	{
		return super.save(context);
	}

	public ScanConfig getScanConfig()
	{
		return scanConfig;
	}

	public LocationConfig getLocationConfig()
	{
		return locationConfig;
	}

	public ServiceConfig getServiceConfig()
	{
		return serviceConfig;
	}

	public CrowdSourcingConfig getCrowdSourcingConfig()
	{
		return crowdSourcingConfig;
	}

	public UploadConfig getUserApplicationsConfig()
	{
		return userApplicationsConfig;
	}

}
