package com.nornera.android.ads.core;

import org.json.JSONObject;

/**
 * The saved configuration of a display ad unit.
 */
public class DisplayAdConfig extends AdConfig
{
	public DisplayAdConfig()
	{
	}

	public DisplayAdConfig(JSONObject config)
	{
		super(config);
	}
}
