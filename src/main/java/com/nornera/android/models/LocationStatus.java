/*
 * Two flags that are fixed when the status is made; no setter changes them afterwards.
 */
package com.nornera.android.models;

import java.io.Serializable;

/**
 * Which kinds of location the service can give now.
 */
public class LocationStatus implements Serializable
{
	private boolean fineAvailable;
	private boolean coarseAvailable;

	public LocationStatus(boolean fineAvailable, boolean coarseAvailable)
	{
		this.fineAvailable = fineAvailable;
		this.coarseAvailable = coarseAvailable;
	}

	public boolean isFineAvailable()
	{
		return fineAvailable;
	}

	public boolean isCoarseAvailable()
	{
		return coarseAvailable;
	}
}
