/*
 * Holds one app id that PersistentConfig stores under app_id: the one-argument constructor reads
 * it back from storage, while the two-argument one sets it and saves it.
 */
package com.nornera.android.core.communication;

import android.content.Context;

import com.nornera.android.models.util.ConfigKey;
import com.nornera.android.models.util.PersistentConfig;

public abstract class AppIdentifier extends PersistentConfig
{

	@ConfigKey(key = "app_id")
	private String appId;

	public AppIdentifier(Context context)
	{
		super(0);
		restore(context);
	}

	public AppIdentifier(Context context, String appId)
	{
		super(0);
		// Set before save so that the saved config holds the new id.
		this.appId = appId;
		save(context);
	}

	public String getAppId()
	{
		return appId;
	}

	@Override
	public boolean clear(Context context)
	{
		return super.clear(context);
	}

	@Override
	protected void onDowngrade(int version, String data)
	{
	}

	@Override
	protected void onUpgrade(int version, String data)
	{
	}

	@Override
	public synchronized boolean restore(Context context)
	{
		return super.restore(context);
	}
}
