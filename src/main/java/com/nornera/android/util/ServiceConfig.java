/*
 * Holds one server-tunable value, how long an idle service is kept, which defaults to three
 * minutes in milliseconds. The constructor sets the default, applyConfig overwrites it only when
 * the response carries the field, and equals and hashCode both compare that single long.
 */
package com.nornera.android.util;

import com.nornera.android.models.util.ConfigBase;
import com.nornera.android.models.util.ConfigKey;

import java.util.concurrent.TimeUnit;

public final class ServiceConfig
		extends ConfigBase
{

	/**
	 * The Constant DEFAULT_IDLE_LIFESPAN.
	 */
	private static final long DEFAULT_IDLE_LIFESPAN = TimeUnit.MINUTES.toMillis(3);

	@ConfigKey(key = "idle_service_lifespan")
	protected long idleServiceLifespan;

	public ServiceConfig()
	{
		super();
		setDefaults();
	}

	public long getIdleServiceLifespan()
	{
		return idleServiceLifespan;
	}

	public void applyConfig(ConfigProtos.ServiceConfigData config)
	{
		if(config.hasIdleServiceLifespan()) { idleServiceLifespan = config.getIdleServiceLifespan();}
	}

	protected void setDefaults()
	{
		idleServiceLifespan = DEFAULT_IDLE_LIFESPAN;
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

		ServiceConfig that = (ServiceConfig) o;

		return idleServiceLifespan == that.idleServiceLifespan;
	}

	@Override
	public int hashCode()
	{
		// Folds the high 32 bits into the low ones, the same mixing Long.hashCode uses, so equal
		// lifespans always hash alike.
		return (int) (idleServiceLifespan ^ (idleServiceLifespan >>> 32));
	}
}
