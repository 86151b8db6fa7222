package com.nornera.android.ads.nativeads;

import com.nornera.android.ads.core.AdConfig;

import org.json.JSONObject;

/**
 * The saved configuration of a native ad list.
 */
public class NativeAdConfig extends AdConfig
{
	public NativeAdConfig()
	{
	}

	public NativeAdConfig(JSONObject config)
	{
		super(config);
	}
}
