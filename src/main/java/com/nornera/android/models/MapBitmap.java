package com.nornera.android.models;

import com.nornera.android.exception.MapInvalidImageException;

/**
 * A retail map's SVG image (reading and drawing it comes with the map view issue).
 */
public class MapBitmap
{
	public MapBitmap(byte[] svg) throws MapInvalidImageException
	{
	}
}
