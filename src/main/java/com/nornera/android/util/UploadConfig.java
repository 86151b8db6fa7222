/*
 * Holds the interval between uploads in milliseconds, defaulting to seven days (604,800,000 ms);
 * applyConfig replaces it only when the user-applications response includes the field.
 */
package com.nornera.android.util;

import com.nornera.android.models.util.ConfigBase;
import com.nornera.android.models.util.ConfigKey;

import java.util.concurrent.TimeUnit;

public class UploadConfig
		extends ConfigBase
{

	/**
	 * The Constant DEFAULT_UPLOAD_INTERVAL.
	 */
	private static final long DEFAULT_UPLOAD_INTERVAL = TimeUnit.DAYS.toMillis(7);

	@ConfigKey(key = "interval_between_each_upload")
	protected long uploadInterval;

	public UploadConfig() 
	{
		super();
		setDefaults();
	}

	public long getUploadInterval() 
	{
		return uploadInterval;
	}
	
	public void applyConfig(ConfigProtos.UserApplicationsConfigData config) 
	{
		if(config.hasUploadInterval())
			uploadInterval = config.getUploadInterval();
	}

	protected void setDefaults()
	{
		uploadInterval = DEFAULT_UPLOAD_INTERVAL;
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		if(o == null || getClass() != o.getClass())
		{
			return false;
		}

		UploadConfig that = (UploadConfig) o;

		// equals requires the exact same class, so an instance of a subclass never equals an
		// UploadConfig, even when the intervals match.
		return uploadInterval == that.uploadInterval;

	}

	@Override
	public int hashCode()
	{
		return (int) (uploadInterval ^ (uploadInterval >>> 32));
	}
}
