package com.nornera.android.exception;

/**
 * A retail map image is not a map that the SDK can draw.
 */
public class MapInvalidImageException extends NorneRaAPIException
{
	public MapInvalidImageException(String message)
	{
		super(message);
	}
}
